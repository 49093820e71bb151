/*
 * Requests the home screen's weight data from the model and forwards it to the view only when the
 * response state is 200. The subscription is registered with mRxManage. Its error callbacks are
 * empty, so a failure leaves the view as it was.
 */
package com.galmevex.ozo.ui.home.presenter;

import android.util.Log;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.home.bean.HomeWeightBean;
import com.galmevex.ozo.ui.home.contract.HomeContract;

import io.reactivex.disposables.Disposable;

public class HomePresenter extends HomeContract.Presenter {


    @Override
    public void getweightData(String token, String memberId) {
        // Logs the incoming memberId under tag "LJ" before the request is built.
        Log.e("LJ", "memberId" + memberId);
        Disposable disposable = mModel.getweightData(token,memberId)
                .compose(ResponseTransformer.handleResult()).compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<HomeWeightBean>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<HomeWeightBean> s) {
                        // The whole response is logged through toString before the state check, so
                        // responses with a state other than 200 still show up in the log.
                        Log.e("getweightData", "s===" + s.toString());
                        // Only state 200 reaches the view. A response with any other state is
                        // dropped here without notifying it.
                        if (s.getState()==200) {
                            mView.setHomeWeightData(s.getData());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }

                },new RxSubscriber<Throwable>(mContext){
                    // This second subscriber serves as subscribe's error consumer, and both of its
                    // hooks are empty.
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        // Registers the subscription with mRxManage alongside the presenter's other requests.
        mRxManage.add(disposable);
    }
}
