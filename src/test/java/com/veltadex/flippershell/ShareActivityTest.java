/*
 * Tests the share page, which the flipper page's left button opens for the Gratitude item, against
 * the Facebook and Sina Weibo client classes and a loopback Postmark HTTP server. The Postmark
 * server runs for the whole class, and its address reaches the app through the postmark.url system
 * property, which one test repoints and then restores. Before each test the parser and item
 * manager singletons and both Weibo tokens are cleared, so every Weibo share starts at sign-in.
 * Taps whose work finishes off the main thread are followed by await, which polls a condition
 * while idling the main looper.
 */
package com.veltadex.flippershell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.android.Facebook;
import com.ixtevex.android.SinaOAuthConstant;

import java.io.InputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import postmark.PostmarkServer;
import weibo4andriod.http.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	/**
	 * Shared by all tests, so mMessages keeps growing; a test reads only the entries beyond the
	 * size it recorded first.
	 */
	static PostmarkServer sPostmark;
	ShareActivity mShare;

	@BeforeClass
	public static void startPostmark() throws Exception {
		sPostmark = new PostmarkServer("YOUR_POSTMARK_SERVER_TOKEN");
		// The send tests post to whatever postmark.url holds; one of them points it at a dead port
		// and then sets it back to this server.
		System.setProperty("postmark.url", sPostmark.getUrl());
	}

	@AfterClass
	public static void stopPostmark() {
		sPostmark.stop();
	}

	@Before
	public void openFromTheFlipperPage() {
		FlipperPageParser.sFlipperParser = null;
		ItemManager.sItemManager = null;
		// With neither token set, the Sina button has to start at the sign-in page instead of
		// posting at once.
		SinaOAuthConstant.getInstance().setAccessToken(null);
		SinaOAuthConstant.getInstance().setRequestToken(null);
		FlipperPageActivity flipper = FlipperPageActivityTest.start(FlipperPageActivityTest.at("Gratitude"));
		flipper.findViewById(R.id.buttonLeft).performClick();
		mShare = Robolectric.buildActivity(ShareActivity.class, shadowOf(flipper).getNextStartedActivity()).setup().get();
	}

	/** Runs the main looper until the background work of a tap has answered. */
	static void await(Callable<Boolean> done) throws Exception {
		// At most 200 rounds 25 ms apart, about five seconds; each round idles the main looper so
		// callbacks posted from background threads run, and the final assert fails if the
		// condition never came true.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	String toastAfter(int button) throws Exception {
		// Resetting first keeps a toast left from an earlier tap from satisfying the await below.
		ShadowToast.reset();
		mShare.findViewById(button).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void facebookSignsInOnceThenPostsTheFeed() throws Exception {
		// The first tap has to sign in before it posts, and that path finishes off the main
		// thread, hence the await.
		Facebook.sLastDialogParameters = null;
		mShare.findViewById(R.id.buttonFacebook).performClick();
		await(() -> Facebook.sLastDialogParameters != null);
		Bundle post = Facebook.sLastDialogParameters;
		assertEquals("feed", Facebook.sLastDialogAction);
		assertEquals("Emotional Fitness Tools", post.getString("name"));
		assertEquals("https://example.com/emotionalfitnesstools", post.getString("link"));
		assertEquals("https://example.com/images/gratitude.png", post.getString("picture"));
		assertEquals("Gratitude:Name three good things from today", post.getString("caption"));

		Facebook.sLastDialogParameters = null;
		mShare.findViewById(R.id.buttonFacebook).performClick();
		assertNotNull("the saved session posts at once", Facebook.sLastDialogParameters);
	}

	@Test
	public void theEmailAppGetsTheItemAndAReadableImage() throws Exception {
		mShare.findViewById(R.id.buttonEmail).performClick();
		// The email button starts a chooser, and the actual ACTION_SEND intent travels inside it
		// as EXTRA_INTENT.
		Intent chooser = shadowOf(mShare).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("A tool for you: Gratitude", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Gratitude\n\nBefore bed, write down three things"));
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.veltadex.emotionalfitnesstools.imagecontentprovider/gratitude.png", image.toString());
		// Opening the URI through the content resolver checks that the app's image provider serves
		// exactly the bytes of the bundled asset.
		InputStream in = mShare.getContentResolver().openInputStream(image);
		assertArrayEquals(asset("Item Images/gratitude.png"), in.readAllBytes());
	}

	byte[] asset(String path) throws Exception {
		return mShare.getAssets().open(path).readAllBytes();
	}

	@Test
	public void sinaWeiboSignsInThenPostsTheStatusAndImage() throws Exception {
		mShare.findViewById(R.id.buttonSina).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog signIn = ShadowDialog.getLatestDialog();
		// The sign-in dialog's content view holds the WebView as its first child, and the URL it
		// loaded must carry the request token.
		WebView page = (WebView)((ViewGroup)signIn.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("oauth_token="));
		ShadowToast.reset();
		// Handing the callback URL with a verifier to the WebViewClient acts as the sign-in page
		// redirecting, which starts the token exchange and then the post.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fatdiversscanner://login?oauth_verifier=4711");
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Posted on Sina Weibo", ShadowToast.getTextOfLatestToast());
		assertEquals("Gratitude:Name three good things from today https://example.com/emotionalfitnesstools",
				SinaOAuthConstant.getInstance().getWeibo().mLastStatus);
		assertArrayEquals(asset("Item Images/gratitude.png"), SinaOAuthConstant.getInstance().getWeibo().mLastImage.getContent());

		// With the token kept, a long status goes at once, trimmed to 140 characters
		ItemManager.GetItemManager(mShare).GetItem("Gratitude").mDescription = new String(new char[200]).replace('\0', 'x');
		assertEquals("Posted on Sina Weibo", toastAfter(R.id.buttonSina));
		String status = SinaOAuthConstant.getInstance().getWeibo().mLastStatus;
		// The 140 counts everything: 10 characters for "Gratitude:" and 45 for "... " plus the
		// 41-character link leave 85 of the 200 x characters.
		assertEquals(140, status.length());
		assertTrue(status.endsWith("xx... https://example.com/emotionalfitnesstools"));
	}

	@Test
	public void aWeiboErrorAnswerIsShown() throws Exception {
		// The Weibo client never issued this token, so the upload answers 40302, and the app shows
		// that error text as its toast.
		SinaOAuthConstant.getInstance().setAccessToken(new AccessToken("stale", "stale"));
		assertEquals("40302:Error: auth faild!", toastAfter(R.id.buttonSina));
		// Pointing the item at an image name that is not among the assets changes the toast to the
		// general connection message instead of a service error.
		ItemManager.GetItemManager(mShare).GetItem("Gratitude").mImage = "missing.png";
		assertEquals("Unable to connect to Sina Weibo", toastAfter(R.id.buttonSina));
	}

	/**
	 * Only the two addresses vary between calls; the names are always Ann for the friend and Bob
	 * for the sender.
	 */
	void fill(String friendEmail, String yourEmail) {
		((EditText)mShare.findViewById(R.id.p_name_editText)).setText("Ann");
		((EditText)mShare.findViewById(R.id.p_email_editText)).setText(friendEmail);
		((EditText)mShare.findViewById(R.id.y_name_editText)).setText("Bob");
		((EditText)mShare.findViewById(R.id.y_email_editText)).setText(yourEmail);
	}

	@Test
	public void sendEmailPostsTheMessageWithTheImage() throws Exception {
		// Recording the size first lets the test find its own message even when earlier tests
		// already added some.
		int before = sPostmark.mMessages.size();
		fill("ann@example.com", "bob@example.com");
		assertEquals("Mail Sent to..ann@example.com", toastAfter(R.id.send_mail_button));

		JSONObject message = sPostmark.mMessages.get(before);
		assertEquals("ann@example.com", message.getString("To"));
		assertEquals("bob@example.com", message.getString("ReplyTo"));
		assertEquals("A tool for you: Gratitude", message.getString("Subject"));
		assertTrue(message.getString("HtmlBody").startsWith("Hi Ann,"));
		JSONObject attachment = message.getJSONArray("Attachments").getJSONObject(0);
		assertArrayEquals(asset("Item Images/gratitude.png"), java.util.Base64.getDecoder().decode(attachment.getString("Content")));
		// A successful send also stores the friend's address and your name, which are read back
		// here through SharedPrefs.
		assertEquals("ann@example.com", new SharedPrefs(mShare).getPemail());
		assertEquals("Bob", new SharedPrefs(mShare).getYname());

		// A later send that can't reach the server is told as failed
		PostmarkServer down = new PostmarkServer("YOUR_POSTMARK_SERVER_TOKEN");
		// A server that is stopped at once leaves a port with nothing listening, so the post
		// cannot connect; the finally block restores the shared server's URL for later tests.
		down.stop();
		System.setProperty("postmark.url", down.getUrl());
		try {
			assertTrue(toastAfter(R.id.send_mail_button).startsWith("Sending Fail.."));
		} finally {
			System.setProperty("postmark.url", sPostmark.getUrl());
		}
	}

	@Test
	public void sendEmailChecksTheAddressesAndShowsPostmarkErrors() throws Exception {
		// Each missing address gets its own toast, and none of these attempts stores the friend's
		// address, as the empty getPemail shows.
		fill("", "");
		assertEquals("Enter the Person and Your EmailAddress..", toastAfter(R.id.send_mail_button));
		fill("ann@example.com", "");
		assertEquals("Enter the Your EmailAddress..", toastAfter(R.id.send_mail_button));
		fill("", "bob@example.com");
		assertEquals("Enter the Person EmailAddress", toastAfter(R.id.send_mail_button));
		assertEquals("", new SharedPrefs(mShare).getPemail());

		// An address without "@" gets past the app's empty checks and reaches Postmark, whose
		// error 300 message follows "Sending Fail..".
		fill("ann.example.com", "bob@example.com");
		assertEquals("Sending Fail..Invalid 'To' address: 'ann.example.com'.", toastAfter(R.id.send_mail_button));
	}
}
