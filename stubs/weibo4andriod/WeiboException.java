/*
 * Stand-in for weibo4andriod's WeiboException (the Sina Weibo client, not rebuilt).
 */
package weibo4andriod;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Exception cause) {
		super(cause);
	}
}
