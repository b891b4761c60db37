/*
 * Shows one web page, whose URL comes from the UrlPath intent extra, in a WebView with a progress
 * bar and a close button. Links tapped inside the page load in the same WebView instead of being
 * handed to another app. All cookies are wiped each time the activity is created. Any close,
 * whether by the button or another call to finish, notifies the Unity object Main through
 * OnWebViewBackCallback.
 */
package com.app.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calvifen.snake.R;
import com.unity3d.player.UnityPlayer;

public class WebViewActivity extends Activity {

	private String m_url;
	public static final String URLPATH = "UrlPath";
	private ImageView close;


	/**
	 * Every route that closes the activity passes through here, including the system back key,
	 * whose default handling calls finish.
	 */
	@Override
	public void finish() {
		UnityPlayer.UnitySendMessage("Main", "OnWebViewBackCallback", "");
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Intent intent = getIntent();
		m_url = intent.getStringExtra(URLPATH);
		final ProgressBar	progressBar = findViewById(R.id.myProgressBar);
		// webView
		WebView webView = findViewById(R.id.webView);
		webView.loadUrl(m_url);

		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		clearWebViewCache();
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// The bar hides at 100, and the next load that reports less than 100 shows it
				// again, so it reappears for each navigation.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
				}else{
					if(View.INVISIBLE == progressBar.getVisibility()){
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		close = findViewById(R.id.act_reward_back);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Clears every cookie held by the shared CookieManager, which affects all WebViews in the app,
	 * not only this one.
	 */
	public void clearWebViewCache() {
		// 清理Cookies
		CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
		CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
		cookieManager.removeAllCookie();// Removes all cookies.

	}

	/**
	 * 设置webview代理
	 */
	private class WebViewClient extends android.webkit.WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView, so no
			// external browser opens.
			view.loadUrl(url);
			return true;
		}
	}


}
