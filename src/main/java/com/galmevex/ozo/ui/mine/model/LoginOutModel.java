/*
 * Supplies the logout request: it reads the saved token from shared preferences, with an empty
 * string when none is stored, and passes it to the API's logout call.
 */
package com.galmevex.ozo.ui.mine.model;

import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.mine.contract.LoginOutContract;
import com.galmevex.ozo.util.SPUtils;

import io.reactivex.Observable;

public class LoginOutModel implements LoginOutContract.Model {
    @Override
    public Observable<BaseResponse> loginOut() {
        String token = (String) SPUtils.get(BaseApplication.getAppContext(), "token", "");
        return Api.getDefault().loginOut(token);
    }
}
