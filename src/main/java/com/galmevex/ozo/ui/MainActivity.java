/*
 * Hosts the three tabs in one container. Each fragment is created and added the first time its
 * radio button is checked; after that it is only hidden and shown, so its views and state survive
 * tab switches. Each switch is one transaction that hides every existing tab and then shows the
 * chosen one. The screen extends the raw BaseActivity, so it has no presenter or model.
 */
package com.galmevex.ozo.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.ui.home.fragment.HomeFragment;
import com.galmevex.ozo.ui.mine.fragment.MineFragment;
import com.galmevex.ozo.ui.tendency.fragment.TendencyFragment;

/**
 * The main screen: the home, trend and mine tabs. The trend tab is refreshed each time it is
 * shown again, so it follows the current member.
 */
public class MainActivity extends BaseActivity {
    /**
     * Each stays null until its tab is first shown.
     */
    private HomeFragment homeFragment;
    private TendencyFragment tendencyFragment;
    private MineFragment mineFragment;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        RadioGroup tabs = findViewById(R.id.rg_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        // The listener fires only on later changes, so the first tab is shown by hand.
        showTab(R.id.rb_home);
    }

    @Override
    public void initEvent() {
    }

    private void showTab(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Tabs not yet created are null and are skipped, since hide needs a fragment.
        for (Fragment fragment : new Fragment[]{homeFragment, tendencyFragment, mineFragment}) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (tabId == R.id.rb_home) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transaction.add(R.id.main_container, homeFragment);
            }
            transaction.show(homeFragment);
        } else if (tabId == R.id.rb_tendency) {
            if (tendencyFragment == null) {
                tendencyFragment = new TendencyFragment();
                transaction.add(R.id.main_container, tendencyFragment);
            } else {
                // A freshly added fragment loads through its own lifecycle; only a reused one is
                // refreshed here.
                tendencyFragment.onFreshData();
            }
            transaction.show(tendencyFragment);
        } else if (tabId == R.id.rb_mine) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                transaction.add(R.id.main_container, mineFragment);
            }
            transaction.show(mineFragment);
        }
        // An unknown id leaves every tab hidden. commit only schedules the transaction, so it runs
        // later on the main thread.
        transaction.commit();
    }
}
