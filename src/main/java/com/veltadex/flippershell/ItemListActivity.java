/*
 * Shows a titled list of item names, either all items or the favorites, chosen by the intent's
 * "file" extra. onCreate always parses itemslistpage.xml for layout settings, then replaces the
 * page's list with ItemManager's names or favorite names. It sizes the list with density-scaled
 * margins, applies optional background images from assets and hands everything to ItemListAdapter.
 */
package com.veltadex.flippershell;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ItemListActivity extends Activity {
	ItemListAdapter mItemListAdapter;
	ItemPage mItemPage;
	LRParser mListParser;
	/**
	 * Set only when "favorites.xml" is requested; passed to ItemListAdapter.
	 */
	boolean mFavoriteActivity = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.itemslist);
		
		RelativeLayout relativeLayoutItemList = (RelativeLayout)findViewById(R.id.relativeLayoutItemList);
		
		// Get extras
		String fileName = getIntent().getExtras().getString("file");
		String name = getIntent().getExtras().getString("name");

		//
		// Load XML file
		//
		mListParser = new LRParser(this);
	    mItemPage = mListParser.Parse("itemslistpage.xml");
	    
	    //
	    // Get display metrics
	    //
        DisplayMetrics m = new DisplayMetrics();
      	getWindowManager().getDefaultDisplay().getMetrics(m);
		
        // Any other file name leaves mListItems as parsed from the XML and the list in
        // non-favorite mode.
        if (fileName.compareTo("itemslistpage.xml") == 0) {
			ItemManager itemManager = ItemManager.GetItemManager(this);
        	mItemPage.mListItems = itemManager.mItemNames;
        }
        else if (fileName.compareTo("favorites.xml") == 0) {
			ItemManager itemManager = ItemManager.GetItemManager(this);
        	mItemPage.mListItems = itemManager.mFavoriteItemNames;
        	mFavoriteActivity = true;
        }
        
    	TextView tv = (TextView)findViewById(R.id.textViewTitle);
    	tv.setText(name);
		
		// Get the container used for displaying item in the list
		ListView lv = (ListView)findViewById(android.R.id.list);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	    // Page margins are in dp and become pixels by density; for example 20 at density 2.0 gives
	    // 40.
	    params.setMargins((int)( mItemPage.mMarginLeft * m.density),
	    		(int)( mItemPage.mMarginTop * m.density),
	    		(int)( mItemPage.mMarginRight * m.density),
	    		(int)( mItemPage.mMarginBottom * m.density));
	    lv.setLayoutParams(params);
	    
	    // Load background image
	 	Drawable backgroundImage = null;
	 	try {
	 		// Unlike FlipperPageActivity, this asset path is used as given, with no folder prefix.
	 		InputStream backgroundStream = getAssets().open(mItemPage.mBackgroundImage + "");
	 		backgroundImage = Drawable.createFromStream(backgroundStream,
	 				mItemPage.mBackgroundImage); // Arg2 used only to resolve density of image.
	 		backgroundStream.close();
	 	} catch (IOException e) {
	 		e.printStackTrace();
	 	}
	     
	 	if (null != backgroundImage)
	 		relativeLayoutItemList.setBackgroundDrawable(backgroundImage);
	 	
	 	// Load list background image
	 	if (mItemPage.mListBackgroundImage != null) {
		 	// Reset so that a failed list image load cannot put the page background onto the list.
		 	backgroundImage = null;
		 	try {
		 		InputStream listBackgroundStream = getAssets().open(mItemPage.mListBackgroundImage);
		 		backgroundImage = Drawable.createFromStream(listBackgroundStream,
		 				mItemPage.mListBackgroundImage); // Arg2 used only to resolve density of image.
		 		listBackgroundStream.close();
		 	} catch (IOException e) {
		 		e.printStackTrace();
		 	}
		 	
		 	if (null != backgroundImage)
		 		lv.setBackgroundDrawable(backgroundImage);
	 	}
	 	
	    // Set item list adapter
	    mItemListAdapter = new ItemListAdapter(this, mItemPage, m, mFavoriteActivity);
	    lv.setAdapter(mItemListAdapter);
    }
}
