package com.galmevex.ozo.net.baserx;

import android.content.Context;

import com.galmevex.ozo.util.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * A consumer of one request's answers (or, as the second consumer, of its error): _onNext gets
 * the item, and _onError the message of anything _onNext throws.
 */
public abstract class RxSubscriber<T> implements Consumer<T> {

    public RxSubscriber(Context context) {
    }

    @Override
    public void accept(T t) {
        try {
            _onNext(t);
        } catch (Exception e) {
            LogUtils.loge("RxSubscriber", String.valueOf(e));
            _onError(e.getMessage());
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
