/*
 * Shows a centered, fixed-width text-input dialog for editing one profile value. The caller sets
 * it up through chained setters for title, text, hint, input type and an int tag, then shows it.
 * Confirming with non-empty text hides the keyboard, passes the text and the tag to the listener,
 * and dismisses; cancelling only hides the keyboard and dismisses.
 */
package com.galmevex.ozo.ui.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.util.SizeUtil;
import com.galmevex.ozo.util.ToastUitl;

public class UserModifyInfoDialog extends AppCompatDialog implements View.OnClickListener {
    TextView tvTitle, tvCancel, tvOk;
    EditText etContent;
    private UserModifyInfoDialog.OnEditUserInfoListener onEditUserInfoListener;
    /**
     * Opaque tag that goes back to the listener unchanged; MineFragment uses 1 for nickname and 2
     * for height.
     */
    private int type;


    public UserModifyInfoDialog(Context context, OnEditUserInfoListener listener) {
        super(context);
        this.onEditUserInfoListener = listener;
        // The views are inflated here rather than in onCreate so that the chained setters can be
        // called before show().
        initView();
    }

    private void initView() {
        // Clearing these two flags lets the EditText take focus and use the IME, and the soft
        // input mode opens the keyboard when the dialog appears.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_user_modify_info);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etContent = (EditText) findViewById(R.id.et_content);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is applied in onCreate, once the window exists: 80% of screen width, so a 1080 px
        // wide screen gives 864 px.
        setDialogLayoutParam();
    }

    private void setDialogLayoutParam() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (SizeUtil.getScreenWidth(getContext()) * 0.8);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                SizeUtil.closeSoftKeyboard(etContent);
                dismiss();
                break;
            case R.id.tv_ok:
                String content = etContent.getText().toString();
                // An empty field shows a toast and keeps the dialog open; text made only of spaces
                // still passes, because isEmpty checks only the length.
                if (TextUtils.isEmpty(content)) {
                    ToastUitl.showShort("请输入修改内容");
                    return;
                }
                // The keyboard is closed before dismiss() while etContent is still attached to the
                // window.
                SizeUtil.closeSoftKeyboard(etContent);
                if (onEditUserInfoListener != null) {
                    onEditUserInfoListener.editUserInfo(content, type);
                }
                dismiss();
                break;
        }
    }

    public UserModifyInfoDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * Moving the caret is posted to the view's queue so it runs after the new text is laid out,
     * which places the cursor at the end, e.g. at index 3 for "Tom".
     */
    public UserModifyInfoDialog setEditText(final String content) {
        etContent.setText(content);
        if (!TextUtils.isEmpty(content)) {
            etContent.post(new Runnable() {
                @Override
                public void run() {
                    etContent.setSelection(content.length());
                }
            });
        }
        return this;
    }

    public UserModifyInfoDialog setHintText(String hint) {
        etContent.setHint(hint);
        return this;
    }

    public UserModifyInfoDialog setInputType(int type) {
        etContent.setInputType(type);
        return this;
    }

    public UserModifyInfoDialog setType(int type) {
        this.type = type;
        return this;
    }

    public interface OnEditUserInfoListener {
        void editUserInfo(String info, int type);
    }
}
