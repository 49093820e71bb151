/*
 * Groups the view, model and presenter types for logging out: the model exposes the logout request
 * as an Observable of BaseResponse, the presenter is bound to both through BasePresenter, and the
 * view receives the response through returnLoginOut.
 */
package com.galmevex.ozo.ui.mine.contract;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.net.basebean.BaseResponse;

import io.reactivex.Observable;

public interface LoginOutContract {



    interface View extends com.galmevex.ozo.base.BaseView {


        /**
         * 退出登录
         */
        void returnLoginOut(BaseResponse result);

    }

    interface Model extends BaseModel {
        Observable<BaseResponse> loginOut();

    }

    abstract static class Presenter extends com.galmevex.ozo.base.BasePresenter<View, Model> {


        /**
         * 退出登录
         */
        public abstract void loginOut();


    }
}
