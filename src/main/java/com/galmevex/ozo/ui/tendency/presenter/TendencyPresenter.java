/*
 * Drives the tendency screen: each request method takes an Observable from mModel, passes it
 * through the response and scheduler transformers, and routes the outcome to mView. The resulting
 * Disposable is kept in mRxManage. Chart requests stop the loading indicator on every shown path,
 * showing chart data only for state 200 and the no-data view otherwise. Tag requests update the
 * view only on state 200 and ignore every other outcome.
 */
package com.galmevex.ozo.ui.tendency.presenter;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.tendency.bean.TendencyDataBean;
import com.galmevex.ozo.ui.tendency.bean.TendencyTagBean;
import com.galmevex.ozo.ui.tendency.contract.TendencyContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class TendencyPresenter extends TendencyContract.Presenter {
    @Override
    public void getTendencyData(String tag, String date) {
        Disposable disposable = mModel.getTendencyData(tag, date)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<TendencyDataBean>>(mContext) {
                        @Override
                        protected void _onNext(BaseResponse<TendencyDataBean> response) {
                            mView.stopLoading();
                            // A response that reaches here with a state other than 200 is shown as
                            // no data rather than as an error.
                            if (response.getState() == 200) {
                                mView.setTendencyChartData(response.getData());
                            } else {
                                mView.setTendencyNoData();
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            // Failures also stop loading, so the indicator does not stay on after
                            // an error.
                            mView.stopLoading();
                            mView.setTendencyNoData();
                        }

                },new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable response) {
                        mView.stopLoading();
                        mView.setTendencyNoData();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.setTendencyNoData();
                    }
                });
        // Keeping the subscription in mRxManage lets it be disposed together with the presenter's
        // other requests.
        mRxManage.add(disposable);
    }

    @Override
    public void getTendencyTags() {
        Disposable disposable = mModel.getTendencyTags()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse<List<TendencyTagBean>>>(mContext) {
                        @Override
                        protected void _onNext(BaseResponse<List<TendencyTagBean>> response) {
                            // Non-200 states and every failure path below leave the current tags
                            // untouched and show nothing to the user.
                            if (response.getState() == 200)
                                mView.setTendencyTags(response.getData());
                        }

                        @Override
                        protected void _onError(String message) {
                        }

                },new RxSubscriber<Throwable>(mContext) {
                    @Override
                    protected void _onNext(Throwable response) {
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                });
        mRxManage.add(disposable);
    }
}
