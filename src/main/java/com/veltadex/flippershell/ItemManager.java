package com.veltadex.flippershell;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of items.xml and the favourites, shared by every screen. The favourites are kept in
 * the preferences, so they last across restarts.
 */
public class ItemManager {

	static ItemManager sItemManager;
	private static final String FAVORITES = "favorites";

	public List<FlipperItem> mItemList;
	public List<String> mItemNames;
	public List<String> mFavoriteItemNames = new ArrayList<String>();
	private SharedPreferences mPrefs;

	private ItemManager(Context context) {
		// Parsed once per process; a missing items.xml leaves both lists empty.
		ItemPage page = new LRParser(context).Parse("items.xml");
		mItemList = page.mItems;
		mItemNames = page.mListItems;
		mPrefs = context.getSharedPreferences(FAVORITES, Context.MODE_PRIVATE);
		String favorites = mPrefs.getString(FAVORITES, "");
		// An empty saved string splits into no names.
		for (String name : TextUtils.split(favorites, "\n")) {
			// Saved names no longer in items.xml are dropped.
			if (GetItem(name) != null)
				mFavoriteItemNames.add(name);
		}
	}

	/**
	 * Keeps the application context so the shared instance holds no activity.
	 */
	public static ItemManager GetItemManager(Context c) {
		if (sItemManager == null)
			sItemManager = new ItemManager(c.getApplicationContext());
		return sItemManager;
	}

	/** Returns the item of that name, or null. */
	public FlipperItem GetItem(String name) {
		for (FlipperItem item : mItemList) {
			if (item.mName.equals(name))
				return item;
		}
		return null;
	}

	/** Returns false when the item already is a favourite. */
	public boolean AddFavorite(String name) {
		// Keeps the favourites free of duplicates.
		if (mFavoriteItemNames.contains(name))
			return false;
		mFavoriteItemNames.add(name);
		SaveFavorites();
		return true;
	}

	public void RemoveFavorite(String name) {
		// Removes the first match only; an absent name still rewrites the preferences.
		mFavoriteItemNames.remove(name);
		SaveFavorites();
	}

	private void SaveFavorites() {
		// Newline is the separator, so favourite names must not contain one.
		mPrefs.edit().putString(FAVORITES, TextUtils.join("\n", mFavoriteItemNames)).commit();
	}
}
