/*
 * Settings screen with an about link, two persisted switches, logout and a local log-off. initView
 * finds the views and restores the switches before initEvent attaches listeners to them, so
 * initView has to run first; every click lands in onClick. Logout goes through LoginOutPresenter
 * and comes back in returnLoginOut, while log-off is handled entirely here. showLoading and
 * stopLoading do nothing, so no loader appears during the logout request.
 */
package com.galmevex.ozo.ui.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.baseapp.AppManager;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.login.activity.LoginActivity;
import com.galmevex.ozo.ui.mine.contract.LoginOutContract;
import com.galmevex.ozo.ui.mine.model.LoginOutModel;
import com.galmevex.ozo.ui.mine.presenter.LoginOutPresenter;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.ToastUitl;
import com.galmevex.ozo.view.LoadingDialog;
import com.galmevex.ozo.view.TitleBar;

public class AppSettingActivity extends BaseActivity<LoginOutPresenter, LoginOutModel> implements LoginOutContract.View,View.OnClickListener {
    private TextView tvAboutUs,tvLoginOut;
    private TitleBar titleBar;
    private Switch sw1,sw2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The white, non-fullscreen navigation bar is set only when the device has one; the dark
        // status bar font below applies in every case.
        if (ImmersionBar.hasNavigationBar(this)) {
            mImmersionBar.getBarParams();
            mImmersionBar.fullScreen(false)
                    .navigationBarColor(R.color.white)
                    .init();
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_setting;
    }

    @Override
    public void initPresenter() {
        // Hands this view and mModel to the presenter so loginOut can reach both.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("设置");

        tvAboutUs = (TextView) findViewById(R.id.tv_about_us);
        tvLoginOut = (TextView) findViewById(R.id.tv_exit_login);
        sw1=findViewById(R.id.sw1);
        sw2=findViewById(R.id.sw2);
        //获取开关的状态显示
        sw1.setChecked(SPUtils.getBoolean(this,"sw1",true));
        sw2.setChecked(SPUtils.getBoolean(this,"sw2",true));
        // Each toggle is saved at once under the same key it was read from, so the next visit
        // shows it; with nothing saved yet both start on.
        sw1.setOnCheckedChangeListener((compoundButton, b) -> SPUtils.put(this,"sw1",b));
        sw2.setOnCheckedChangeListener((compoundButton, b) -> SPUtils.put(this,"sw2",b));
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Error messages from the presenter appear as a short toast.
        ToastUitl.showShort(msg);
    }

    @Override
    public void initEvent() {
        titleBar.setOnClickBackListener(this);
        tvAboutUs.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        // Log-off reaches the same onClick through a method reference instead of this.
        findViewById(R.id.tv_log_off).setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.tv_about_us:
                Intent i = new Intent(this, AboutUsActivity.class);
                startActivity(i);
                break;
            case R.id.tv_exit_login:
                // Only sends the request; clearing the user happens in returnLoginOut once the
                // answer arrives.
                mPresenter.loginOut();
                break;
            // Local only, with no presenter or server call: after a 2-second loading dialog it
            // clears user_id, finishes all activities and opens login, as logging out does.
            case R.id.tv_log_off:
                Dialog dialog = LoadingDialog.showDialogForLoading(this);
                tvLoginOut.postDelayed(() -> {
                    SPUtils.put(AppSettingActivity.this, "user_id", "");
                    AppManager.getAppManager().finishAllActivity();
                    startActivity(new Intent(AppSettingActivity.this, LoginActivity.class));
                    dialog.dismiss();
                    finish();
                }, 2000);
                break;
        }
    }

    @Override
    public void returnLoginOut(BaseResponse s) {
        // Any state other than 200 leaves the user logged in with no message shown.
        if (s.getState() == 200) {
            SPUtils.put(this, "user_id", "");
            // All tracked activities are finished before login opens, the same steps as the
            // log-off case.
            AppManager.getAppManager().finishAllActivity();
            startActivity(LoginActivity.class);
        }
    }
}
