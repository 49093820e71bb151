/*
 * Fetches the details of one measurement and passes the resulting MeasureDataBean to the view. Of
 * all the home presenters, this is the only one whose error consumer calls the view, through
 * showErrorTip.
 */
package com.galmevex.ozo.ui.home.presenter;

import android.util.Log;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.home.bean.MeasureDataBean;
import com.galmevex.ozo.ui.home.contract.WeighingResultContract;

import io.reactivex.disposables.Disposable;

public class WeighingResultPresenter extends WeighingResultContract.Presenter {


    /**
     * The token, memberId and bodyDetailId are forwarded to the model unchanged.
     */
    @Override
    public void getMeasureData(String token, String memberId,String bodyDetailId) {


        // Every failure path logs, and a failed request also shows its message on the view.
        Disposable disposable = mModel.getMeasureData(token,memberId,bodyDetailId)
                .compose(ResponseTransformer.handleResult()).compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<MeasureDataBean>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<MeasureDataBean> s) {
                        // Logs the server's message before the data is handed to the view.
                        Log.e("LJ", "返回结果成功 ====" + s.getMsg());
                        mView.returnMeasureData(s.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("LJ", "--返回结果错误 ====" + message);

                    }

                },new RxSubscriber<Throwable>(mContext){


                    // Receives the Throwable of a failed request: it prints the stack trace, logs
                    // the message and passes that message to showErrorTip. getMessage may return
                    // null for exceptions created without a message.
                    @Override
                    protected void _onNext(Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e("LJ", "返回结果错误 ====" + throwable.getMessage());
                        mView.showErrorTip(throwable.getMessage());
                    }
                    @Override
                    protected void _onError(String message) {
                        Log.e("LJ", "返回结果错误 ====" + message);
                    }
                });
        // Registers the subscription with mRxManage so it is tracked with the presenter's other
        // requests.
        mRxManage.add(disposable);
    }
}
