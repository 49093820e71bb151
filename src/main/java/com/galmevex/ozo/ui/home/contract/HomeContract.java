/*
 * Contract for the home dashboard. The Presenter's getweightData request matches a Model
 * Observable of one HomeWeightBean, and the View takes that bean through setHomeWeightData.
 */
package com.galmevex.ozo.ui.home.contract;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.base.BaseView;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.HomeWeightBean;

import io.reactivex.Observable;

public interface HomeContract {

    interface View extends BaseView {

        void setHomeWeightData(HomeWeightBean weightBean);
    }

    interface Model extends BaseModel {

        Observable<BaseResponse<HomeWeightBean>> getweightData(String token, String memberId);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getweightData(String token, String memberId);
    }
}
