/*
 * Declares the trend screen's model, view and presenter. The model and presenter each offer two
 * requests: the tag list, and chart data for a tag id and period. The view receives the tags, the
 * chart data or a signal that there is no data.
 */
package com.galmevex.ozo.ui.tendency.contract;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.base.BaseView;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.tendency.bean.TendencyDataBean;
import com.galmevex.ozo.ui.tendency.bean.TendencyTagBean;

import io.reactivex.Observable;

import java.util.List;

public interface TendencyContract {
    interface Model extends BaseModel {
        Observable<BaseResponse<List<TendencyTagBean>>> getTendencyTags();
        /**
         * period is a string code; TendencyFragment sends "0" to "3" from its day, week, month and
         * year buttons.
         */
        Observable<BaseResponse<TendencyDataBean>> getTendencyData(String tagId,String period);
    }

    interface View extends BaseView {
        void setTendencyTags(List<TendencyTagBean> tags);
        void setTendencyChartData(TendencyDataBean data);
        void setTendencyNoData();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getTendencyTags();
        public abstract void getTendencyData(String tagId,String period);
    }
}
