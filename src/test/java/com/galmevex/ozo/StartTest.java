/*
 * Robolectric tests of the launch flow: how the splash screen routes by stored preferences, the
 * guide pages with their agreement dialog, and the login screen's agreement gate. splashGoesTo
 * builds a splash screen, advances the main looper past its delay and returns the class name of
 * the activity it started. Each step of the routing test adds preferences, so every later call
 * sees all the earlier keys as well.
 */
package com.galmevex.ozo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galmevex.ozo.ui.MainActivity;
import com.galmevex.ozo.ui.login.activity.LeadActivity;
import com.galmevex.ozo.ui.login.activity.LoginActivity;
import com.galmevex.ozo.ui.login.activity.LoginCodeActivity;
import com.galmevex.ozo.ui.login.activity.LoginSetMsgActivity;
import com.galmevex.ozo.ui.login.activity.SplashActivity;
import com.galmevex.ozo.ui.login.activity.WebViewActivity;
import com.galmevex.ozo.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String splashGoesTo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time covers the splash delay, after which the splash screen must
        // have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesByWhatIsStored() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // With no preferences the splash opens the guide, and with is_first_runload it opens
        // login. A user id without a birthday leads to the profile form, and a stored birthday
        // leads to the main screen.
        assertEquals(LeadActivity.class.getName(), splashGoesTo());
        SPUtils.put(app, "is_first_runload", 1);
        assertEquals(LoginActivity.class.getName(), splashGoesTo());
        SPUtils.put(app, "user_id", "7");
        SPUtils.put(app, "user_nickname", "Li");
        SPUtils.put(app, "user_tall", "175");
        SPUtils.put(app, "user_gender", "0");
        assertEquals(LoginSetMsgActivity.class.getName(), splashGoesTo());
        SPUtils.put(app, "user_birthday", "1996-01-01");
        assertEquals(MainActivity.class.getName(), splashGoesTo());

        // A splash screen that is backed out of and destroyed before its delay ends must start
        // nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void guideShowsAgreementWhoseLinksAndAgreeWork() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Takes the ClickableSpan that covers the first character of 《用户协议》 in the dialog text.
        ClickableSpan agreement = text.getSpans(text.toString().indexOf("《用户协议》"), text.toString().indexOf("《用户协议》") + 1, ClickableSpan.class)[0];
        agreement.onClick(content);
        Intent web = shadowOf(lead).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));

        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing closes the dialog, stores user_agree, and requests only READ_PHONE_STATE.
        assertTrue(SPUtils.getBoolean(lead, "user_agree", false));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(lead).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void lastGuidePageLeadsToLoginForGood() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        ViewPager pager = lead.findViewById(R.id.lead_viewPager);
        // The guide has three pages, and the start button exists only once the last page (index 2)
        // is shown; the idle lets that page lay out.
        assertEquals(3, pager.getAdapter().getCount());
        assertNull(lead.findViewById(R.id.lead_start));
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        lead.findViewById(R.id.lead_start).performClick();
        // Starting stores is_first_runload as 1, which makes later splash runs skip the guide,
        // then opens login and finishes.
        assertEquals(1, SPUtils.get(lead, "is_first_runload", 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lead.isFinishing());
    }

    @Test
    public void loginAsksAgreementUntilAgreed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Before agreeing, the login button only shows the agreement dialog. After agreeing, the
        // same button opens the code screen.
        login.findViewById(R.id.login_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        dialog.findViewById(R.id.tv_agree).performClick();
        login.findViewById(R.id.login_tv).performClick();
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
