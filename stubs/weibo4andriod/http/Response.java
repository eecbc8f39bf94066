/*
 * Stand-in for weibo4andriod's Response (the Sina Weibo client, not rebuilt): the service's answer.
 */
package weibo4andriod.http;

import weibo4andriod.WeiboException;
import weibo4andriod.org.json.JSONException;
import weibo4andriod.org.json.JSONObject;

public class Response {
	private String mBody;

	public Response(String body) {
		mBody = body;
	}

	public JSONObject asJSONObject() throws WeiboException {
		try {
			return new JSONObject(mBody);
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}
}
