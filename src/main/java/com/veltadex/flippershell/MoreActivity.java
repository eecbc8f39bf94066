/*
 * Builds the More page from the morepage layout for the item named in the intent extras. Two
 * buttons go at the top of the table. The first adds the item to the shared favourites through
 * ItemManager and toasts whether it was new. The second decodes the item's asset image and inserts
 * it into MediaStore with the item's name and description. Below them, one row per item of
 * morepage.xml shows an icon and a name, and opens that item's file attribute as a URL on tap.
 */
package com.veltadex.flippershell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

/**
 * The More page of an item: add it to the favourites, save its image to the photo library, and
 * the recommended applications of morepage.xml.
 */
public class MoreActivity extends Activity {
	String mItemName;
	String mItemDesc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morepage);

		// Either extra may be absent, and then stays null.
		mItemName = getIntent().getStringExtra("itemName");
		mItemDesc = getIntent().getStringExtra("itemDesc");

		TableLayout table = (TableLayout)findViewById(R.id.tableLayoutMorePage);
		Button addToFavorites = new Button(this);
		addToFavorites.setText(R.string.addToFavorites);
		addToFavorites.setOnClickListener(mOnAddToFavoritesListener);
		// Indexes 0 and 1 put the buttons before the rows the layout already holds; the app rows
		// below are appended after everything.
		table.addView(addToFavorites, 0);
		Button saveToPhotoLibrary = new Button(this);
		saveToPhotoLibrary.setText(R.string.saveToPhotoLibrary);
		saveToPhotoLibrary.setOnClickListener(mOnSaveToPhotoLibraryListener);
		table.addView(saveToPhotoLibrary, 1);

		// The recommended applications follow textViewRecommendedApplications
		for (FlipperItem item : new LRParser(this).Parse("morepage.xml").mItems) {
			// A new final AppInfo on each pass, so each row's click opens its own URL.
			final AppInfo app = new AppInfo();
			app.mAppName = item.mName;
			// morepage.xml reuses the item attributes: file holds the app's URL and image the
			// asset path of its icon.
			app.mAppURL = item.mFile;
			app.mAppImageURL = item.mImage;

			TableRow row = new TableRow(this);
			ImageView image = new ImageView(this);
			// The icon path is used as given, without the Item Images folder; a null bitmap leaves
			// the image empty.
			image.setImageBitmap(LoadBitmap(app.mAppImageURL));
			row.addView(image);
			TextView name = new TextView(this);
			name.setText(app.mAppName);
			name.setTextSize(18);
			name.setPadding(16, 0, 0, 0);
			row.addView(name);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_VIEW lets the system pick the app that handles the URL's scheme.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.mAppURL)));
				}
			});
			table.addView(row);
		}
	}

	View.OnClickListener mOnAddToFavoritesListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// AddFavorite returns false when the name is already a favourite, which picks the
			// second toast.
			boolean added = ItemManager.GetItemManager(MoreActivity.this).AddFavorite(mItemName);
			Toast.makeText(MoreActivity.this, added ? R.string.toast_add_to_favorites : R.string.toast_alreay_a_favoite,
					Toast.LENGTH_SHORT).show();
		}
	};

	View.OnClickListener mOnSaveToPhotoLibraryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FlipperItem item = ItemManager.GetItemManager(MoreActivity.this).GetItem(mItemName);
			// Each step passes null on, so no item, no bitmap, or a null URL from insertImage all
			// end in the failure toast.
			Bitmap b = item == null ? null : LoadBitmap("Item Images/" + item.mImage);
			String url = b == null ? null
					: MediaStore.Images.Media.insertImage(getContentResolver(), b, mItemName, mItemDesc);
			Toast.makeText(MoreActivity.this, url != null ? R.string.saved_to_library : R.string.save_to_library_failed,
					Toast.LENGTH_SHORT).show();
		}
	};

	/** Returns the image of the assets at that path, or null. */
	private Bitmap LoadBitmap(String path) {
		try {
			// Any exception, a missing asset included, is logged and gives null. decodeStream also
			// returns null for data it can't decode.
			InputStream in = getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed in finally after decoding, whether or not it succeeded.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
