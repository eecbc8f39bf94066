/*
 * Plain record of one item's strings, read field by field by FlipperPageActivity.
 */
package com.veltadex.flippershell;

public class FlipperItem {
	String mName;
	String mImage;
	String mDescription;
	String mFile;
	String mIconImage;
	String mBackgroundImage;
	String mAction;
	String mBacksideDescription;
}
