/*
 * Runs a real HTTP server on the loopback address for each test and posts to it with
 * PostClient.sendPost. The handler records the request's Content-Encoding, its X-Token header and
 * the body, unzipped when it came gzipped. It answers "echo" followed by the body length. Fields
 * set before the call choose the status and whether the answer is gzipped. The tests pin the body
 * size at which sending switches to gzip, and the error thrown for a failing status.
 */
package com.sydaria.device.android.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sydaria.device.core.exception.SdkException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostClientTest {
	HttpServer mServer;
	String mUrl;
	int mStatus = 200;
	boolean mGzipAnswer;
	String mContentEncoding;
	String mToken;
	byte[] mReceived;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build mUrl. The
		// handler's fields start fresh per test, since JUnit makes a new instance for each one.
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/post", (HttpExchange exchange) -> {
			mContentEncoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
			mToken = exchange.getRequestHeaders().getFirst("X-Token");
			InputStream in = exchange.getRequestBody();
			// mReceived holds the decoded body, so the assertions compare it with the bytes sent,
			// not the compressed ones.
			mReceived = ("gzip".equals(mContentEncoding) ? new GZIPInputStream(in) : in).readAllBytes();
			byte[] answer = ("echo " + mReceived.length).getBytes(StandardCharsets.UTF_8);
			if (mGzipAnswer) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				OutputStream zipper = new GZIPOutputStream(zipped);
				zipper.write(answer);
				zipper.close();
				answer = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			// A fixed length lets the client read the answer to its end.
			exchange.sendResponseHeaders(mStatus, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		mServer.start();
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/post";
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	static byte[] bytes(int length) {
		byte[] data = new byte[length];
		// The same byte throughout, so two arrays of equal length compare equal.
		Arrays.fill(data, (byte)'a');
		return data;
	}

	@Test
	public void aSmallBodyGoesRawAndTheAnswerIsReturned() throws Exception {
		Header token = new BasicHeader("X-Token", "secret");
		// 2047 bytes go raw while 2048 go gzipped in the next test, so the switch lies between
		// them.
		assertEquals("echo 2047", PostClient.sendPost(mUrl, bytes(2047), Collections.singletonList(token)));
		assertNull(mContentEncoding);
		assertEquals("secret", mToken);
		assertArrayEquals(bytes(2047), mReceived);
	}

	@Test
	public void aLargeBodyGoesGzippedAndAGzipAnswerIsDecoded() throws Exception {
		mGzipAnswer = true;
		assertEquals("echo 2048", PostClient.sendPost(mUrl, bytes(2048), null));
		assertEquals("gzip", mContentEncoding);
		assertArrayEquals(bytes(2048), mReceived);
	}

	@Test
	public void anErrorStatusIsThrown() {
		mStatus = 500;
		try {
			PostClient.sendPost(mUrl, bytes(10), null);
			fail();
		} catch (SdkException e) {
			// Only checks that the message names the status.
			assertTrue(e.getMessage().contains("500"));
		}
	}
}
