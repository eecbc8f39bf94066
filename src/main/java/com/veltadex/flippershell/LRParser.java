/*
 * Reads an XML page file of the assets with a pull parser into a fresh ItemPage. Each page start
 * tag sets the page settings through ParsePage. Each item start tag becomes a FlipperItem, and its
 * name goes into mListItems at the same moment the item goes into mItems, so both lists share
 * indexes. Other tags are skipped, and nesting is not checked.
 */
package com.veltadex.flippershell;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a page file of the assets: a <page> element with the page settings as attributes and
 * one <item> element per item with the FlipperItem fields as attributes.
 */
public class LRParser {

	/**
	 * One shared parser holding the application context, not the caller's. Parse keeps no state
	 * between calls, so sharing it caches nothing.
	 */
	static LRParser sStartPageParser;
	Context mContext;

	public LRParser(Context context) {
		mContext = context;
	}

	public static LRParser GetStartPageParser(Context c) {
		if (sStartPageParser == null)
			sStartPageParser = new LRParser(c.getApplicationContext());
		return sStartPageParser;
	}

	/**
	 * Returns the page read from the given asset; a missing or broken file gives what was read
	 * before the fault.
	 */
	public ItemPage Parse(String fileName) {
		// Created before the try, so a failure still returns the page with whatever was filled in
		// so far.
		ItemPage page = new ItemPage();
		try {
			InputStream in = mContext.getAssets().open(fileName);
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(in, "UTF-8");
				// Starts at the current event rather than calling next() first, so the first start
				// tag is not skipped.
				for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
					if (event != XmlPullParser.START_TAG)
						continue;
					// A second page tag overwrites the settings again, and each item is added,
					// duplicates included.
					if (p.getName().equals("page"))
						ParsePage(p, page);
					else if (p.getName().equals("item")) {
						FlipperItem item = new FlipperItem();
						// Absent attributes are null; a missing name gives a null row in
						// mListItems.
						item.mName = p.getAttributeValue(null, "name");
						item.mImage = p.getAttributeValue(null, "image");
						item.mDescription = p.getAttributeValue(null, "description");
						item.mFile = p.getAttributeValue(null, "file");
						item.mIconImage = p.getAttributeValue(null, "iconImage");
						item.mBackgroundImage = p.getAttributeValue(null, "backgroundImage");
						item.mAction = p.getAttributeValue(null, "action");
						item.mBacksideDescription = p.getAttributeValue(null, "backsideDescription");
						page.mItems.add(item);
						page.mListItems.add(item.mName);
					}
				}
			} finally {
				// Closed in finally, so parse errors still release the asset stream.
				in.close();
			}
		} catch (XmlPullParserException e) {
			// Parse and I/O errors are logged and swallowed, so the caller can't tell a missing
			// file from an empty one; missing.xml gives no items.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return page;
	}

	private void ParsePage(XmlPullParser p, ItemPage page) {
		String action = p.getAttributeValue(null, "action");
		// action keeps its default "" when absent, while the image fields below become null and
		// the margins 0.
		if (action != null)
			page.mAction = action;
		page.mBackgroundImage = p.getAttributeValue(null, "backgroundImage");
		page.mBackSideBackgroundImage = p.getAttributeValue(null, "backsideBackgroundImage");
		page.mListBackgroundImage = p.getAttributeValue(null, "listBackgroundImage");
		page.mMarginLeft = GetInt(p, "marginLeft");
		page.mMarginTop = GetInt(p, "marginTop");
		page.mMarginRight = GetInt(p, "marginRight");
		page.mMarginBottom = GetInt(p, "marginBottom");
		page.mText1LeftMargin = GetInt(p, "text1LeftMargin");
		page.mText1TopMargin = GetInt(p, "text1TopMargin");
		page.mText2LeftMargin = GetInt(p, "text2LeftMargin");
		page.mText2TopMargin = GetInt(p, "text2TopMargin");
		String fontsize = p.getAttributeValue(null, "fontsize");
		// fontsize keeps 18 and textColor keeps #000000 unless given.
		if (fontsize != null)
			page.mFontsize = Float.parseFloat(fontsize);
		String textColor = p.getAttributeValue(null, "textColor");
		if (textColor != null)
			page.mTextColor = textColor;
	}

	private static int GetInt(XmlPullParser p, String name) {
		String value = p.getAttributeValue(null, name);
		// An absent attribute gives 0, and marginTop="20" gives 20. A non-numeric value throws
		// NumberFormatException, which Parse does not catch.
		return value == null ? 0 : Integer.parseInt(value);
	}
}
