/*
 * Runs the app as a user would see it and saves one picture, with no assertions. The settings are
 * stored first, so the launcher activity can read them. Simulated time then moves the app through
 * any screens it opens by itself, and the last screen and its open dialog are drawn into one
 * bitmap.
 */
package com.galmevex.ozo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galmevex.ozo.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests): starts the app's launcher activity in
 * Robolectric, waits as a person would, follows the screens it opens, and writes what the last
 * one shows, with its dialog, to target/screen.png. -Dozo.prefs=key=value,... sets the app's
 * settings first (whole numbers and true/false are stored as such).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        // An empty or missing property splits into one empty piece with no '=', so nothing is
        // stored. The key ends at the first '=', so a value may itself hold '=':
        // count=42,flag=true,name=a=b stores Integer 42, Boolean true and the String "a=b".
        for (String pair : System.getProperty("ozo.prefs", "").split(",")) {
            if (pair.contains("=")) {
                String key = pair.substring(0, pair.indexOf('='));
                String value = pair.substring(pair.indexOf('=') + 1);
                // Allowing at most nine digits keeps Integer.valueOf within int range, since
                // 999999999 is below 2147483647; a ten-digit number stays a String.
                SPUtils.put(RuntimeEnvironment.getApplication(), key, value.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(value)
                        : value.matches("true|false") ? (Object) Boolean.valueOf(value) : value);
            }
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.galmevex.ozo");
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // Five one-second steps of the main looper let delayed posts, such as a timed splash, run.
        // After each step only the activity current at that moment is asked for the screen it
        // started, so at most one hop is followed per second.
        for (int second = 0; second < 5; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(next), next).setup();
                activity = controller.get();
            }
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Alpha 0x99 darkens the screen by about 60 percent before the dialog window is drawn
            // centred on it; a 600 px wide dialog on a 720 px screen is shifted 60 px right.
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            System.out.println("Dialog shown over it");
        }
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
