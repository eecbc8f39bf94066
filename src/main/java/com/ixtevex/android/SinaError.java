package com.ixtevex.android;

/**
 * Sina Weibo answered the sign-in with an error.
 */
public class SinaError extends Throwable {
	/**
	 * The message is the value of the callback URL's error query parameter.
	 */
	public SinaError(String message) {
		super(message);
	}
}
