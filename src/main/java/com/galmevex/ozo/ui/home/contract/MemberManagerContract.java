/*
 * Contract for listing and deleting members. The Model exposes both as RxJava Observables wrapped
 * in BaseResponse, the Presenter offers matching entry points, and the View gets back the member
 * list or the raw delete response.
 */
package com.galmevex.ozo.ui.home.contract;

import com.galmevex.ozo.base.BaseModel;
import com.galmevex.ozo.base.BasePresenter;
import com.galmevex.ozo.base.BaseView;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.MemberManagerBean;

import io.reactivex.Observable;

import java.util.List;

public interface MemberManagerContract {
    interface View extends BaseView {
        void returnMemberList(List<MemberManagerBean> memberManagerBeans);

        void deleteMemberSuccess(BaseResponse baseResponse);
    }

    interface Model extends BaseModel {
        /**
         * The list request takes no token or member id parameter.
         */
        Observable<BaseResponse<List<MemberManagerBean>>> getMemberList();

        Observable<BaseResponse> deleteMember(String memberId);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getMemberList();

        public abstract void deleteMember(String memberId);
    }
}
