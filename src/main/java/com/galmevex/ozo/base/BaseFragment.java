/*
 * Gives each tab the same setup as BaseActivity, but tied to the fragment's view. The layout is
 * inflated first, then EventBus registration and the reflective presenter and model, whose context
 * is the hosting activity. onDestroyView undoes the registration and disposes the presenter's
 * requests, so a recreated view registers afresh.
 */
package com.galmevex.ozo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the tabs, built the same way as BaseActivity: layout, presenter and model,
 * initPresenter, initView, initEvent.
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    protected View rootView;
    public T mPresenter;
    public E mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        EventBus.getDefault().register(this);
        mPresenter = BaseActivity.newInstance(getClass(), 0);
        mModel = BaseActivity.newInstance(getClass(), 1);
        if (mPresenter != null) {
            mPresenter.mContext = getActivity();
        }
        initPresenter();
        initView(rootView);
        initEvent();
        return rootView;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView(View rootView);

    protected abstract void initEvent();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView; a second register without this would throw.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
