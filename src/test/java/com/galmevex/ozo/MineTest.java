/*
 * Robolectric tests of the "mine" tab and the settings screens, each starting from an account made
 * by TestBackend.signUp. mineTab opens the tab in MainActivity and waits until its profile and
 * remaining loads are in. Edits made through dialogs are checked on screen and then against direct
 * blocking Api calls. The avatar upload is observed through an EventBus subscriber, and log-out
 * and log-off through started intents and finishing activities.
 */
package com.galmevex.ozo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.ui.MainActivity;
import com.galmevex.ozo.ui.login.activity.LoginActivity;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.ui.mine.activity.AboutUsActivity;
import com.galmevex.ozo.ui.mine.activity.AppSettingActivity;
import com.galmevex.ozo.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the tab and idles the looper so the fragment transaction runs. It takes the manager's
     * fragment at index 1 as the tab's, as TrendTest does for its tab, then waits for a nickname
     * and for the other loads.
     */
    private static View mineTab(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = main.getSupportFragmentManager().getFragments().get(1).getView();
        TestBackend.waitFor(() -> !TestBackend.text(mine, R.id.tv_user_nickname).isEmpty());
        TestBackend.idle(500);
        return mine;
    }

    @Test
    public void mineTabShowsTheProfileAndEditsIt() throws Exception {
        LoginBean login = TestBackend.signUp("Li", "0", "1996-01-01", "175");
        View mine = mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("Li", TestBackend.text(mine, R.id.tv_user_nickname));
        // The profile shows sex "0" as "男" and appends " cm" to the stored height.
        assertEquals("男", TestBackend.text(mine, R.id.tv_user_sex));
        assertEquals("1996-01-01", TestBackend.text(mine, R.id.tv_user_birthday));
        assertEquals("175 cm", TestBackend.text(mine, R.id.tv_user_height));

        mine.findViewById(R.id.layout_user_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入修改内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("Lee");
        dialog.findViewById(R.id.tv_ok).performClick();
        TestBackend.waitFor(() -> TestBackend.text(mine, R.id.tv_user_nickname).equals("Lee"));
        mine.findViewById(R.id.view_sex).performClick();
        // In the sex dialog, tv_album selects "女".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        TestBackend.waitFor(() -> TestBackend.text(mine, R.id.tv_user_sex).equals("女"));
        assertEquals("Lee", Api.getDefault().getMember(login.getToken(), login.getUserId()).blockingFirst().getData().getNickName());
        // A newly built MainActivity shows "Lee" too, so the edit persisted and was not only drawn
        // into the old view.
        assertEquals("Lee", TestBackend.text(mineTab(Robolectric.buildActivity(MainActivity.class).setup().get()), R.id.tv_user_nickname));
    }

    /**
     * EventBus subscriber that records the what code of each Message posted.
     */
    public static class Posted {
        final List<Integer> messages = new ArrayList<>();

        @Subscribe
        public void onEvent(Message message) {
            messages.add(message.what);
        }
    }

    @Test
    public void newAvatarIsSavedAndTellsTheHomeTab() throws Exception {
        LoginBean login = TestBackend.signUp("Li", "0", "1996-01-01", "175");
        TestBackend.photoOnDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        Posted posted = new Posted();
        // Registered only around the avatar flow; the finally block unregisters it so the default
        // bus does not keep it after a failure.
        EventBus.getDefault().register(posted);
        try {
            mine.findViewById(R.id.layout_my_avatar).performClick();
            TestBackend.pickPhoto(main);
            // The flow counts as done once a Message with what 1006 is posted.
            TestBackend.waitFor(() -> posted.messages.contains(1006));
        } finally {
            EventBus.getDefault().unregister(posted);
        }
        assertNotNull(Api.getDefault().getMember(login.getToken(), login.getUserId()).blockingFirst().getData().getAvatar());
    }

    @Test
    public void settingsKeepSwitchesShowAboutAndLogOut() throws Exception {
        LoginBean login = TestBackend.signUp("Li", "0", "1996-01-01", "175");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(main).findViewById(R.id.iv_right_menu).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class, settings).setup().get();
        Switch first = screen.findViewById(R.id.sw1);
        // sw1 starts checked. After one click, a new settings screen reads it as off, so the
        // setting is stored and not just shown.
        assertTrue(first.isChecked());
        first.performClick();
        assertFalse(((Switch) Robolectric.buildActivity(AppSettingActivity.class).setup().get().findViewById(R.id.sw1)).isChecked());

        screen.findViewById(R.id.tv_about_us).performClick();
        Intent about = shadowOf(screen).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("Ozo 1.0", TestBackend.text(aboutUs.getWindow().getDecorView(), R.id.tv_version));

        screen.findViewById(R.id.tv_exit_login).performClick();
        assertEquals(LoginActivity.class.getName(), LoginTest.awaitStarted(screen));
        // Log-out finishes both the settings screen and MainActivity, and the server then answers
        // the old token with state 401.
        assertTrue(screen.isFinishing() && main.isFinishing());
        assertEquals(401, Api.getDefault().getMemberList(login.getToken()).blockingFirst().getState());
    }

    @Test
    public void logOffClosesTheLoggedInScreens() throws Exception {
        TestBackend.signUp("Li", "0", "1996-01-01", "175");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        screen.findViewById(R.id.tv_log_off).performClick();
        assertEquals(LoginActivity.class.getName(), LoginTest.awaitStarted(screen));
        assertTrue(main.isFinishing());
        // Log-off also clears the stored user_id.
        assertEquals("", SPUtils.get(main, "user_id", ""));
    }
}
