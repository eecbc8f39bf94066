/*
 * Sends the boot-completed broadcast to the app under Robolectric and runs the main looper so the
 * receiver and anything it posts get run. It then passes when any log entry under the tag read
 * below names the configured app id and API key.
 */
package com.veltadex.flippershell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootStartsTheAirpushService() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		boolean started = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Airpush"))
			started |= item.msg.contains("app id YOUR_AIRPUSH_APP_ID, api key YOUR_AIRPUSH_API_KEY");
		assertTrue(started);
	}
}
