/*
 * Robolectric test of the trend tab's line chart. Weighings are posted for the account, the tab is
 * opened, and values reads the chart's first data set as space-joined Y values. The checks then
 * follow the chart through a change of measure tag, a change of period, and a switch to a member
 * with no data. Each check waits, because every change reloads the chart from the server.
 */
package com.galmevex.ozo;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.ui.MainActivity;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.ui.login.bean.RequestAddMemberBean;
import com.galmevex.ozo.util.SPUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.ZonedDateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendTest {

    /**
     * Returns "" while the chart has no data yet, so waitFor simply keeps polling.
     */
    private static String values(LineChart chart) {
        if (chart.getData() == null) {
            return "";
        }
        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.append(values.length() > 0 ? " " : "").append(set.getEntryForIndex(i).getY());
        }
        return values.toString();
    }

    @Test
    public void trendTabChartsTheChosenMeasureOverThePeriod() throws Exception {
        LoginBean login = TestBackend.signUp("Li", "0", "1996-01-01", "175");
        // Three weighings today at 7, 8 and 9 o'clock, plus one three days earlier.
        ZonedDateTime today = ZonedDateTime.now().withHour(12).withMinute(0);
        HistoryTest.weighing(login, today.minusDays(3), 71.0, 19.0);
        HistoryTest.weighing(login, today.withHour(7), 70.0, 18.0);
        HistoryTest.weighing(login, today.withHour(8), 69.5, 17.5);
        HistoryTest.weighing(login, today.withHour(9), 69.0, 17.0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tendency).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View trend = main.getSupportFragmentManager().getFragments().get(1).getView();
        LineChart chart = trend.findViewById(R.id.line_chart);
        TagFlowLayout tags = trend.findViewById(R.id.id_flow_layout);
        // The default period holds only today's three weighings, in time order, so the older 71.0
        // is left out.
        TestBackend.waitFor(() -> values(chart).equals("70.0 69.5 69.0"));
        assertTrue(tags.getChildAt(0).isSelected());
        assertEquals("体重", ((TextView) tags.getChildAt(0)).getText().toString());

        // Tag 2 is body fat: it becomes the only selected tag, the title changes, and the chart
        // shows 18.0 17.5 17.0.
        tags.getChildAt(2).performClick();
        assertTrue(tags.getChildAt(2).isSelected() && !tags.getChildAt(0).isSelected());
        assertEquals("体脂率%", ((TextView) trend.findViewById(R.id.tv_chart_type)).getText().toString());
        TestBackend.waitFor(() -> values(chart).equals("18.0 17.5 17.0"));

        trend.findViewById(R.id.rb_week).performClick();
        // The week period adds the weighing from three days ago, giving four values.
        TestBackend.waitFor(() -> values(chart).equals("19.0 18.0 17.5 17.0"));

        String child = (String) Api.getDefault().addMember(login.getToken(),
                new RequestAddMemberBean("", null, "1", "Xiao", "2014-05-01", "130")).blockingFirst().getData();
        SPUtils.put(RuntimeEnvironment.getApplication(), "member_id", child);
        // Leaving the tab and coming back makes it reload for the new member_id. The child has no
        // weighings, so the no-data image shows and the chart is hidden.
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_tendency).performClick();
        TestBackend.waitFor(() -> trend.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, chart.getVisibility());
    }
}
