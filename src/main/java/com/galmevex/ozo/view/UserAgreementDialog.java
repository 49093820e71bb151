/*
 * Shows a user-agreement prompt whose tip text has two clickable titles, plus agree and cancel
 * buttons. Create it with a listener, then call build() before show() or dismiss(), because
 * build() creates the Dialog. Agreeing stores the "user_agree" flag through SPUtils, dismisses the
 * dialog and calls onAgree. Cancelling calls onDisAgree before dismissing. The title spans report
 * to onClickSpan with index 2 for the user agreement and 1 for the privacy policy.
 */
package com.galmevex.ozo.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.util.QMUIDisplayHelper;
import com.galmevex.ozo.util.SPUtils;

/**
 * 功能：用户协议弹框
 */

public class UserAgreementDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;

    private TextView tv_content;

    //确定
    private TextView tv_agree;

    //取消
    private TextView tv_cancel;
    private UserAgreementListener clickListener;
    private Display display;
    //可点击的部分颜色
    private int highlightTextNormalColor;
    private int highlightTextPressedColor;
    private int highlightBgNormalColor;
    private int highlightBgPressedColor;

    public interface UserAgreementListener {
        void onClickSpan(int index);

        void onDisAgree();

        void onAgree();
    }

    public UserAgreementDialog(Context context, UserAgreementListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        highlightTextNormalColor = ContextCompat.getColor(context, R.color.btn_blue_normal);

        highlightTextPressedColor = ContextCompat.getColor(context, R.color.btn_blue_pressed);
        highlightBgNormalColor =
                context.getResources().getColor(R.color.transparent);
        highlightBgPressedColor =
                context.getResources().getColor(R.color.transparent);
    }

    /**
     * Returns this so it can be chained with show(); the dialog cannot be closed with the back
     * key, so one of the two buttons must be used.
     */
    public UserAgreementDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_user_agreement, null);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        //获取屏幕宽高
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // The minimum width is the screen width less 100dp, keeping a margin around the dialog.
        view.setMinimumWidth(display.getWidth() - QMUIDisplayHelper.dpToPx(100));
        view.setMinimumHeight(view.getHeight());
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_agree.setOnClickListener(this::onClick);
        tv_cancel.setOnClickListener(this::onClick);

        //显示用户协议提示
        generateSp(context.getResources().getString(R.string.user_agreement_tip));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_agree:
                // Agreeing stores "user_agree" as true, dismisses and notifies the listener.
                SPUtils.put(context,"user_agree",true);
                dismiss();
                clickListener.onAgree();
                break;
            case R.id.tv_cancel:
                clickListener.onDisAgree();
                dismiss();
                break;
        }
    }

    /**
     * updateDrawState only sets the colour and does not call the superclass, so the spans get the
     * blue colour without the default link underline.
     */
    public class TextClick extends ClickableSpan {
        private int index;

        public TextClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClickSpan(index);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(highlightTextNormalColor);
        }
    }

    /**
     * Only the first occurrence of each title is linked. The tip string must contain both titles:
     * indexOf would return -1, and setSpan rejects a negative start.
     */
    private void generateSp(String content) {
        String des1 = "《用户协议》";
        String des2 = "《隐私政策》";
        int index1 = 0;
        int index2 = 0;
        index1 = content.indexOf(des1, index1);
        int next1 = index1 + des1.length();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new TextClick(2), index1, next1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index2 = content.indexOf(des2, index2);
        int next2 = index2 + des2.length();
        style.setSpan(new TextClick(1), index2, next2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the TextView to pass taps on to the ClickableSpans.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(style);
    }
}
