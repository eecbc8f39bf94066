package com.ixtevex.android;

/**
 * The sign-in page could not be loaded.
 */
public class DialogError extends Throwable {
	/**
	 * The message holds the WebView error description and the failing URL, joined by a space.
	 */
	public DialogError(String message) {
		super(message);
	}
}
