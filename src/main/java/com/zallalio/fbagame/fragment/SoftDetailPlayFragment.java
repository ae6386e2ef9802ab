/*
 * Renders an HTML string, passed in through setHtmlContent, into a WebView each time the fragment
 * becomes visible to the user; loadData does nothing. initViews finds the WebView in the inflated
 * layout, so the content must be set before the fragment is shown.
 */
package com.zallalio.fbagame.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zallalio.fbagame.R;

public class SoftDetailPlayFragment extends BaseFragment {
	
	private String htmlContent; // html内容，这里是富文本内容

	private WebView webView;
	

	
	@Override
	public void loadData() {
	}

	@Override
	public void initViews() {
	
		webView = (WebView) rootView.findViewById(R.id.tv_content);
	}

	
	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_soft_detail_play, null);
		initViews();
        loadData();
		return rootView;
	}

	@Override
	protected void onUserVisibilityChanged(boolean isVisible) {
		if (isVisible) {
			// Reloads the whole page each time the fragment turns visible, as UTF-8 HTML with a
			// null base URL.
			webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
		}
	}
	public void setHtmlContent(String uri){
		this.htmlContent=uri;
	}
}
