/*
 * Stand-in for weibo4andriod's Weibo, the Sina Weibo sign-in and posting service, which is not
 * rebuilt here. It issues the tokens of the sign-in, and an upload with a token it issued decodes
 * the percent-encoded status and answers it back with a creation time; otherwise it answers an
 * error as the service does.
 */
package weibo4andriod;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import weibo4andriod.http.AccessToken;
import weibo4andriod.http.ImageItem;
import weibo4andriod.http.RequestToken;
import weibo4andriod.http.Response;
import weibo4andriod.org.json.JSONObject;

public class Weibo {
	static final String CREATED_AT_FORMAT = "EEE MMM dd HH:mm:ss Z yyyy";

	private Set<String> mIssuedTokens = new HashSet<String>();
	private String mToken;

	/** The last status and image that were posted. */
	public String mLastStatus;
	public ImageItem mLastImage;

	public RequestToken getOAuthRequestToken(String callbackUrl) throws WeiboException {
		if (System.getProperty("weibo4j.oauth.consumerKey") == null)
			throw new WeiboException("No consumer key");
		return new RequestToken(this, UUID.randomUUID().toString(), callbackUrl);
	}

	public AccessToken issueAccessToken() {
		AccessToken token = new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		mIssuedTokens.add(token.getToken());
		return token;
	}

	public void setToken(String token, String tokenSecret) {
		mToken = token;
	}

	public Response uploadStatusGetResponse(String status, ImageItem item) throws WeiboException {
		JSONObject answer = new JSONObject();
		String text;
		try {
			text = URLDecoder.decode(status, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new WeiboException(e);
		}
		if (!mIssuedTokens.contains(mToken))
			answer.put("error", "40302:Error: auth faild!");
		else if (text.length() > 140)
			answer.put("error", "40025:Error: text too long, please input text less than 140 characters!");
		else if (item == null || item.getContent().length == 0)
			answer.put("error", "40045:Error: not supported image type!");
		else {
			mLastStatus = text;
			mLastImage = item;
			answer.put("created_at", new SimpleDateFormat(CREATED_AT_FORMAT, Locale.US).format(new Date()));
			answer.put("text", text);
		}
		return new Response(answer.toString());
	}
}
