/*
 * Stand-in for the Airpush ad SDK, an ad service that is not rebuilt here: it only logs that its
 * notification service was started, with the app id and key it was given.
 */
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean testMode, boolean pushAds, boolean iconAds) {
		Log.i("Airpush", "notification service started for " + context.getPackageName()
				+ ": app id " + appId + ", api key " + apiKey);
	}
}
