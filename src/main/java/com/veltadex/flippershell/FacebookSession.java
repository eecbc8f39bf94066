package com.veltadex.flippershell;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * The signed-in Facebook user, kept in the preferences so that later posts skip the sign-in.
 */
public class FacebookSession {
	private static final String PREFS = "facebook-session";
	/**
	 * Static, so the Facebook whose sign-in is under way outlives the activity that started it,
	 * until save clears it.
	 */
	private static Facebook sWaitingForAuth;

	private Facebook mFb;
	private String mUid;
	private String mName;

	public FacebookSession(Facebook fb, String uid, String name) {
		mFb = fb;
		mUid = uid;
		mName = name;
	}

	public Facebook getFb() {
		return mFb;
	}

	/** Keeps the Facebook whose sign-in is under way until its session is saved. */
	public static void waitForAuthCallback(Facebook fb) {
		sWaitingForAuth = fb;
	}

	public void save(Context context) {
		// commit writes synchronously, so a restore straight after sees these values.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
			.putString("access_token", mFb.getAccessToken())
			.putLong("access_expires", mFb.getAccessExpires())
			.putString("uid", mUid)
			.putString("name", mName)
			.commit();
		// Cleared only when this session's own Facebook is the one waiting; another sign-in under
		// way is kept.
		if (sWaitingForAuth == mFb)
			sWaitingForAuth = null;
	}

	/** Returns the saved session, or null when none is saved or it has expired. */
	public static FacebookSession restore(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString("access_token", null);
		if (token == null)
			return null;
		Facebook fb = new Facebook(context.getString(R.string.facebook_app_id));
		fb.setAccessToken(token);
		// A missing expiry reads as 0, and isSessionValid then decides.
		fb.setAccessExpires(prefs.getLong("access_expires", 0));
		if (!fb.isSessionValid())
			return null;
		return new FacebookSession(fb, prefs.getString("uid", null), prefs.getString("name", null));
	}
}
