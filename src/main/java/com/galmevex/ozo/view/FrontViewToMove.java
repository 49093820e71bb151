package com.galmevex.ozo.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Lets a list row's front view be swiped left by up to maxOffset pixels to show what lies behind
 * it; let go past half way it stays open, else it slides back. A tap still reaches the view.
 */
public class FrontViewToMove {
    private final View frontView;
    private final ListView listView;
    private final int maxOffset;
    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean swiping;

    public FrontViewToMove(View frontView, ListView listView, int maxOffset) {
        this.frontView = frontView;
        this.listView = listView;
        this.maxOffset = maxOffset;
        this.touchSlop = ViewConfiguration.get(frontView.getContext()).getScaledTouchSlop();
        frontView.setOnTouchListener((v, event) -> onTouch(event));
    }

    private boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                startTranslation = frontView.getTranslationX();
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop) {
                    swiping = true;
                    frontView.setPressed(false);
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    frontView.setTranslationX(Math.max(-maxOffset, Math.min(0, startTranslation + dx)));
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    generateRevealAnimate(frontView, frontView.getTranslationX() < -maxOffset / 2f ? -maxOffset : 0);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Slides the view to translation x: -maxOffset shows what is behind it, 0 covers it again.
     */
    public void generateRevealAnimate(View view, float x) {
        view.animate().translationX(x).setDuration(200).start();
    }
}
