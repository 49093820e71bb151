/*
 * Uploads one weighing result through the model. On success it stores the returned data under
 * "data_id" in SPUtils and then hands the response to the view. Failures are only logged and never
 * shown on the view.
 */
package com.galmevex.ozo.ui.home.presenter;

import android.content.Context;
import android.util.Log;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.net.baserx.RxSubscriber;
import com.galmevex.ozo.net.response.ResponseTransformer;
import com.galmevex.ozo.ui.home.bean.WeightResultBean;
import com.galmevex.ozo.ui.home.contract.WeighingContract;
import com.galmevex.ozo.util.SPUtils;

import io.reactivex.disposables.Disposable;

public class WeighingPresenter extends WeighingContract.Presenter {


    /**
     * The context argument is used only for SPUtils.put, while the subscribers use the inherited
     * mContext.
     */
    @Override
    public void postMeasurementData(Context context, String Token, WeightResultBean weightResultBean,String memberId) {

        Disposable disposable = mModel.postMeasurementData(Token,weightResultBean,memberId)
                .compose(ResponseTransformer.handleResult()).compose(schedulerProvider.applySchedulers())
                .subscribe(new RxSubscriber<BaseResponse>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse s) {
                        Log.e("LJ", "返回成功" + s.getData());
                        // The returned data is saved only when it is non-null, so a missing value
                        // leaves any earlier "data_id" in place.
                        if (s!=null&&s.getData() != null) {
                            SPUtils.put(context, "data_id", s.getData());
                        }
                        // The view is notified whether or not "data_id" was written.
                        mView.returnToken(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        // The failure message goes only to the log under tag "LJ".
                        Log.e("LJ", "返回失败===" + message);
                    }

                },new RxSubscriber<Throwable>(mContext){
                    @Override
                    protected void _onNext(Throwable throwable) {

                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
        // Registers the upload subscription with mRxManage.
        mRxManage.add(disposable);
    }
}
