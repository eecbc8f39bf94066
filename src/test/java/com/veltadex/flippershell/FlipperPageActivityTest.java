/*
 * Drives FlipperPageActivity, StartPageActivity and ItemListActivity under Robolectric against the
 * app's own asset files. It checks the cards shown, which item reopens, the flip to the backside,
 * random picks, the item list and the parser fields. Native graphics mode gives views real
 * measured sizes, which the image height checks rely on. The expected names and values come from
 * items.xml, flipperpage.xml and startpage.xml, so the tests change whenever those files do.
 */
package com.veltadex.flippershell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlipperPageActivityTest {

	@Before
	public void freshProcess() {
		// Clears the shared parser and item manager so each test reads the assets afresh. Edits
		// one test makes, such as to mImage or mAction, then don't reach the next.
		FlipperPageParser.sFlipperParser = null;
		ItemManager.sItemManager = null;
	}

	static FlipperPageActivity start(Intent intent) {
		// setup runs create, start and resume, and idling then runs anything posted during them.
		FlipperPageActivity activity = Robolectric.buildActivity(FlipperPageActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Intent at(String itemName) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FlipperPageActivity.class);
		// With null no extra is put, which is the case that reopens the last item seen.
		if (itemName != null)
			i.putExtra("itemName", itemName);
		return i;
	}

	static ImageGallery gallery(FlipperPageActivity activity) {
		return (ImageGallery)activity.findViewById(R.id.galleryItemImages);
	}

	@Test
	public void browsingFromTheStartPageShowsTheCardsAndKeepsTheLastOne() {
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		shadowOf((ListView)start.findViewById(R.id.listViewStartPage)).performItemClick(0);
		// Entry 0 of startpage.xml is the one that opens the flipper page.
		FlipperPageActivity activity = start(shadowOf(start).getNextStartedActivity());

		View card = gallery(activity).getSelectedView();
		assertEquals("Breathe", ((TextView)card.findViewById(R.id.textViewItemName)).getText().toString());
		assertEquals("Slow your breathing to calm down",
				((TextView)card.findViewById(R.id.textViewItemDescription)).getText().toString());
		// A positive height shows the image was decoded and laid out.
		assertTrue(card.findViewById(R.id.imageViewItemImage).getHeight() > 0);

		// Idling lets the new selection take effect before the next launch reads it back.
		gallery(activity).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Without an item name the page opens at the last item seen
		assertEquals(2, gallery(start(at(null))).getSelectedItemPosition());
		// An item name overrides the stored item: Gratitude is the second item, position 1.
		assertEquals(1, gallery(start(at("Gratitude"))).getSelectedItemPosition());
	}

	@Test
	public void anUnknownItemNameOpensAtTheFirstItem() {
		FlipperPageActivity activity = start(at("No such tool"));
		assertEquals(0, gallery(activity).getSelectedItemPosition());
		// The item actually shown, not the unknown name, is what gets stored under lastItemName.
		assertEquals("Breathe", activity.getPreferences(0).getString("lastItemName", null));
	}

	@Test
	public void anItemWithoutItsImageShowsItsCardWithoutOne() {
		// Points the shared item at an asset that doesn't exist; the card still shows its name,
		// but with an image of height 0.
		ItemManager.GetItemManager(RuntimeEnvironment.getApplication()).GetItem("Gratitude").mImage = "missing.png";
		View card = gallery(start(at("Gratitude"))).getSelectedView();
		assertEquals("Gratitude", ((TextView)card.findViewById(R.id.textViewItemName)).getText().toString());
		assertEquals(0, card.findViewById(R.id.imageViewItemImage).getHeight());
	}

	@Test
	public void flipShowsTheBacksideAndFlipsBack() {
		FlipperPageActivity activity = start(at("Reframe"));
		Button center = (Button)activity.findViewById(R.id.buttonCenter);
		View cover = activity.findViewById(R.id.relativeLayoutCoverScreen);
		View backside = activity.findViewById(R.id.relativeLayoutInstructionScreen);

		center.performClick();
		assertEquals("Back", center.getText().toString());
		// The backside loads the item's backsideDescription from Item Html in the assets.
		assertEquals("file:///android_asset/Item Html/reframe.html",
				shadowOf((android.webkit.WebView)activity.findViewById(R.id.webViewInstructions)).getLastLoadedUrl());
		// Idling 1100 ms lets the timed steps of the flip finish before visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(View.VISIBLE, backside.getVisibility());
		assertEquals(View.INVISIBLE, cover.getVisibility());

		center.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("Flip", center.getText().toString());
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(View.INVISIBLE, backside.getVisibility());
	}

	@Test
	public void randomPicksItemsAtRandom() {
		// Switches the shared flipper page to Random before the activity reads it.
		FlipperPageParser.GetFlipperPageParser(RuntimeEnvironment.getApplication()).mItemPage.mAction = "Random";
		FlipperPageActivity activity = start(at("Breathe"));
		Set<Integer> picked = new HashSet<Integer>();
		for (int i = 0; i < 30; i++) {
			activity.findViewById(R.id.buttonCenter).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			picked.add(gallery(activity).getSelectedItemPosition());
		}
		// Expects more than one distinct position over 30 clicks, and the cover stays up because
		// Random does not flip.
		assertTrue(picked.size() > 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutCoverScreen).getVisibility());
	}

	@Test
	public void theItemListListsEveryItemAndOpensTheTappedOne() {
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		shadowOf((ListView)start.findViewById(R.id.listViewStartPage)).performItemClick(1);
		ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		assertEquals("All tools", ((TextView)list.findViewById(R.id.textViewTitle)).getText().toString());
		ListView lv = (ListView)list.findViewById(android.R.id.list);
		// Three rows, one per item of items.xml.
		assertEquals(3, lv.getAdapter().getCount());

		// getView builds the row directly, so its click listener runs without a layout pass.
		lv.getAdapter().getView(1, null, lv).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(FlipperPageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Gratitude", started.getStringExtra("itemName"));
	}

	@Test
	public void theParserReadsPageAndItemFields() {
		Context context = RuntimeEnvironment.getApplication();
		ItemPage page = new LRParser(context).Parse("flipperpage.xml");
		assertEquals("Flip", page.mAction);
		assertEquals("backside_background.png", page.mBackSideBackgroundImage);
		assertEquals(20, page.mMarginTop);
		assertEquals(300, page.mText2TopMargin);
		assertEquals(18f, page.mFontsize, 0);
		assertEquals("#202020", page.mTextColor);

		// Index 2 is the third item, Reframe.
		FlipperItem item = new LRParser(context).Parse("items.xml").mItems.get(2);
		assertEquals("Reframe", item.mName);
		assertEquals("reframe.png", item.mImage);
		assertEquals("reframe.html", item.mBacksideDescription);
		// A missing asset gives an empty page rather than an exception.
		assertTrue(new LRParser(context).Parse("missing.xml").mItems.isEmpty());
	}
}
