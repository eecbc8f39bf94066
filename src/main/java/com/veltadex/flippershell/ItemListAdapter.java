/*
 * An adapter over the names in mItemPage.mListItems that builds a plain TextView per row, styled
 * by the page's font size and text colour. A tap starts FlipperPageActivity with the row's text as
 * itemName. When built with favorites set, a long press asks for confirmation, then removes that
 * name through ItemManager and refreshes the list.
 */
package com.veltadex.flippershell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the names of a page's list items; a tap opens the flipper page at that item. In the
 * favourites list a long press asks whether to remove the favourite.
 */
public class ItemListAdapter extends BaseAdapter {
	Context mContext;
	ItemPage mItemPage;
	DisplayMetrics mDisplayMetrics;
	boolean mFavorites;

	public ItemListAdapter(Context context, ItemPage itemPage, DisplayMetrics displayMetrics, boolean favorites) {
		mContext = context;
		mItemPage = itemPage;
		mDisplayMetrics = displayMetrics;
		mFavorites = favorites;
	}

	@Override
	public int getCount() {
		// Reads the list afresh on every call, so changes to mListItems show once
		// notifyDataSetChanged runs.
		return mItemPage.mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemPage.mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views keep their style and listeners, so only the text is set again; a later
		// change to mFavorites reaches only views created afterwards.
		TextView text = (TextView)convertView;
		if (text == null) {
			text = new TextView(mContext);
			text.setTextSize(mItemPage.mFontsize);
			// Color.parseColor throws IllegalArgumentException on a value it can't read, such as a
			// colour without #.
			text.setTextColor(Color.parseColor(mItemPage.mTextColor));
			// 12 dp in pixels, truncated: density 1.5 gives 18 px.
			int padding = (int)(12 * mDisplayMetrics.density);
			text.setPadding(padding, padding, padding, padding);
			text.setOnClickListener(mOnClickListener);
			if (mFavorites)
				text.setOnLongClickListener(mOnLongClickListener);
		}
		text.setText(mItemPage.mListItems.get(position));
		return text;
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(mContext, FlipperPageActivity.class);
			// The row's displayed text is the item name, so the page opens by name, not by
			// position.
			i.putExtra("itemName", ((TextView)v).getText().toString());
			mContext.startActivity(i);
		}
	};

	View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			final String name = ((TextView)v).getText().toString();
			new AlertDialog.Builder(mContext)
				.setMessage(R.string.remove)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ItemManager.GetItemManager(mContext).RemoveFavorite(name);
						// Makes the list call getCount and getView again.
						notifyDataSetChanged();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	};
}
