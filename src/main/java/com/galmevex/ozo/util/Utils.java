/*
 * Small helpers for screens: asks for the phone-state permission, draws the colored grade tag for
 * a measured value, names a body-shape code and converts dp to pixels.
 */
package com.galmevex.ozo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

public class Utils {
    private static final int REQUEST_READ_PHONE_STATE = 10;

    /**
     * Asks for the phone-state permission when it is not granted yet.
     */
    public static void ReadPhoneStatePermissions(Activity activity) {
        // When the permission is already granted nothing is asked; the answer to a request reaches
        // the activity's callback later, not this method.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * Shows the tag of a value's grade: 偏低 orange, 标准 green, 偏高 red; no tag for anything else.
     */
    public static void setTagImage(ImageView imageView, String desc) {
        int color;
        if ("偏低".equals(desc)) {
            color = 0xFFF5A623;
        } else if ("标准".equals(desc)) {
            color = 0xFF4CD964;
        } else if ("偏高".equals(desc)) {
            color = 0xFFFF3B30;
        } else {
            // Any other text, null included, hides the view, so a tag set earlier does not stay on
            // screen.
            imageView.setVisibility(View.GONE);
            return;
        }
        // The tag is a drawn rounded rectangle, 16 by 8 dp with 4 dp corners, so at density 2 it
        // is 32 by 16 px.
        GradientDrawable tag = new GradientDrawable();
        tag.setColor(color);
        tag.setCornerRadius(dip2px(imageView.getContext(), 4));
        tag.setSize(dip2px(imageView.getContext(), 16), dip2px(imageView.getContext(), 8));
        imageView.setImageDrawable(tag);
        imageView.setContentDescription(desc);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * The name of a body shape, by the values of ScaleResult.BodyShape.
     */
    public static String getBodyShapeText(int bodyShape) {
        // Codes outside 1 to 9, such as the enum's -1 and -2 or an unfilled 0, fall to "--".
        switch (bodyShape) {
            case 1:
                return "纤瘦型";
            case 2:
                return "偏瘦型";
            case 3:
                return "结实型";
            case 4:
                return "苗条型";
            case 5:
                return "标准型";
            case 6:
                return "运动型";
            case 7:
                return "隐性肥胖型";
            case 8:
                return "偏胖型";
            case 9:
                return "壮实型";
            default:
                return "--";
        }
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
