/*
 * Stand-in for weibo4andriod's RequestToken (the Sina Weibo client, not rebuilt): the token of a
 * sign-in under way, traded for an access token with the verifier that the sign-in page gives.
 */
package weibo4andriod.http;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;

public class RequestToken {
	private Weibo mWeibo;
	private String mToken;
	private String mCallbackUrl;

	public RequestToken(Weibo weibo, String token, String callbackUrl) {
		mWeibo = weibo;
		mToken = token;
		mCallbackUrl = callbackUrl;
	}

	public String getAuthenticationURL() {
		return "https://api.t.sina.com.cn/oauth/authenticate?oauth_token=" + mToken + "&oauth_callback=" + mCallbackUrl;
	}

	public AccessToken getAccessToken(String verifier) throws WeiboException {
		if (verifier.length() == 0)
			throw new WeiboException("No verifier");
		return mWeibo.issueAccessToken();
	}
}
