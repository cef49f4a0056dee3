/*
 * Shows a URL full-screen in a WebView, taking the URL, title and an optional POST body from the
 * intent extras. onCreate styles the window, inflates the layout and calls initViews. initViews
 * shows the shared LoadingDialog, sets up the title bar, installs the clients through setupWebView
 * and then loads the page; onPageFinished and onPause hide the dialog again. The title field is
 * shared with the chrome client, which fills it from the page when no title was passed. Back
 * presses walk the WebView history before the page closes.
 */
package com.talnovex.milo.milo.widget.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talnovex.milo.common.utils.StatusBarUtil;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.other.JsBridge;

public class CommonWebPage extends Activity {

	public static final String EXTRA_URL = "webview_url";
	public static final String EXTRA_TITLE = "webview_title";
	public static final String EXTRA_POSTDATA = "webview_postdata";

	private WebView webView;
	private ImageView backButton;
	private TextView titleView;
	private View titleLayout;
	private View titleDivider;
	String title = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		// The status bar utilities run before super.onCreate, so the window style is applied
		// before any content is set.
		StatusBarUtil.applyWindowStyle(this);
		StatusBarUtil.applyStatusBarStyle(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview_layout);
		initViews();
	}

	public void initViews() {
		titleLayout = this.findViewById(R.id.ll_title);
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		webView = (WebView) this.findViewById(R.id.webview);

		titleDivider = this.findViewById(R.id.view_line);
		LoadingDialog.getInstance(this).show();

		String url = "";
		String postdata = "";
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			url = extra.getString(CommonWebPage.EXTRA_URL);
			title = extra.getString(CommonWebPage.EXTRA_TITLE);
			postdata = extra.getString(CommonWebPage.EXTRA_POSTDATA);
		}

		titleView.setText(title);

		// The literal title "NO_TITLE" hides the whole title bar and its divider; any other value,
		// including null, keeps them visible.
		if ("NO_TITLE".equals(title)) {
			titleLayout.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			titleDivider.setVisibility(View.VISIBLE);
		}

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		setupWebView();

		// A non-empty postdata is sent as a POST using the string's bytes in the default charset;
		// otherwise, including when the extra is missing, a plain GET is made.
		if(!TextUtils.isEmpty(postdata))
			webView.postUrl(url, postdata.getBytes());
		else
			webView.loadUrl(url);
		Log.e("H5URL", "H5URL  " + url);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonWebPage.this.finish();
			}
		});
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView() {

		JsBridge jsBridge = new JsBridge(webView);
		webView.addJavascriptInterface(jsBridge, "mobilejs");

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String t) {
				super.onReceivedTitle(view, t);
				// The page's title is used only when none came from the extras, so a passed title
				// is never replaced.
				if (TextUtils.isEmpty(title)) {
					if (!TextUtils.isEmpty(t)) {
						title = t;
						if (titleView != null)
							titleView.setText(title);
					}
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Runs on every progress update and hides the element with id logo and the first
				// element with class pull-right as soon as they exist in the page.
				view.loadUrl("javascript:(function() { " +
						"document.getElementById('logo').style.display='none';" +
						"})()");
				view.loadUrl("javascript:(function() { " +
						"document.getElementsByClassName('pull-right')[0].style.display='none'; " +
						"})()");
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String stringUrl) {
				Log.e("H5URL", "H5URL  " + stringUrl);
				// Every navigation is loaded in this same WebView and true is returned, so links
				// never leave for another app.
				view.loadUrl(stringUrl);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LoadingDialog.getInstance(CommonWebPage.this).hide();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();

	}

	@Override
	protected void onPause() {
		LoadingDialog.getInstance(this).hide();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
		System.gc();
	}

}
