/*
 * Reads title and url from the launching intent's extras once, in initView. A missing title shows
 * as empty text, and a missing or empty url leaves the page blank. Back navigation first walks the
 * WebView history, and onDestroy detaches and destroys the view.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.base.BaseActivity;

/**
 * 网页：显示 extras 中 "url" 的页面，标题栏显示 "title"（隐私政策、广告落地页）。
 */
public class BaseWebViewActivity extends BaseActivity {

    /**
     * Kept in a field so onBackPressed and onDestroy can reach it; it is set to null once
     * destroyed.
     */
    private WebView webView;

    @Override
    public int getlayoutId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        TextView tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on so pages that rely on them load as they would
        // in a browser.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());

        Bundle extras = getIntent().getExtras();
        // Without extras the title stays as laid out and no page is loaded.
        if (extras != null) {
            tvTitle.setText(extras.getString("title", ""));
            String url = extras.getString("url");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 返回键先在网页内后退
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before destroy, so the layout holds no destroyed
        // view. The later null sends onBackPressed straight to the default.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
