/*
 * Stand-in for the Facebook SDK's sign-in and posting service, which is not rebuilt here: sign-in
 * succeeds at once with a new access token, and a dialog records what it would post.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {
	private static final long SESSION_MILLIS = 60 * 60 * 1000;

	/** The action and parameters of the last dialog, as the service would have posted them. */
	public static String sLastDialogAction;
	public static Bundle sLastDialogParameters;

	private String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public interface DialogListener {
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		mAccessToken = UUID.randomUUID().toString();
		mAccessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		listener.onComplete(values);
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!isSessionValid()) {
			listener.onFacebookError(new FacebookError("No valid session for app " + mAppId));
			return;
		}
		sLastDialogAction = action;
		sLastDialogParameters = parameters;
		Bundle values = new Bundle();
		values.putString("post_id", UUID.randomUUID().toString());
		listener.onComplete(values);
	}

	/**
	 * An expiry of 0 counts as expired here, while the Facebook SDK treats 0 as a token that never
	 * expires.
	 */
	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mAccessExpires;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}
}
