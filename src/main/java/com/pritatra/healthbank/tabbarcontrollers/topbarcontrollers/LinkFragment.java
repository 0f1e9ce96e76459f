/*
 * Shows a web page in a WebView that fills the screen. The url is fixed when the fragment is
 * created, either passed in or taken from the current setting.
 */
package com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritatra.healthbank.GSAppDelegate;
import com.pritatra.healthbank.parentcontrollers.GSFragment;

public class LinkFragment extends GSFragment {

	private String mUrl;

	// Shows the current setting's link.
	public static LinkFragment newInstance() {
		return newInstance(GSAppDelegate.sharedApplication().settingObject.linkUrl);
	}

	public static LinkFragment newInstance(String url) {
		LinkFragment fragment = new LinkFragment();
		fragment.mUrl = url;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new WebView is made on each onCreateView, so returning through back loads the page
		// again.
		WebView webView = new WebView(getActivity());
		// Pages open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mUrl);
		return webView;
	}
}
