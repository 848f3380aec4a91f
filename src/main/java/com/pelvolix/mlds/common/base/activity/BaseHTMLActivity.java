/*
 * A PlainActivity that fills its layout with a WebView loading the URL of the HTMLParamsBean
 * passed as "serializeEntity", with the bean's name as its title.
 */
package com.pelvolix.mlds.common.base.activity;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;

public class BaseHTMLActivity extends PlainActivity {

	@Override
	protected void initEvent() {
		super.initEvent();
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		((ViewGroup) baseView).addView(webView, -1, -1);
		webView.loadUrl(bean().getUrl());
	}

	@Override
	protected String title() {
		return bean().getName();
	}

	@Override
	protected String content() {
		// The page replaces the text, so the text view is left empty.
		return "";
	}

	private HTMLParamsBean bean() {
		return (HTMLParamsBean) getIntent().getSerializableExtra("serializeEntity");
	}
}
