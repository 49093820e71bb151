/*
 * Drives the code-login screen: getCode and login each take a model Observable, check it with
 * ResponseTransformer.handleResult, switch threads via schedulerProvider and subscribe, handing
 * the Disposable to mRxManage. Results go to returnCode or returnLogin, and failures end in
 * showErrorTip with a message.
 */
package com.galmevex.ozo.ui.login.presenter;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.ui.login.contract.LoginContract;

import io.reactivex.disposables.Disposable;

public class LoginPresenter extends LoginContract.Presenter {
    @Override
    public void getCode(String phone) {
        // Response check first, then schedulers. Errors go to the second subscriber, which hands
        // their message to the view.
        Disposable subscribe = mModel.getCode(phone).compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse s) {
                        // Passes the response on without looking at its state, unlike login.
                        mView.returnCode(s);

                    }
                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                    }
                }, new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable throwable) {
                        mView.showErrorTip(throwable.getMessage());
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        // Not kept in a field; mRxManage holds it from here.
        mRxManage.add(subscribe);
    }

    @Override
    public void login(String phone, String code) {
        // Same chain as getCode, but the view only gets the LoginBean, not the whole response.
        Disposable subscribe = mModel.login(phone, code).compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<LoginBean>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<LoginBean> s) {
                        // Only an accepted answer's data is passed on; a refused one shows its
                        // message.
                        if (s.getState() == 200) {
                            mView.returnLogin(s.getData());
                        } else {
                            // So a state of 401, for example, never reaches returnLogin.
                            mView.showErrorTip(s.getMsg());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Three routes can show a tip here: a refused state, an _onError message,
                        // and a throwable from the second subscriber.
                        mView.showErrorTip(message);
                    }
                }, new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable throwable) {
                        mView.showErrorTip(throwable.getMessage());
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        mRxManage.add(subscribe);

    }
}
