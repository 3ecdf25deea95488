/*
 * Base screen for showing web content: it sets the shared layout and system bar padding, then
 * configures the WebView with JavaScript enabled and caching disabled. The WebView, title and
 * loading view are left in public fields for subclasses. Each subclass decides what the back
 * button does by implementing onBtnBackClick.
 */
package com.zenvavan.appphotoprint.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.util.SystemBarUtil;

/**
 * 顯示網頁用的基底 Activity，返回按鈕的行為由子類別實作
 */
public abstract class WebviewActivity extends Activity {

    //webview
    public WebView webview = null;
    /**
     * Holds this same instance, assigned in onCreate.
     */
    public Activity _activity = null;
    //標題與 loading 畫面
    public TextView textTitle;
    public View viewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        SystemBarUtil.applySystemBarPadding(this);

        //InitActivity
        _activity = this;

        textTitle = (TextView) findViewById(R.id.text_title);

        //Init webview
        webview = (WebView) findViewById(R.id.webview);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true); //設定 webview 需要使用 javascript
        // LOAD_NO_CACHE makes every load fetch from the network rather than the cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用快取機制，載入最新資料到 webview

        //initView
        viewLoading = findViewById(R.id.view_loading);
    }

    protected abstract void onBtnBackClick();

    /**
     * Public view handler that only delegates, so back behaviour lives entirely in the subclass.
     */
    public void onBackClick(View v) {
        onBtnBackClick();
    }
}
