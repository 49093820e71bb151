/*
 * Subscribes to the model's history fetch and delete requests and passes successful results to the
 * view, which receives either the record list or the delete response. Each subscription is
 * registered with mRxManage. Every error callback is empty, so a failed request reaches no view
 * method.
 */
package com.galmevex.ozo.ui.home.presenter;

import android.content.Context;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.home.bean.HistoryDataBean;
import com.galmevex.ozo.ui.home.contract.HistoryDataContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HistoryDataPresenter extends HistoryDataContract.Presenter {


    /**
     * The subscribers are built with the inherited mContext. Each response passes through
     * ResponseTransformer.handleResult before schedulerProvider's schedulers are applied.
     */
    @Override
    public void getHistory(Context context, String Token, String memberId) {

        Disposable disposable = mModel.getHistory(Token,memberId)
                .compose(ResponseTransformer.handleResult()).compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<List<HistoryDataBean>>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<List<HistoryDataBean>> s) {
                        // The view gets only the list taken from the response, not the
                        // BaseResponse wrapper.
                        mView.returnHistoryData(s.getData());
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                },new RxSubscriber<Throwable>(mContext){
                    // This second subscriber is passed to subscribe as the error consumer, and
                    // both of its hooks are empty, so a failed fetch leaves the view unchanged.
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        // Registers the subscription with mRxManage so it is tracked together with the presenter's
        // other requests.
        mRxManage.add(disposable);
    }

    @Override
    public void deleteHistory(String deleteId) {
        Disposable disposable = mModel.deleteHistory(deleteId)
                .compose(ResponseTransformer.handleResult()).compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse s) {
                        // Unlike the fetch, the delete hands the whole BaseResponse to the view.
                        mView.returnDeleteSuccess(s);
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                },new RxSubscriber<Throwable>(mContext){
                    // This is the error consumer for the delete, and its hooks are empty as well.
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        mRxManage.add(disposable);
    }
}
