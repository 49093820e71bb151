/*
 * Robolectric tests that run the weighing flow end to end: a member is signed up through
 * TestBackend, the home and weighing screens are built, and VTDeviceManager.stepOn plays a person
 * stepping on the scale. The tests then check the weight the weighing screen shows, the report
 * screen it starts with the bodyDetailId extra, the data_id it keeps in SPUtils, and the
 * measurement the API returns for that id. Every test starts from phoneWithBluetooth, and one test
 * draws RangeIndicateView on its own, without the backend.
 */
package com.galmevex.ozo;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;

import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.ui.MainActivity;
import com.galmevex.ozo.ui.home.activity.WeighingActivity;
import com.galmevex.ozo.ui.home.activity.WeighingResultActivity;
import com.galmevex.ozo.ui.home.bean.MeasureDataBean;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.view.RangeIndicateView;
import com.quanolin.vtble.VTDeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeighingTest {
    /**
     * One application context, used both to read SPUtils values and to build views.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithBluetooth() {
        // Each test starts with Bluetooth LE present and the default adapter switched on, so the
        // screens get as far as scanning.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Fine location is granted here, and scanFindsTheScaleOnceLocationIsGranted denies it
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Opens the home tab, which keeps the current member for the weighing screen, and weighs.
     */
    static WeighingActivity weigh(double weight) {
        // MainActivity must be set up first; the wait on tv_user_name holds until the member's
        // name is shown before the weighing screen opens.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.waitFor(() -> !TestBackend.text(main.get().getWindow().getDecorView(), R.id.tv_user_name).isEmpty());
        WeighingActivity screen = Robolectric.buildActivity(WeighingActivity.class).setup().get();
        // stepOn returns false until a scan has reported a scale, so this keeps retrying until
        // WeighingActivity's scan has found one.
        TestBackend.waitFor(() -> VTDeviceManager.getInstance().stepOn(weight, 500));
        return screen;
    }

    @Test
    public void weighingCountsUpPostsAndOpensTheReport() throws Exception {
        // Born 30 years and one day ago, so the 30th birthday has already passed and the age is 30
        // (checked at 79 and 84); gender "0" is shown as 男.
        LoginBean login = TestBackend.signUp("Li", "0", LocalDate.now().minusYears(30).minusDays(1).toString(), "175");
        WeighingActivity screen = weigh(70.0);
        TestBackend.waitFor(() -> TestBackend.text(screen.getWindow().getDecorView(), R.id.tv_tizhong).equals("70.0"));
        // Only peeks, so that getNextStartedActivity on the next line still returns the report
        // intent.
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeighingResultActivity.class.getName(), report.getComponent().getClassName());
        String id = report.getStringExtra("bodyDetailId");
        // The id passed to the report must be the same one stored under data_id.
        assertEquals(id, SPUtils.get(app, "data_id", ""));
        MeasureDataBean data = Api.getDefault().getMeasurementData(login.getToken(), login.getUserId(), id).blockingFirst().getData();
        assertEquals(30, data.getAge());

        WeighingResultActivity result = Robolectric.buildActivity(WeighingResultActivity.class, report).setup().get();
        View root = result.getWindow().getDecorView();
        TestBackend.waitFor(() -> TestBackend.text(root, R.id.tv_name).equals("Li"));
        assertEquals("30", TestBackend.text(root, R.id.tv_age));
        assertEquals("男", TestBackend.text(root, R.id.tv_sex));
        assertEquals("175cm", TestBackend.text(root, R.id.tv_height));
        assertEquals(View.GONE, root.findViewById(R.id.layout_vs).getVisibility());
        ExpandableListView list = result.findViewById(R.id.expandable_listview_result);
        int groups = list.getExpandableListAdapter().getGroupCount();
        // The summary text is the standard count followed by 项达标.
        assertEquals(TestBackend.text(root, R.id.tv_reach_count), (data.getStandardCount()) + "项达标");
        // Before any filter, the list has one group per item that is standard, high or low.
        assertEquals(groups, data.getStandardCount() + data.getHighCount() + data.getLowCount());
        // Group 1 is BMI: 70 / 1.75² = 22.86, shown as "22.9".
        MeasureDataBean.ReportDetailDtoListBean bmi = (MeasureDataBean.ReportDetailDtoListBean) list.getExpandableListAdapter().getGroup(1);
        assertEquals("BMI", bmi.getTargetDictDto().getDescription());
        assertEquals("22.9", bmi.getValue());
        assertEquals(0, bmi.getValueStatus());

        // Clicking ll_dabiao leaves only the standard items in the list.
        result.findViewById(R.id.ll_dabiao).performClick();
        assertEquals(data.getStandardCount(), list.getExpandableListAdapter().getGroupCount());
        // A new home screen must show the latest weight.
        View home = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        TestBackend.waitFor(() -> TestBackend.text(home, R.id.tv_weight).equals("70.0"));

        weigh(69.5);
        // data_id changes once the second measurement is stored, and only then is it read back.
        TestBackend.waitFor(() -> !id.equals(SPUtils.get(app, "data_id", "")));
        MeasureDataBean second = Api.getDefault().getMeasurementData(login.getToken(), login.getUserId(),
                (String) SPUtils.get(app, "data_id", "")).blockingFirst().getData();
        // The second weighing is compared with the first: 70.0 − 69.5 = 0.5 kg, reported as a
        // decrease.
        assertEquals("0.5", second.getContrastWeight());
        assertEquals("体重减少(kg)", second.getContrastWeightDec());
    }

    @Test
    public void scanFindsTheScaleOnceLocationIsGranted() throws Exception {
        TestBackend.signUp("Li", "0", LocalDate.now().minusYears(30).minusDays(1).toString(), "175");
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        // Without fine location, VTDeviceManager.startScan returns without reporting a scale.
        phone.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WeighingActivity screen = Robolectric.buildActivity(WeighingActivity.class).setup().get();
        // Gives the screen time to ask for the permission before the grant.
        TestBackend.idle(200);
        phone.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // new int[n] is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Succeeds only if the screen scans again after the grant.
        TestBackend.waitFor(() -> VTDeviceManager.getInstance().stepOn(70.0, 500));
        TestBackend.waitFor(() -> TestBackend.text(screen.getWindow().getDecorView(), R.id.tv_tizhong).equals("70.0"));
    }

    @Test
    public void memberOutsideAgesTenToNinetyNineGetsNoReport() throws Exception {
        // Born exactly 8 years ago today, so the age is 8, below the range of ten to ninety-nine;
        // 125 cm and 25 kg.
        TestBackend.signUp("Xiao", "1", LocalDate.now().minusYears(8).toString(), "125");
        WeighingActivity screen = weigh(25.0);
        TestBackend.waitFor(() -> "测量报告无法生成哦~".equals(ShadowToast.getTextOfLatestToast()));
        // Waits a further second, so that a report started late would still be caught.
        TestBackend.idle(1000);
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // data_id stays at the default passed to SPUtils.get, so no measurement id was stored.
        assertEquals("", SPUtils.get(app, "data_id", ""));
    }

    @Test
    public void reportRangeDrawsAnItemWithoutALabel() {
        // The first RangeItem is built with no arguments, so it has no bounds and no label; the
        // second runs from 18.5 to 24 and contains the value 22.9.
        RangeIndicateView range = new RangeIndicateView(app);
        range.setRangeItemList(Arrays.asList(new RangeIndicateView.RangeItem(),
                new RangeIndicateView.RangeItem("18.5", "24", "标准", Color.GREEN)), "22.9");
        // With no assertion, the test passes as long as measuring, laying out and drawing at 600 ×
        // 200 throw nothing.
        range.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        range.layout(0, 0, 600, 200);
        range.draw(new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)));
    }
}
