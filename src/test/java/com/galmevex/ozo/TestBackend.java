package com.galmevex.ozo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.ui.login.bean.RequestAddMemberBean;
import com.galmevex.ozo.ui.login.bean.SendCodeBean;
import com.galmevex.ozo.util.SPUtils;

import com.zhihu.matisse.ui.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Clock;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.OzoServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' backend: the stand-in server of stubs/ on the port of the app's api_base_url, and
 * the login codes it writes to its log.
 */
final class TestBackend {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100_000_000L);
    private static OzoServer server;

    static synchronized OzoServer start() throws Exception {
        if (server == null) {
            Pattern sms = Pattern.compile("SMS to (\\d+): 验证码 (\\d{4})");
            Logger log = Logger.getLogger("ozo.server");
            log.setUseParentHandlers(false);
            log.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    Matcher matcher = sms.matcher(record.getMessage());
                    if (matcher.find()) {
                        CODES.put(matcher.group(1), matcher.group(2));
                    }
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
            Context context = RuntimeEnvironment.getApplication();
            server = new OzoServer(new URL(context.getString(R.string.api_base_url)).getPort());
            server.start();
        }
        server.setClock(Clock.systemDefaultZone());
        return server;
    }

    /**
     * The server goes away, as for a phone without a network; the next start makes a new one.
     */
    static synchronized void stop() {
        server.stop();
        server = null;
    }

    static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() % 100_000_000L);
    }

    static String code(String phone) {
        return CODES.get(phone);
    }

    /**
     * Runs the main looper until the condition holds, as answers come from the server.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper for a while, as a person waits: for an answer that changes nothing, or
     * for a screen's loads (which may be several at once) to all come in.
     */
    static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * A photo in the device's Pictures folder, which the user lets the app read.
     */
    static void photoOnDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Taps the photo in the picker that the screen opened, and hands the screen the answer.
     */
    static void pickPhoto(Activity screen) {
        Intent pick = shadowOf(screen).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        ListView images = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        images.performItemClick(null, 1, 1);
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * A new account with its profile, logged in as the app keeps it.
     */
    static LoginBean signUp(String nickName, String sex, String birthday, String height) throws Exception {
        start();
        Context context = RuntimeEnvironment.getApplication();
        String phone = newPhone();
        Api.getDefault().getCode(new SendCodeBean(phone)).blockingFirst();
        LoginBean login = Api.getDefault().userLogin(new SendCodeBean(phone, code(phone))).blockingFirst().getData();
        BaseResponse saved = Api.getDefault().addMember(login.getToken(),
                new RequestAddMemberBean(login.getUserId(), null, sex, nickName, birthday, height)).blockingFirst();
        if (saved.getState() != 200) {
            fail(saved.getMsg());
        }
        SPUtils.put(context, "is_first_runload", 1);
        SPUtils.put(context, "token", login.getToken());
        SPUtils.put(context, "user_id", login.getUserId());
        SPUtils.put(context, "member_id", login.getUserId());
        SPUtils.put(context, "user_phone", phone);
        SPUtils.put(context, "user_nickname", nickName);
        SPUtils.put(context, "user_gender", sex);
        SPUtils.put(context, "user_birthday", birthday);
        SPUtils.put(context, "user_tall", height);
        return login;
    }
}
