/*
 * Turns the login screen's requests into Api calls, packing the phone, and for login also the
 * code, into a SendCodeBean body; unlike the member calls, no token is sent.
 */
package com.galmevex.ozo.ui.login.model;

import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.ui.login.bean.SendCodeBean;
import com.galmevex.ozo.ui.login.contract.LoginContract;

import io.reactivex.Observable;

public class LoginModel implements LoginContract.Model {
    @Override
    public Observable<BaseResponse> getCode(String phone) {
        SendCodeBean body = new SendCodeBean(phone);
        return Api.getDefault().getCode(body);
    }

    @Override
    public Observable<BaseResponse<LoginBean>> login(String phone, String code) {
        SendCodeBean body = new SendCodeBean(phone, code);
        return Api.getDefault().userLogin(body);
    }
}
