/*
 * Each broadcast this receiver gets constructs a new Airpush object with an app ID, an API key and
 * three boolean flags, and doing so is the receiver's only work.
 */
package com.veltadex.flippershell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// start airpush notification service
		Airpush airpush =
	        new Airpush(context, 
	        		"YOUR_AIRPUSH_APP_ID",
	        		"YOUR_AIRPUSH_API_KEY",
	                false,
	                true,
	                true);		
	}
}
