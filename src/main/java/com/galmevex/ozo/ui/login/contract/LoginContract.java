/*
 * Wires the code-login screen: the presenter asks the model for a code or a login, both as
 * Observables it subscribes to, and the view receives the raw code response through returnCode and
 * only the login data through returnLogin.
 */
package com.galmevex.ozo.ui.login.contract;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.base.BaseView;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.login.bean.LoginBean;

import io.reactivex.Observable;

public interface LoginContract {
    interface View extends BaseView{
        void returnLogin(LoginBean loginBean);

        void returnCode(BaseResponse s);
    }
    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void getCode(String phone);

        public abstract void login(String phone, String code);
    }
    interface Model extends BaseModel{
        Observable<BaseResponse> getCode(String phone);

        Observable<BaseResponse<LoginBean>> login(String phone, String code);
    }
}
