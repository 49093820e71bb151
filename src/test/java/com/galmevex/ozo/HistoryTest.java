/*
 * Tests the weighing history screen against the test backend. Weighings are posted through the
 * app's own Api at chosen server times, then the screen is opened and its expandable list is read
 * and tapped. The tests check grouping by day with the newest day and weighing first, an entry's
 * tags and labels, opening a weighing's report, deleting by swipe, an entry with a day but no
 * time, and an empty history.
 */
package com.galmevex.ozo;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.ui.home.activity.HistoryDataActivity;
import com.galmevex.ozo.ui.home.activity.WeighingResultActivity;
import com.galmevex.ozo.ui.home.adapter.HistoryDataAdapter;
import com.galmevex.ozo.ui.home.bean.HistoryDataBean;
import com.galmevex.ozo.ui.home.bean.WeightResultBean;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A weighing the scale reported, stored at the given time of the server's clock.
     */
    static String weighing(LoginBean login, ZonedDateTime at, double weight, double fat) throws Exception {
        // The server's clock is fixed at the given instant before each post, so the stored
        // measurement time is exactly that moment.
        TestBackend.start().setClock(Clock.fixed(at.toInstant(), ZoneId.systemDefault()));
        WeightResultBean bean = JsonUtils.parse("{\"details\":{\"weight\":" + weight + ",\"ratioOfFat\":" + fat
                + ",\"bmi\":22.9,\"weightRange\":[0,56.7,73.5,110.3],\"ratioOfFatRange\":[0,10,21,26,39]}}", WeightResultBean.class);
        // The response data is the new weighing's id, which the report intent later carries as
        // bodyDetailId.
        return (String) Api.getDefault().postMeasurementData(login.getToken(), bean, login.getUserId()).blockingFirst().getData();
    }

    /**
     * One finger drags left from x 300 in two 50 ms moves, then lifts, and every event shares one
     * down time. The half-second idle lets any settle animation finish before the caller reads the
     * view.
     */
    private static void swipeLeft(View view, float distance) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 300 - distance / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 300 - distance, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 300 - distance, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void tap(ExpandableListView list, int row) {
        // Row is a visible position, not a group index. After group 0 is expanded its children
        // take rows 1, 2 and so on, which is why the tests read children with getChildAt(1) and
        // later.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weighingsGroupByDayNewestFirstAndOpenTheirReport() throws Exception {
        LoginBean login = TestBackend.signUp("Li", "0", "1996-01-01", "175");
        // Using noon as the base keeps hours 8 to 10 and the day before on the intended days,
        // whatever the current time.
        ZonedDateTime today = ZonedDateTime.now().withHour(12).withMinute(0);
        weighing(login, today.minusDays(1).withHour(8), 70.0, 18.0);
        weighing(login, today.withHour(8), 69.5, 17.5);
        String latest = weighing(login, today.withHour(9).withMinute(30), 69.0, 23.0);
        HistoryDataActivity history = Robolectric.buildActivity(HistoryDataActivity.class).setup().get();
        ExpandableListView list = history.findViewById(R.id.expandable_listview);
        // Two days give two groups: group 0 is today with its two weighings, and group 1 is
        // yesterday with one.
        TestBackend.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));

        tap(list, 0);
        View entry = list.getChildAt(1);
        // Today's first child is the 09:30 weighing, the newest, shown as month and day, a line
        // break, then the time.
        assertEquals(String.format("%02d月%02d日\n09:30", today.getMonthValue(), today.getDayOfMonth()), TestBackend.text(entry, R.id.tv_weight_time));
        assertEquals("69.0kg", TestBackend.text(entry, R.id.tv_weight_txt));
        // With the posted fat bounds 21 and 26, 23.0 percent falls in the band tagged high. 69.0
        // kg lies inside 56.7 to 73.5 and is tagged standard.
        assertEquals("偏高", entry.findViewById(R.id.iv_tz_tag).getContentDescription());
        assertEquals("标准", entry.findViewById(R.id.iv_weight_tag).getContentDescription());
        entry.findViewById(R.id.id_front).performClick();
        Intent report = shadowOf(history).getNextStartedActivity();
        assertEquals(WeighingResultActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(latest, report.getStringExtra("bodyDetailId"));
    }

    @Test
    public void swipedEntryIsDeletedEverywhere() throws Exception {
        LoginBean login = TestBackend.signUp("Li", "0", "1996-01-01", "175");
        ZonedDateTime today = ZonedDateTime.now().withHour(12).withMinute(0);
        weighing(login, today.withHour(8), 70.0, 18.0);
        weighing(login, today.withHour(9), 69.5, 17.5);
        // After expanding, the rows are the group, then 10:00, 09:00 and 08:00, so row 2 is the
        // 09:00 weighing of 69.5 kg.
        String latest = weighing(login, today.withHour(10), 69.0, 17.0);
        HistoryDataActivity history = Robolectric.buildActivity(HistoryDataActivity.class).setup().get();
        ExpandableListView list = history.findViewById(R.id.expandable_listview);
        TestBackend.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        tap(list, 0);

        View front = list.getChildAt(2).findViewById(R.id.id_front);
        swipeLeft(front, 150);
        // A 150 px drag is expected to leave the front at -210 px, not at the drag distance of
        // -150.
        assertEquals(-210f, front.getTranslationX(), 0.5f);
        list.getChildAt(2).findViewById(R.id.btn_delete).performClick();
        TestBackend.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
        // With 09:00 gone, the latest weighing is compared with 08:00, and row 2 now shows the
        // 70.0 kg entry.
        String before = Api.getDefault().getMeasurementData(login.getToken(), login.getUserId(), latest).blockingFirst().getData().getContrastDate();
        assertEquals(today.withHour(8).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), before);
        assertEquals("70.0kg", TestBackend.text(list.getChildAt(2), R.id.tv_weight_txt));
    }

    @Test
    public void entryWithADayButNoTimeShowsTheDay() {
        ExpandableListView list = new ExpandableListView(app);
        HistoryDataAdapter adapter = new HistoryDataAdapter(app, list);
        // The adapter is fed directly, with no server. A measurementDate holding only a day yields
        // that day with an empty line after the break.
        adapter.setGroupData(Collections.singletonList(JsonUtils.parse("{\"headDate\":\"2026年05月12日\",\"historyDetailDtoList\":"
                + "[{\"id\":\"1\",\"measurementDate\":\"05月12日\",\"weight\":70.0}]}", HistoryDataBean.class)));
        assertEquals("05月12日\n", TestBackend.text(adapter.getChildView(0, 0, true, null, list), R.id.tv_weight_time));
    }

    @Test
    public void memberWithoutWeighingsHasAnEmptyHistory() throws Exception {
        TestBackend.signUp("Li", "0", "1996-01-01", "175");
        HistoryDataActivity history = Robolectric.buildActivity(HistoryDataActivity.class).setup().get();
        // There is no change to wait for, so a fixed idle gives the history request time to answer
        // before the empty list and the lack of any started screen are checked.
        TestBackend.idle(1000);
        ExpandableListView list = history.findViewById(R.id.expandable_listview);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertNull(shadowOf(history).peekNextStartedActivity());
    }
}
