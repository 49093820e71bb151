/*
 * Login and register entry screen with a single button. The button goes on to the phone number
 * screen, LoginCodeActivity, only when the "user_agree" flag in SPUtils is true; otherwise it
 * shows the user agreement dialog. The screen also closes itself when the login flow posts a 1002
 * Message and a non-empty "user_id" is stored.
 */
package com.galmevex.ozo.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.view.UserAgreementDialog;

/**
 * @function: 登录/注册页面
 */
public class LoginActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initView() {

        findViewById(R.id.login_tv).setOnClickListener(v -> {
            // A missing flag reads as false, so a first-time user gets the dialog. Agreeing in
            // this dialog starts no navigation from here.
            boolean mBoolean = SPUtils.getBoolean(LoginActivity.this,"user_agree",false);
            if(mBoolean){
                Intent intent = new Intent(LoginActivity.this,LoginCodeActivity.class);
                startActivity(intent);
            }else{
                new UserAgreementDialog(LoginActivity.this, new UserAgreementDialog.UserAgreementListener() {
                    @Override
                    public void onAgree() {
                    }


                    @Override
                    public void onDisAgree() {

                    }

                    @Override
                    public void onClickSpan(int type) {
                        Bundle data = new Bundle();

                        // Type 1 opens the privacy policy; every other type opens the user
                        // agreement.
                        if(type == 1){
                            data.putString("url","http://terms.example/privacy.html");
                            data.putString("title","隐私政策");
                        }else {
                            data.putString("url","http://terms.example/terms.html");
                            data.putString("title","用户协议");
                        }

                        startActivity(WebViewActivity.class, data);
                    }
                }).build().show();
            }
        });
    }
    @Override
    public void initEvent() {

    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        Message message = (Message) event;
        // LoginEditCodeActivity posts what 1002 only after saving the login data. The user_id
        // check confirms a login is stored before this screen is finished.
        if (message.what == 1002) {
            if(!StringUtils.isEmpty((String) SPUtils.get(LoginActivity.this, "user_id", ""))){
                LogUtils.logd("2222333");
                finish();
            }
        }
    }


}
