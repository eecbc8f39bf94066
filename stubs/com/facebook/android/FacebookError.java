/*
 * Stand-in for the Facebook SDK's FacebookError (not rebuilt): the service answered an error.
 */
package com.facebook.android;

public class FacebookError extends Throwable {
	public FacebookError(String message) {
		super(message);
	}
}
