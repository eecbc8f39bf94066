/*
 * Checks that the start page lists three entries and that tapping the second, "All tools", opens
 * the item list with the page file and title passed as the file and name extras.
 */
package com.veltadex.flippershell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

	@Test
	public void listsTheStartPageEntriesAndOpensTheItemList() {
		StartPageActivity activity = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		ListView list = (ListView)activity.findViewById(R.id.listViewStartPage);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("All tools", list.getAdapter().getItem(1));

		// performItemClick takes a position, so 1 is the "All tools" row asserted just above.
		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ItemListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("itemslistpage.xml", started.getStringExtra("file"));
		assertEquals("All tools", started.getStringExtra("name"));
	}
}
