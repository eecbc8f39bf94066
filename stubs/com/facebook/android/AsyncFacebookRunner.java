/*
 * Stand-in for the Facebook SDK's asynchronous Graph API runner (not rebuilt): "/me" answers the
 * signed-in user on a background thread; anything else, or no session, is a Facebook error.
 */
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
	private Facebook mFb;

	public interface RequestListener {
		public void onComplete(String response);
		public void onIOException(IOException e);
		public void onFileNotFoundException(FileNotFoundException e);
		public void onMalformedURLException(MalformedURLException e);
		public void onFacebookError(FacebookError e);
	}

	public AsyncFacebookRunner(Facebook fb) {
		mFb = fb;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				if (!mFb.isSessionValid() || !graphPath.equals("/me"))
					listener.onFacebookError(new FacebookError("Cannot request " + graphPath));
				else
					listener.onComplete("{\"id\":\"" + Math.abs(mFb.getAccessToken().hashCode())
							+ "\",\"name\":\"Stand-in user\"}");
			}
		}.start();
	}
}
