/*
 * Stand-in for the Facebook SDK's DialogError (not rebuilt): a dialog page could not be loaded.
 */
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
