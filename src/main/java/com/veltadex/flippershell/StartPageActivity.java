/*
 * Reads startpage.xml through the shared parser, sets the page background from the assets and
 * lists the entry names. A tap looks up the entry by position in mItems, which lines up with
 * mListItems because the parser fills both together. An entry whose file is flipperpage.xml opens
 * FlipperPageActivity with no extras. Any other entry opens ItemListActivity with the entry's file
 * and name.
 */
package com.veltadex.flippershell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * The launcher: lists the entries of startpage.xml and opens the page that each names.
 */
public class StartPageActivity extends Activity {
	ItemPage mItemPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mItemPage = LRParser.GetStartPageParser(this).Parse("startpage.xml");

		// A background that fails to open is logged, and the page shows without it.
		try {
			Drawable background = Drawable.createFromStream(getAssets().open(mItemPage.mBackgroundImage + ""),
					mItemPage.mBackgroundImage);
			findViewById(R.id.relativeLayoutMain).setBackgroundDrawable(background);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ListView lv = (ListView)findViewById(R.id.listViewStartPage);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mItemPage.mListItems));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FlipperItem entry = mItemPage.mItems.get(position);
				Intent i;
				// Compared constant-first, so an entry without a file attribute goes to
				// ItemListActivity rather than throwing.
				if ("flipperpage.xml".equals(entry.mFile)) {
					i = new Intent(StartPageActivity.this, FlipperPageActivity.class);
				}
				else {
					i = new Intent(StartPageActivity.this, ItemListActivity.class);
					i.putExtra("file", entry.mFile);
					i.putExtra("name", entry.mName);
				}
				startActivity(i);
			}
		});
	}
}
