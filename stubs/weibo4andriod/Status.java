/*
 * Stand-in for weibo4andriod's Status (the Sina Weibo client, not rebuilt): a posted status.
 */
package weibo4andriod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import weibo4andriod.http.Response;
import weibo4andriod.org.json.JSONException;
import weibo4andriod.org.json.JSONObject;

public class Status {
	private Date mCreatedAt;

	public Status(Response res) throws WeiboException {
		JSONObject json = res.asJSONObject();
		try {
			// Reads only created_at, while the library's Status also parses id, text and user.
			if (json.has("created_at"))
				mCreatedAt = new SimpleDateFormat(Weibo.CREATED_AT_FORMAT, Locale.US).parse(json.getString("created_at"));
		} catch (JSONException e) {
			throw new WeiboException(e);
		} catch (ParseException e) {
			throw new WeiboException(e);
		}
	}

	public Date getCreatedAt() {
		return mCreatedAt;
	}
}
