/*
 * Takes a title and a URL from the starting intent, shows the title in the TitleBar (whose back
 * button finishes the screen) and loads the URL in the WebView.
 */
package com.galmevex.ozo.ui.login.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.view.TitleBar;

/**
 * Shows the page of the extra "url" under the extra "title".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setOnClickBackListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initEvent() {
    }
}
