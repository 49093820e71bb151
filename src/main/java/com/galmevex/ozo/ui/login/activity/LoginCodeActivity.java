/*
 * Phone number entry step of the login flow. The get-code button sends an 11-character trimmed
 * number to LoginPresenter.getCode. The presenter answers through returnCode, and a state of 200
 * opens LoginEditCodeActivity with the number under PHONE_NUM; errors arrive at showErrorTip as a
 * toast. As in LoginActivity, the screen finishes once a 1002 Message arrives and a "user_id" is
 * stored, which removes it from the back stack after login.
 */
package com.galmevex.ozo.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.ui.login.contract.LoginContract;
import com.galmevex.ozo.ui.login.model.LoginModel;
import com.galmevex.ozo.ui.login.presenter.LoginPresenter;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.ToastUitl;
import com.galmevex.ozo.view.ClearEditText;

/**
 * @function: 输入手机号 获取验证码Activity
 */
public class LoginCodeActivity extends BaseActivity<LoginPresenter, LoginModel> implements LoginContract.View {

    private TextView mGetCodeTv;
    private ClearEditText mEditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_pwd;
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter, which is how getCode results come back
        // to returnCode and errors to showErrorTip.
        mPresenter.setVM(LoginCodeActivity.this, mModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initView() {
        mEditText = findViewById(R.id.edit_phone);
        mGetCodeTv = findViewById(R.id.no_pwd_get_code);
        findViewById(R.id.no_pwd_img_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initEvent() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mStr = mEditText.getText().toString().trim();
                // This only warns. The text is left as typed, so a 12-character entry stays in the
                // field, and the exact-length check in the button handler is what blocks the
                // request.
                if (mStr.length() > 11) {
                    ToastUitl.showShort("只能输入11位的手机号码哦~~");
                    return;
                }
            }
        });

        mGetCodeTv.setOnClickListener(v -> {
            String mStr = mEditText.getText().toString().trim();
            // Length is counted after trim, so surrounding spaces do not count. Characters are not
            // checked for digits; only a length of exactly 11 is required.
            if (mStr.length() == 11) {
                mPresenter.getCode(mStr);
            } else {
                ToastUitl.showShort("请输入正确的手机号码哦~~");
            }
        });
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        Message message = (Message) event;
        if (message.what == 1002) {
            if (!StringUtils.isEmpty((String) SPUtils.get(LoginCodeActivity.this, "user_id", ""))) {
                finish();
            }
        }
    }

    @Override
    public void returnCode(BaseResponse mData) {
        LogUtils.logd("sdjkfkdf   " + mData.toString());
        if (mData != null) {
            if (mData.getState() == 200) {
                // The number is read again from the field when the reply arrives, not taken from
                // the request. An edit made while the request was in flight is therefore what gets
                // passed on.
                String mStr = mEditText.getText().toString().trim();
                Intent intent = new Intent(LoginCodeActivity.this, LoginEditCodeActivity.class);
                intent.putExtra(LoginEditCodeActivity.PHONE_NUM, mStr);
                startActivity(intent);
            }
        }
    }

    @Override
    public void showLoading(String requestType) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void returnLogin(LoginBean mData) {

    }




}
