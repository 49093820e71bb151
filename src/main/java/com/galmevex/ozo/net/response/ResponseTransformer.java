package com.galmevex.ozo.net.response;

import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.util.LogUtils;

import io.reactivex.ObservableTransformer;

public class ResponseTransformer {

    /**
     * Passes every answer on, refused ones too, since the presenters test the state themselves;
     * a refused answer's message is logged.
     */
    public static <T> ObservableTransformer<T, T> handleResult() {
        return upstream -> upstream.doOnNext(response -> {
            if (response instanceof BaseResponse && ((BaseResponse) response).getState() != 200) {
                LogUtils.loge("ResponseTransformer", ((BaseResponse) response).getMsg());
            }
        });
    }
}
