/*
 * Stand-in for weibo4andriod's bundled JSONException (the Sina Weibo client, not rebuilt).
 */
package weibo4andriod.org.json;

public class JSONException extends Exception {
	public JSONException(Exception cause) {
		super(cause);
	}
}
