/*
 * Sends the logout request and reports the outcome to the view. The model's observable goes
 * through ResponseTransformer and the scheduler provider. A delivered response reaches
 * returnLoginOut, and failures end in showErrorTip.
 */
package com.galmevex.ozo.ui.mine.presenter;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.mine.contract.LoginOutContract;

import io.reactivex.disposables.Disposable;

public class LoginOutPresenter extends LoginOutContract.Presenter{
    @Override
    public void loginOut() {
        // Errors can arrive two ways: as a message in the first subscriber's _onError, or as a
        // Throwable in the second subscriber. Both show the message through showErrorTip; the
        // second subscriber's own _onError does nothing.
        Disposable disposable = mModel.loginOut()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse>(mContext) {
                               @Override
                               protected void _onNext(BaseResponse s) {
                                   mView.returnLoginOut(s);
                               }

                               @Override
                               protected void _onError(String message) {
                                   mView.showErrorTip(message);
                               }
                           }
                        , new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable throwable) {
                        mView.showErrorTip(throwable.getMessage());
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        // The disposable is handed to mRxManage along with the presenter's other subscriptions.
        mRxManage.add(disposable);
    }
}
