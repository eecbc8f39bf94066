/*
 * Stand-in for the Facebook SDK's Util (not rebuilt): parses a Graph API answer.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
	/** Returns the answer as JSON; an answer that holds an error throws it as a FacebookError. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// A bare "true" or "false" answer throws JSONException here, while the Facebook SDK's
		// parseJson handles both.
		JSONObject json = new JSONObject(response);
		if (json.has("error"))
			throw new FacebookError(json.getJSONObject("error").optString("message"));
		return json;
	}
}
