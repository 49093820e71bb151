/*
 * Contract for a history screen. The Presenter takes load and delete requests, the Model returns
 * both as RxJava Observables of BaseResponse, and the View receives either the loaded list or the
 * delete response.
 */
package com.galmevex.ozo.ui.home.contract;

import android.content.Context;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.base.BaseView;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.HistoryDataBean;

import io.reactivex.Observable;

import java.util.List;

public interface HistoryDataContract {

    interface View extends BaseView {
        //返回历史数据后在View中显示
        void returnHistoryData(List<HistoryDataBean> historyDataBeans);

        //返回结果后在View中显示
        void returnDeleteSuccess(BaseResponse baseResponse);
    }

    interface Model extends BaseModel {
        Observable<BaseResponse<List<HistoryDataBean>>> getHistory(String token, String memberId);

        /**
         * Deletion takes one prebuilt parameter string rather than a separate token and member id.
         */
        Observable<BaseResponse> deleteHistory(String contentParams);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Only the Presenter's load call takes a Context; the Model's getHistory does not.
         */
        public abstract void getHistory(Context context, String token, String memberId);

        public abstract void deleteHistory(String contentParams);
    }
}
