/*
 * Contract for uploading a weighing result. The Presenter and Model both post a WeightResultBean
 * with a token and member id, and the View receives the server's BaseResponse through returnToken,
 * its only callback.
 */
package com.galmevex.ozo.ui.home.contract;

import android.content.Context;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.base.BaseView;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.WeightResultBean;

import io.reactivex.Observable;

public interface WeighingContract {
    interface View extends BaseView {
        //返回结果后在View中显示
        void returnToken(BaseResponse baseResponse);
    }

    interface Model extends BaseModel {
        Observable<BaseResponse> postMeasurementData(String token, WeightResultBean weightResultBean, String memberId);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * This Presenter call also takes a Context, which the Model call does not.
         */
        public abstract void postMeasurementData(Context context, String token, WeightResultBean weightResultBean, String memberId);
    }
}
