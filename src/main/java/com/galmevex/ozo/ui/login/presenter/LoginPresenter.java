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
        // Response check first, then schedulers. Errors go to the empty second subscriber, so the
        // view hears nothing on failure.
        Disposable subscribe = mModel.getCode(phone).compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse s) {
                        mView.returnCode(s);

                    }
                    @Override
                    protected void _onError(String message) {
                    }
                }, new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        // Held in mRxManage with the presenter's other subscriptions.
        mRxManage.add(subscribe);
    }

    @Override
    public void login(String phone, String code) {
        Disposable subscribe = mModel.login(phone, code).compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<LoginBean>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<LoginBean> s) {
                        // Only the data payload is passed on; state and message are dropped here.
                        mView.returnLogin(s.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }, new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        // Tracked in mRxManage like getCode.
        mRxManage.add(subscribe);

    }
}
