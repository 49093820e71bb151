/*
 * Loads the member list and deletes members through the model, then forwards the list or the
 * delete response to the view. Both methods build the same chain: handleResult, then
 * schedulerProvider's schedulers, then subscribe with a success subscriber and an error
 * subscriber, and last, registration with mRxManage. No error callback does anything, so the view
 * gets no signal when a request fails.
 */
package com.galmevex.ozo.ui.home.presenter;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.home.bean.MemberManagerBean;
import com.galmevex.ozo.ui.home.contract.MemberManagerContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MemberManagerPresenter extends MemberManagerContract.Presenter {


    /**
     * This takes no arguments, so any credentials have to come from the model.
     */
    @Override
    public void getMemberList() {
        Disposable disposable = mModel.getMemberList()
                .compose(ResponseTransformer.handleResult()).compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<List<MemberManagerBean>>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<List<MemberManagerBean>> s) {
                        // Only the data list from the response reaches the view.
                        mView.returnMemberList(s.getData());
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                },new RxSubscriber<Throwable>(mContext){
                    // This is the error consumer for the list request, and its hooks are empty.
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        // Registers the list subscription with mRxManage.
        mRxManage.add(disposable);
    }

    /**
     * Sends the delete for memberId. The view hears of success through deleteMemberSuccess, which
     * receives the full response.
     */
    @Override
    public void deleteMember(String memberId) {

        Disposable disposable = mModel.deleteMember(memberId)
                .compose(ResponseTransformer.handleResult()).compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse s) {

                        mView.deleteMemberSuccess(s);
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                },new RxSubscriber<Throwable>(mContext){
                    // This is the error consumer for the delete, and it leaves the view
                    // uninformed.
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        // Registers the delete subscription with mRxManage.
        mRxManage.add(disposable);
    }

}
