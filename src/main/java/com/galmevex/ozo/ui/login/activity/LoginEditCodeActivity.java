/*
 * Verification code step of the login flow. It shows the phone number received under PHONE_NUM,
 * starts a countdown on the get-code button, and sends a 4-character code with the number to
 * LoginPresenter.login. On a login reply it writes the user's id, token and profile fields into
 * SPUtils. It then opens MainActivity when the stored profile is complete, or LoginSetMsgActivity
 * otherwise, posts a 1002 Message so the earlier login screens finish, and finishes itself.
 */
package com.galmevex.ozo.ui.login.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.MainActivity;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.ui.login.contract.LoginContract;
import com.galmevex.ozo.ui.login.model.LoginModel;
import com.galmevex.ozo.ui.login.presenter.LoginPresenter;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.TimeCount;
import com.galmevex.ozo.util.ToastUitl;
import com.galmevex.ozo.view.PhoneCode;

import org.greenrobot.eventbus.EventBus;

/**
 * @function: 输入验证码 页面
 */
public class LoginEditCodeActivity extends BaseActivity<LoginPresenter, LoginModel> implements LoginContract.View {

    /**
     * Intent extra key shared with LoginCodeActivity, which puts the phone number under it.
     */
    public static String PHONE_NUM = "phone_num";

    private PhoneCode mPhoneCode;
    private TextView mSureTv;
    private TextView mGetCodeTv;
    private String mPhone;

    private TimeCount timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_code;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(LoginEditCodeActivity.this, mModel);
    }

    @Override
    public void initView() {
        TextView mPhoneTv = findViewById(R.id.send_phone_tv);
        mPhoneCode = findViewById(R.id.edit_ph_code);
        mSureTv = findViewById(R.id.sure_tv);
        mGetCodeTv = findViewById(R.id.get_code_tv);
        findViewById(R.id.no_pwd_img_back).setOnClickListener(v -> finish());
        if (getIntent() != null) {
            mPhoneTv.setText("+86 " + getIntent().getStringExtra(PHONE_NUM));
            // If the extra is missing, mPhone ends up null, and the confirm button's emptiness
            // check then keeps login from being called.
            mPhone = getIntent().getStringExtra(PHONE_NUM);
        }
        // Started right away because arriving here means the previous screen has just requested a
        // code; onDestroy cancels whichever instance is current.
        timeCount = new TimeCount(60000, 1000, mGetCodeTv, "重新获取验证码");
        timeCount.start();  //开启倒计时
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeCount.cancel();
    }

    @Override
    public void initEvent() {
        mPhoneCode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                if (code.length() == 4) {
                }
            }

            @Override
            public void onInput() {
            }
        });

        mSureTv.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(mPhoneCode.getPhoneCode())) {
                // A non-empty code of any other length, such as "123", does nothing and shows no
                // toast; only an empty code shows the error toast.
                if (mPhoneCode.getPhoneCode().length() == 4) {
                    if (!StringUtils.isEmpty(mPhone)) {
                        mPresenter.login(mPhone, mPhoneCode.getPhoneCode());
                    }
                }
            }else{
                ToastUitl.showShort("验证码错误");
            }
        });

        mGetCodeTv.setOnClickListener(v -> {
            if (timeCount != null) {
                timeCount.start();
            } else {
                timeCount = new TimeCount(60000, 1000, mGetCodeTv, "重新获取验证码");
                timeCount.start();  //开启倒计时
            }
            // Each tap restarts the countdown and asks the presenter for a fresh code for the same
            // mPhone. The reply goes to returnCode, which does nothing on this screen.
            mPresenter.getCode(mPhone);
        });
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
    }

    @Override
    public void returnCode(BaseResponse mData) {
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
        LogUtils.logd("sdjkfkdf  login  " + mData.toString());
        if (mData != null) {
            String mId = mData.getUserId();
            boolean mIsfrist = mData.isIsFirst();
            SPUtils.put(LoginEditCodeActivity.this, "user_id", mId);
            SPUtils.put(LoginEditCodeActivity.this, "user_isfirst", mIsfrist);
            SPUtils.put(LoginEditCodeActivity.this, "token", mData.getToken());
            SPUtils.put(LoginEditCodeActivity.this, "user_phone", mData.getPhone());
            // Each profile field is written only when non-empty, so an empty value leaves whatever
            // an earlier login stored under that key.
            if (mData.getMemberDto() != null) {
                if (!StringUtils.isEmpty(mData.getMemberDto().getAvatar())) {
                    SPUtils.put(LoginEditCodeActivity.this, "user_avatar", mData.getMemberDto().getAvatar());
                }
                if (!StringUtils.isEmpty(mData.getMemberDto().getSex())) {
                    SPUtils.put(LoginEditCodeActivity.this, "user_gender", mData.getMemberDto().getSex());
                }
                if (!StringUtils.isEmpty(mData.getMemberDto().getNickName())) {
                    SPUtils.put(LoginEditCodeActivity.this, "user_nickname", mData.getMemberDto().getNickName());
                }
                if (!StringUtils.isEmpty(mData.getMemberDto().getHeight())) {
                    SPUtils.put(LoginEditCodeActivity.this, "user_tall", mData.getMemberDto().getHeight());
                }
                if (!StringUtils.isEmpty(mData.getMemberDto().getBirthday())) {
                    SPUtils.put(LoginEditCodeActivity.this, "user_birthday", mData.getMemberDto().getBirthday());
                }
                if (!StringUtils.isEmpty(mData.getMemberDto().getMemberId())) {
                    SPUtils.put(LoginEditCodeActivity.this, "member_id", mData.getMemberDto().getMemberId());
                }
            }

            // The check reads the stored values, not the reply, so fields kept from an earlier
            // login count too. For example, a reply with no birthday still reaches MainActivity if
            // "user_birthday" was saved before, while missing any one of the four keys sends the
            // user to LoginSetMsgActivity.
            if (!StringUtils.isEmpty((String) SPUtils.get(LoginEditCodeActivity.this, "user_nickname", ""))
                    && !StringUtils.isEmpty((String) SPUtils.get(LoginEditCodeActivity.this, "user_tall", ""))
                    && !StringUtils.isEmpty((String) SPUtils.get(LoginEditCodeActivity.this, "user_gender", ""))
                    && !StringUtils.isEmpty((String) SPUtils.get(LoginEditCodeActivity.this, "user_birthday", ""))) {
                MainActivity.startAction(LoginEditCodeActivity.this);
            } else {
                Intent intent = new Intent(LoginEditCodeActivity.this, LoginSetMsgActivity.class);
                startActivity(intent);
            }
            // Posted only after all SPUtils writes, because LoginActivity and LoginCodeActivity
            // finish on 1002 only when "user_id" is already stored.
            Message message = new Message();
            message.what = 1002;
            EventBus.getDefault().post(message);
            finish();
        }
    }
}
