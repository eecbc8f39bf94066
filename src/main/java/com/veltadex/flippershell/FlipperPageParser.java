package com.veltadex.flippershell;

import android.content.Context;

/**
 * Parses flipperpage.xml once per process and shares the result.
 */
public class FlipperPageParser {

	String mFileName;
	Context mContext;
	public ItemPage mItemPage;
	
	/*** PARSER VARIABLES ***/
	LRParser mListParser;
	public static FlipperPageParser sFlipperParser;
	
	private FlipperPageParser(Context context){
		
		///
		/// Parse XML file for fliper page data
		///
		
		// Load XML using our own parser.
		mContext = context;
		mListParser = LRParser.GetStartPageParser(mContext);
		mItemPage = mListParser.Parse("flipperpage.xml");
	}

	/**
	 * Lazily created singleton; only the first caller's context is used, and access is not
	 * synchronized.
	 */
	public static FlipperPageParser GetFlipperPageParser(Context c){
		
		if(sFlipperParser == null)
			sFlipperParser = new FlipperPageParser(c);
		return sFlipperParser;
	}
}
