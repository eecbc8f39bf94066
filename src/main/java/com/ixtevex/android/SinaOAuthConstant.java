/*
 * Holds one lazily created Weibo client for the whole process, together with the request token and
 * access token of the sign-in. Both tokens stay null until something sets them, and every caller
 * reaches all three through getInstance.
 */
package com.ixtevex.android;

import weibo4andriod.Weibo;
import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

/**
 * The one Weibo client of the app and the tokens of its sign-in.
 */
public class SinaOAuthConstant {
	private static SinaOAuthConstant sInstance;

	private Weibo mWeibo = new Weibo();
	private AccessToken mAccessToken;
	private RequestToken mRequestToken;

	/**
	 * Synchronized, so two threads asking at once still get the same instance. The getters and
	 * setters below are not synchronized.
	 */
	public static synchronized SinaOAuthConstant getInstance() {
		if (sInstance == null)
			sInstance = new SinaOAuthConstant();
		return sInstance;
	}

	public Weibo getWeibo() {
		return mWeibo;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	public RequestToken getRequestToken() {
		return mRequestToken;
	}

	public void setRequestToken(RequestToken requestToken) {
		mRequestToken = requestToken;
	}
}
