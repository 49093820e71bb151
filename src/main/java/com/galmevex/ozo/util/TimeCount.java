/*
 * Countdown for a verification-code button. While it runs, the view cannot be clicked and shows
 * the seconds left. When it finishes, it shows the given text and becomes clickable again.
 */
package com.galmevex.ozo.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 验证码获取
 * 设置验证码倒计时
 */
public class TimeCount extends CountDownTimer {
    private TextView textView;
    private String stringText;

    public TimeCount(long millisInFuture, long countDownInterval, View view, String getCode) {
        super(millisInFuture, countDownInterval);
        this.textView = (TextView) view;
        this.stringText = getCode;
    }

    @Override
    public void onFinish() {// 计时完毕

        textView.setText(stringText);
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程
        textView.setClickable(false);
        // Integer division truncates, so 4,600 ms left shows 4s.
        textView.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
    }
}
