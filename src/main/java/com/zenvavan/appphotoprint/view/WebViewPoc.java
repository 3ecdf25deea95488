/*
 * A WebView subclass that offers all four WebView constructors, so it can be created in code or
 * inflated from layout XML.
 */
package com.zenvavan.appphotoprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewPoc extends WebView {

	public WebViewPoc(Context context) {
		super(context);
	}
	
	public WebViewPoc(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WebViewPoc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public WebViewPoc(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	
	/**
	 * Forwards the URL and the post body to WebView unchanged and adds no behaviour of its own.
	 */
	@Override
	public void postUrl(String url, byte[] postData) {
		super.postUrl(url, postData);
	}

}
