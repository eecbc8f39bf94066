package com.veltadex.flippershell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery of the flipper page that scrolls through the item cards.
 */
public class ImageGallery extends Gallery {

	public ImageGallery(Context context) {
		super(context);
	}

	/**
	 * This constructor lets layouts inflate the gallery from XML.
	 */
	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
