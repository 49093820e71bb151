package com.galmevex.ozo.base;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: the screen hands it its context, then setVM gives it its view and
 * model. Requests go in mRxManage and are disposed with the screen.
 */
public abstract class BasePresenter<T, E> {
    public Context mContext;
    public T mView;
    public E mModel;
    public CompositeDisposable mRxManage = new CompositeDisposable();
    protected SchedulerProvider schedulerProvider = new SchedulerProvider();

    public void setVM(T v, E m) {
        this.mView = v;
        this.mModel = m;
    }

    public void onDestroy() {
        mRxManage.clear();
    }

    /**
     * Requests run on the io scheduler and answer on the main thread.
     */
    public static class SchedulerProvider {
        public <R> ObservableTransformer<R, R> applySchedulers() {
            return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
