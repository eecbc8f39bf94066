/*
 * Shows a full-screen WebView with JavaScript on the given URL and watches where it navigates. A
 * navigation to a URL beginning with CALLBACK_URL is stopped and its query parameters are copied
 * into a Bundle. The dialog then closes, and the listener gets onSinaError when an error parameter
 * is present, or onComplete otherwise. A load failure closes the dialog and reports onError, and
 * cancelling the dialog reports onCancel.
 */
package com.ixtevex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the Sina Weibo sign-in page; when the page goes on to the callback URL, its query is
 * handed to the listener as a Bundle.
 */
public class SinaWeiboDialog extends Dialog {
	static final String CALLBACK_URL = "fatdiversscanner://login";

	public interface DialogListener {
		public void onComplete(Bundle values);
		public void onError(DialogError e);
		public void onSinaError(SinaError e);
		public void onCancel();
	}

	private String mUrl;
	private DialogListener mListener;

	public SinaWeiboDialog(Activity context, String url, DialogListener listener) {
		super(context);
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SinaWebViewClient());
		webView.loadUrl(mUrl);
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// dismiss() does not run this listener, so after onComplete, onSinaError or onError the
		// listener gets no onCancel as well.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mListener.onCancel();
			}
		});
	}

	private class SinaWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A prefix match, so the callback URL with any query counts. Every other URL returns
			// false and loads in the WebView as usual.
			if (!url.startsWith(CALLBACK_URL))
				return false;
			Uri uri = Uri.parse(url);
			Bundle values = new Bundle();
			// For a name given twice, getQueryParameter keeps the first value, e.g. ?code=a&code=b
			// puts code=a.
			for (String name : uri.getQueryParameterNames())
				values.putString(name, uri.getQueryParameter(name));
			dismiss();
			if (values.containsKey("error"))
				mListener.onSinaError(new SinaError(values.getString("error")));
			else
				mListener.onComplete(values);
			// True tells the WebView not to load the callback URL itself.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			dismiss();
			mListener.onError(new DialogError(description + " " + failingUrl));
		}
	}
}
