/*
 * Sets up every screen in onCreate and tears it down in onDestroy. onCreate adds the screen to
 * AppManager's stack, registers it on the default EventBus and starts the immersion bar, all
 * before the layout. It then builds the presenter and model by reflection from the subclass's
 * generic arguments and gives the presenter this screen as its context, so the subclass hooks can
 * use both. onDestroy reverses the EventBus and stack registrations and lets the presenter drop
 * its requests. newInstance is shared with BaseFragment.
 */
package com.galmevex.ozo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galmevex.ozo.baseapp.AppManager;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the screens. The generic arguments name the presenter and the model, which are created
 * here; the order is setContentView, presenter and model, initPresenter, initView, initEvent.
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    public T mPresenter;
    public E mModel;
    protected ImmersionBar mImmersionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // EventBus refuses to register a class with no @Subscribe method; the empty onEvent below
        // makes registration succeed for screens that subscribe to nothing.
        EventBus.getDefault().register(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        setContentView(getLayoutId());
        // getClass() is the concrete screen, so for X extends BaseActivity<FooPresenter, FooModel>
        // index 0 yields a new FooPresenter and index 1 a new FooModel. A screen extending the raw
        // BaseActivity, such as MainActivity, gets null for both.
        mPresenter = newInstance(getClass(), 0);
        mModel = newInstance(getClass(), 1);
        if (mPresenter != null) {
            // Set before initPresenter so the subclass can already use the context there.
            mPresenter.mContext = this;
        }
        initPresenter();
        initView();
        initEvent();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    public abstract void initEvent();

    /**
     * Catch-all subscriber that keeps register() in onCreate valid; it receives every posted event
     * and ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null for raw screens, which have no presenter to dispose.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Creates the i-th generic argument of the screen's superclass, or null for a raw one.
     */
    @SuppressWarnings("unchecked")
    static <X> X newInstance(Class<?> screen, int i) {
        Type type = screen.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        // Each generic argument must be a plain class with an accessible no-argument constructor;
        // otherwise the failure surfaces here as an IllegalStateException thrown from onCreate.
        try {
            return ((Class<X>) ((ParameterizedType) type).getActualTypeArguments()[i]).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
