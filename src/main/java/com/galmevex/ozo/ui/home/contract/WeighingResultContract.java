/*
 * Contract for loading one stored measurement, picked by token, member id and measurement id, and
 * returned as a MeasureDataBean that the View receives through returnMeasureData.
 */
package com.galmevex.ozo.ui.home.contract;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.base.BaseView;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.MeasureDataBean;

import io.reactivex.Observable;

public interface WeighingResultContract {

    interface View extends BaseView {
        void returnMeasureData(MeasureDataBean checkBean);
    }

    interface Model extends BaseModel {
        /**
         * measId selects a single record, so the response wraps one MeasureDataBean rather than a
         * list.
         */
        Observable<BaseResponse<MeasureDataBean>> getMeasureData(String token, String memberId, String measId);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getMeasureData(String token, String memberId, String measId);
    }
}
