/*
 * Replacement for the Postmark e-mail API, which can't be had here: a small HTTP server on
 * loopback that takes POST /email as Postmark does. It checks the server token header and the
 * From and To fields, keeps each accepted message, and answers To, ErrorCode and Message.
 */
package postmark;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PostmarkServer implements HttpHandler {
	private final HttpServer mServer;
	private final String mToken;
	/** The messages accepted so far. */
	public final List<JSONObject> mMessages = Collections.synchronizedList(new ArrayList<JSONObject>());

	public PostmarkServer(String token) throws IOException {
		mToken = token;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/email", this);
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/email";
	}

	public void stop() {
		mServer.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 422;
		int errorCode;
		String message;
		String to = null;
		try {
			if (!mToken.equals(exchange.getRequestHeaders().getFirst("X-Postmark-Server-Token"))) {
				status = 401;
				errorCode = 10;
				message = "Bad or missing Server API token.";
			} else {
				JSONObject email = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String from = email.optString("From");
				to = email.optString("To");
				errorCode = 300;
				// Any value holding "@" passes here, a looser check than Postmark's own address
				// validation.
				if (!from.contains("@")) {
					message = "Invalid 'From' address: '" + from + "'.";
				} else if (!to.contains("@")) {
					message = "Invalid 'To' address: '" + to + "'.";
				} else {
					mMessages.add(email);
					status = 200;
					errorCode = 0;
					message = "OK";
				}
			}
		} catch (JSONException e) {
			errorCode = 402;
			message = "Received invalid JSON input.";
		}
		byte[] body;
		try {
			JSONObject answer = new JSONObject().put("ErrorCode", errorCode).put("Message", message);
			if (status == 200)
				answer.put("To", to).put("MessageID", UUID.randomUUID().toString());
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
