/*
 * Runs a ValueAnimator from 0 to 1 over DURATION. On each frame it shows from + (to − from) ×
 * fraction, computed in BigDecimal so that no float noise reaches the digits, and cuts the result
 * to the scale of to. When the animator ends, the exact end text is set and the listener is told.
 */
package com.galmevex.ozo.ui.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;

/**
 * Counts its number up from one value to another, with the decimals of the second, and reports
 * 100 to its listener when the count ends.
 */
public class NumberAnimTextView extends AppCompatTextView {
    private static final long DURATION = 1500;
    private NumberAnimStopListener stopListener;

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberString(String from, String to) {
        // Both strings must be decimal numbers; new BigDecimal throws on anything else.
        BigDecimal start = new BigDecimal(from);
        BigDecimal end = new BigDecimal(to);
        // Example: from "60" to "62.5" gives scale 1. At fraction 0.5 the value is 60 + 2.5 × 0.5
        // = 61.25, which ROUND_DOWN turns into "61.2".
        int scale = end.scale();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            BigDecimal fraction = new BigDecimal(String.valueOf(animation.getAnimatedValue()));
            setText(start.add(end.subtract(start).multiply(fraction)).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Truncation can leave the last frame short of the target, so the exact end value
                // is set here.
                setText(end.toPlainString());
                if (stopListener != null) {
                    stopListener.numberAnimatStop(100);
                }
            }
        });
        animator.start();
    }

    public void setStopListener(NumberAnimStopListener stopListener) {
        this.stopListener = stopListener;
    }

    public interface NumberAnimStopListener {
        void numberAnimatStop(int value);
    }
}
