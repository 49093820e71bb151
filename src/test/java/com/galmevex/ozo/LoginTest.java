/*
 * Tests phone login against the test backend: the number check, code entry with wrong and right
 * codes, where a new or a known phone is sent next, and profile setup that either reaches the main
 * screen or stays when the server is down. setUp starts the backend before each test. codeScreen
 * asks the server for a code directly and opens the code screen, skipping the phone screen, and
 * enter types the code and confirms. Results are read from started intents, toasts,
 * SharedPreferences through SPUtils and the server's own member record.
 */
package com.galmevex.ozo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.MainActivity;
import com.galmevex.ozo.ui.login.activity.LoginActivity;
import com.galmevex.ozo.ui.login.activity.LoginCodeActivity;
import com.galmevex.ozo.ui.login.activity.LoginEditCodeActivity;
import com.galmevex.ozo.ui.login.activity.LoginSetMsgActivity;
import com.galmevex.ozo.ui.login.bean.SendCodeBean;
import com.galmevex.ozo.ui.mine.bean.MineBean;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.view.PhoneCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * The screen that the app opens next, waiting for the server's answer.
     */
    static String awaitStarted(Activity activity) {
        // peek leaves the intent queued and get then removes it, so a second call waits for the
        // screen started after this one.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void codeIsAskedOnlyForElevenDigits() {
        LoginCodeActivity screen = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.edit_phone);
        String number = TestBackend.newPhone();
        // Ten digits are refused only on the click, while a twelfth digit draws its toast from the
        // text change alone.
        phone.setText(number.substring(0, 10));
        screen.findViewById(R.id.no_pwd_get_code).performClick();
        assertEquals("请输入正确的手机号码哦~~", ShadowToast.getTextOfLatestToast());
        phone.setText(number + "1");
        assertEquals("只能输入11位的手机号码哦~~", ShadowToast.getTextOfLatestToast());
        phone.setText(number);
        screen.findViewById(R.id.no_pwd_get_code).performClick();
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginEditCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(number, next.getStringExtra(LoginEditCodeActivity.PHONE_NUM));
        // A stored code for the number shows that the request reached the server.
        assertNotNull(TestBackend.code(number));
    }

    private LoginEditCodeActivity codeScreen(String phone) {
        Api.getDefault().getCode(new SendCodeBean(phone)).blockingFirst();
        Intent intent = new Intent(app, LoginEditCodeActivity.class).putExtra(LoginEditCodeActivity.PHONE_NUM, phone);
        return Robolectric.buildActivity(LoginEditCodeActivity.class, intent).setup().get();
    }

    private static void enter(LoginEditCodeActivity screen, String code) {
        PhoneCode phoneCode = screen.findViewById(R.id.edit_ph_code);
        ((EditText) phoneCode.getChildAt(1)).setText(code);
        screen.findViewById(R.id.sure_tv).performClick();
    }

    /**
     * The profile setup screen that a new phone's login leads to.
     */
    private LoginSetMsgActivity newPhonesProfileSetup() {
        String phone = TestBackend.newPhone();
        LoginEditCodeActivity codes = codeScreen(phone);
        enter(codes, TestBackend.code(phone));
        // The code screen's next intent is consumed, and the profile screen is built fresh without
        // it.
        awaitStarted(codes);
        return Robolectric.buildActivity(LoginSetMsgActivity.class).setup().get();
    }

    @Test
    public void rightCodeOfNewPhoneLeadsToProfileSetup() throws Exception {
        // LoginActivity is open during the login and must be finishing after it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = TestBackend.newPhone();
        LoginEditCodeActivity screen = codeScreen(phone);
        assertEquals("+86 " + phone, ((TextView) screen.findViewById(R.id.send_phone_tv)).getText().toString());
        // The resend label already shows a countdown right after the screen opens.
        assertTrue(((TextView) screen.findViewById(R.id.get_code_tv)).getText().toString().startsWith("重新获取("));
        String code = TestBackend.code(phone);
        // The wrong code is 1111 when the real one is 0000 and 0000 otherwise, so it always
        // differs.
        enter(screen, code.equals("0000") ? "1111" : "0000");
        TestBackend.idle(1000);
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals("", SPUtils.get(app, "user_id", ""));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        enter(screen, code);
        assertEquals(LoginSetMsgActivity.class.getName(), awaitStarted(screen));
        assertTrue(screen.isFinishing());
        assertTrue(login.isFinishing());
        assertNotNull(SPUtils.get(app, "token", null));
        // A new phone's login stores the same id as both user and member.
        assertEquals(SPUtils.get(app, "user_id", ""), SPUtils.get(app, "member_id", ""));
        assertEquals(phone, SPUtils.get(app, "user_phone", ""));
    }

    @Test
    public void laterLoginOfSamePhoneSkipsProfileSetup() throws Exception {
        TestBackend.signUp("Li", "0", "1996-01-01", "175");
        String phone = (String) SPUtils.get(app, "user_phone", "");
        // The phone is read before the ozo preferences are cleared, because the code is then
        // requested for that same number.
        app.getSharedPreferences("ozo", Context.MODE_PRIVATE).edit().clear().commit();
        LoginEditCodeActivity screen = codeScreen(phone);
        enter(screen, TestBackend.code(phone));
        assertEquals(MainActivity.class.getName(), awaitStarted(screen));
        assertEquals("Li", SPUtils.get(app, "user_nickname", ""));
        assertEquals("1996-01-01", SPUtils.get(app, "user_birthday", ""));
    }

    @Test
    public void profileSetupWithAvatarLandsInMain() throws Exception {
        // A photo is placed on the device first, for pickPhoto to choose after the avatar is
        // tapped.
        TestBackend.photoOnDevice();
        LoginSetMsgActivity screen = newPhonesProfileSetup();

        screen.findViewById(R.id.head_img).performClick();
        TestBackend.pickPhoto(screen);

        ((EditText) screen.findViewById(R.id.edit_epname)).setText("Wang");
        ((EditText) screen.findViewById(R.id.edit_tall)).setText("99");
        // Height 99 is refused with the range toast, and 168 is then accepted.
        screen.findViewById(R.id.login_sure_tv).performClick();
        assertEquals("身高范围是100cm~226cm哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edit_tall)).setText("168");
        screen.findViewById(R.id.select_data).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        // Confirming the birthday dialog unchanged sets a birthday, and idling delivers it before
        // the form is sent.
        birthday.findViewById(R.id.birthday_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored gender "1" checked below comes from tapping gril_tv.
        screen.findViewById(R.id.gril_tv).performClick();
        screen.findViewById(R.id.login_sure_tv).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(screen));
        assertEquals("Wang", SPUtils.get(app, "user_nickname", ""));
        assertEquals("1", SPUtils.get(app, "user_gender", ""));
        assertEquals("168", SPUtils.get(app, "user_tall", ""));

        // The server's member record is read back to show that the profile, including an uploaded
        // avatar, reached the server and not only the preferences.
        BaseResponse<MineBean> me = Api.getDefault().getMember((String) SPUtils.get(app, "token", ""),
                (String) SPUtils.get(app, "user_id", "")).blockingFirst();
        assertEquals("Wang", me.getData().getNickName());
        assertEquals(SPUtils.get(app, "user_birthday", ""), me.getData().getBirthday());
        assertNotNull(me.getData().getAvatar());
    }

    @Test
    public void profileSetupWithoutTheServerSaysSoAndStays() throws Exception {
        LoginSetMsgActivity screen = newPhonesProfileSetup();
        ((EditText) screen.findViewById(R.id.edit_epname)).setText("Wang");
        ((EditText) screen.findViewById(R.id.edit_tall)).setText("168");
        screen.findViewById(R.id.select_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.birthday_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form is complete before the backend stops, so only the failed request can keep the
        // screen open.
        TestBackend.stop();
        screen.findViewById(R.id.login_sure_tv).performClick();
        // The test waits for any toast, then requires that the screen is not finishing.
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(screen.isFinishing());
    }
}
