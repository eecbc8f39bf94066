/*
 * Drives an item's More page under Robolectric. Each test reaches it the way the app does, by
 * opening the item's flipper page and tapping its right button, then taps rows of the page's table
 * and reads the latest toast. Row 0 adds a favorite, row 1 saves the image and row 3 opens a
 * linked application. Favorites are read back through the start page's third entry, whose list
 * asks on a long click before it removes a row. Both static singletons are cleared before each
 * test, so no data carries over between tests.
 */
package com.veltadex.flippershell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TableLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Before
	public void freshProcess() {
		// Clearing both singletons makes each test load its data again, as a freshly started
		// process would.
		FlipperPageParser.sFlipperParser = null;
		ItemManager.sItemManager = null;
	}

	/**
	 * The flipper page's right button starts the More page, and the intent it recorded is replayed
	 * into a newly built MoreActivity.
	 */
	static MoreActivity moreOf(String itemName) {
		FlipperPageActivity flipper = FlipperPageActivityTest.start(FlipperPageActivityTest.at(itemName));
		flipper.findViewById(R.id.buttonRight).performClick();
		return Robolectric.buildActivity(MoreActivity.class, shadowOf(flipper).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicks a table row by its child index and returns the newest toast's text, which comes from
	 * an earlier tap if this one shows none.
	 */
	static String tap(MoreActivity more, int row) {
		((TableLayout)more.findViewById(R.id.tableLayoutMorePage)).getChildAt(row).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Opens the start page's third entry and returns the resulting item list's view; after the
	 * item manager is cleared, its rows come from what was stored.
	 */
	static ListView favorites() {
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		shadowOf((ListView)start.findViewById(R.id.listViewStartPage)).performItemClick(2);
		ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		return (ListView)list.findViewById(android.R.id.list);
	}

	/**
	 * Long-clicks the first row, presses the chosen dialog button, then idles the main looper so
	 * work posted by that button runs before the caller counts rows.
	 */
	static void answerRemove(ListView list, int which) {
		list.getAdapter().getView(0, null, list).performLongClick();
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theMorePageAddsAFavoriteOnceSavesTheImageAndOpensAnApplication() {
		MoreActivity more = moreOf("Gratitude");
		assertEquals("Name three good things from today", more.getIntent().getStringExtra("itemDesc"));
		assertEquals("Added to favorites", tap(more, 0));
		assertEquals("Already a favorite", tap(more, 0));
		assertEquals("Image saved to the photo library", tap(more, 1));

		tap(more, 3);
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://example.com/apps/moodjournal", open.getDataString());
	}

	@Test
	public void savingAnItemWithoutAnImageFails() {
		MoreActivity more = moreOf("Breathe");
		ItemManager.GetItemManager(more).GetItem("Breathe").mImage = null;
		assertEquals("Could not save the image", tap(more, 1));
	}

	@Test
	public void favoritesLastAcrossRestartsAndAreRemovedAfterYes() {
		tap(moreOf("Reframe"), 0);
		// Dropping the manager after the add forces the list to be read again from storage, so a
		// count of 1 proves that the favorite persisted.
		ItemManager.sItemManager = null;
		ListView list = favorites();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Reframe", list.getAdapter().getItem(0));

		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("Reframe", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("itemName"));

		// The negative button keeps the row and the positive one removes it; after a further
		// reset, the rebuilt list shows that the removal was stored too.
		answerRemove(list, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, list.getAdapter().getCount());
		answerRemove(list, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		ItemManager.sItemManager = null;
		assertEquals(0, favorites().getAdapter().getCount());
	}
}
