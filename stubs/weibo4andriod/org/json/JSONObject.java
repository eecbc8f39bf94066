/*
 * Stand-in for weibo4andriod's bundled JSONObject (the Sina Weibo client, not rebuilt); hands on
 * to the platform's org.json.
 */
package weibo4andriod.org.json;

public class JSONObject {
	private org.json.JSONObject mJson;

	public JSONObject() {
		mJson = new org.json.JSONObject();
	}

	public JSONObject(String source) throws JSONException {
		try {
			mJson = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public boolean has(String key) {
		return mJson.has(key);
	}

	public String getString(String key) throws JSONException {
		try {
			return mJson.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/**
	 * Returns void and wraps failures in IllegalArgumentException, whereas org.json's put returns
	 * the object and throws JSONException.
	 */
	public void put(String key, String value) {
		try {
			mJson.put(key, value);
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String toString() {
		return mJson.toString();
	}
}
