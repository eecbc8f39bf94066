/*
 * Stand-in for weibo4andriod's AccessToken (the Sina Weibo client, not rebuilt).
 */
package weibo4andriod.http;

public class AccessToken {
	private String mToken;
	private String mTokenSecret;

	public AccessToken(String token, String tokenSecret) {
		mToken = token;
		mTokenSecret = tokenSecret;
	}

	public String getToken() {
		return mToken;
	}

	public String getTokenSecret() {
		return mTokenSecret;
	}
}
