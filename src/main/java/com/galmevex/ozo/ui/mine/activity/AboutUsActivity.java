/*
 * Sets the TitleBar's title and makes back finish the screen, then shows the app name followed by
 * the versionName read from PackageManager.
 */
package com.galmevex.ozo.ui.mine.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.view.TitleBar;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("关于我们");
        titleBar.setOnClickBackListener(v -> finish());
        // Starts empty, so if the lookup fails the text is just the name and a trailing space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + version);
    }

    @Override
    public void initEvent() {
    }
}
