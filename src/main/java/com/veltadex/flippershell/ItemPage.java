package com.veltadex.flippershell;

import java.util.ArrayList;
import java.util.List;

/**
 * One page file of the assets: the page settings and its items, filled by LRParser.
 */
public class ItemPage {
	/**
	 * Empty, not null, when the page has no action.
	 */
	String mAction = "";
	List<FlipperItem> mItems = new ArrayList<FlipperItem>();
	List<String> mListItems = new ArrayList<String>();
	String mBackgroundImage;
	String mBackSideBackgroundImage;
	String mListBackgroundImage;
	int mMarginLeft;
	int mMarginTop;
	int mMarginRight;
	int mMarginBottom;
	/**
	 * Defaults used when the page omits fontsize or textColor; missing margins read as 0.
	 */
	float mFontsize = 18;
	int mText1LeftMargin;
	int mText1TopMargin;
	int mText2LeftMargin;
	int mText2TopMargin;
	String mTextColor = "#000000";
}
