/*
 * Shows the flipper page's items in a scrolling gallery, where the center button either flips the
 * card to its HTML backside or jumps to a random item. onCreate takes the page from the cached
 * FlipperPageParser and the items from ItemManager, then selects the item named in the intent, the
 * last saved one, or the first. The selection listener keeps mItem and the saved name in step with
 * the gallery, and the side buttons open MoreActivity or ShareActivity for mItem. In flip mode the
 * animation-completion callbacks swap the center button's listener, so cover and backside
 * alternate.
 */
package com.veltadex.flippershell;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class FlipperPageActivity extends Activity {
	
	/**
	 * Time and depth arguments passed to SurfaceAnimator.Animate; both flip directions use the
	 * same pair.
	 */
	private static int ANIMATION_TIME = 1000;
	private static int ANIMATION_DEPTH = 200;
	
	/**
	 * Filled in onCreate and read by ItemAdapter to size each card to the screen width and to
	 * convert margins from dp to pixels.
	 */
	private DisplayMetrics mDisplayMetrics;
    
	private ImageGallery mGalleryItemImages;
	private SurfaceAnimator mSurfaceViewAnimation;

	private RelativeLayout mRelativeLayoutCoverScreen;
	private RelativeLayout mRelativeLayoutInstructionScreen;
	private ImageView mImageViewBacksideBackground;
	private WebView mWebViewInstructions;
	
	private Button mButtonCenter;
	private Button mButtonLeft;
	private Button mButtonRight;
	
	/**
	 * Page settings taken from FlipperPageParser's cached instance; onCreate attaches
	 * ItemManager's item list to it, and the adapter and listeners index that list by gallery
	 * position.
	 */
	private ItemPage mItemPage;
	/**
	 * Currently selected item; set in onCreate and by the gallery's selection listener, and read
	 * by the side buttons and LoadBacksideDescription.
	 */
	private FlipperItem mItem;
	/**
	 * Chooses what the center button does; it is switched only in onCreate.
	 */
	boolean mFlipAction = false;
	
	private SharedPreferences mPrefs;
	
	/*** PARSER VARIABLES ***/
	private LRParser mListParser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flipperpage);
        
        //
        // Parse XML file for fliper page data
        //
        FlipperPageParser flipperPageParser = FlipperPageParser.GetFlipperPageParser(this);
        mItemPage = flipperPageParser.mItemPage;
        // Any action string other than these two keeps the default false, so random mode is the
        // fallback.
        if (mItemPage.mAction.equals("Flip"))
        	mFlipAction = true;
        else if (mItemPage.mAction.equals("Random"))
        	mFlipAction = false;
    
        mDisplayMetrics = new DisplayMetrics();
        // ItemAdapter uses these values for every card, so they must be read before the adapter is
        // attached below.
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        
        //
        // Get item list from Items xml file
        //
        ItemManager itemManager = ItemManager.GetItemManager(this);
        // Must happen before the adapter is attached, since getCount and getView read mItems.
        mItemPage.mItems = itemManager.mItemList;
        
		// The same preferences are written in onItemSelected.
		mPrefs = getPreferences(MODE_PRIVATE);
		
        //
        // Get views
        //
        mSurfaceViewAnimation = (SurfaceAnimator)findViewById(R.id.surfaceViewAnimation);
        mRelativeLayoutCoverScreen = (RelativeLayout)findViewById(R.id.relativeLayoutCoverScreen);
        mRelativeLayoutInstructionScreen = (RelativeLayout)findViewById(R.id.relativeLayoutInstructionScreen);
        mImageViewBacksideBackground = (ImageView)findViewById(R.id.imageViewBacksideBackgroundImage);
        mWebViewInstructions = (WebView)findViewById(R.id.webViewInstructions);
        mButtonCenter = (Button)findViewById(R.id.buttonCenter);
        // setText with an int shows the string resource whose id getIdentifier looked up by name
        // in this package.
        mButtonCenter.setText(getResources().getIdentifier("centerButton", "string", getPackageName())); 
        mButtonLeft = (Button)findViewById(R.id.buttonLeft);
        mButtonLeft.setText(getResources().getIdentifier("send", "string", getPackageName())); 
        mButtonRight = (Button)findViewById(R.id.buttonRight);
        mButtonRight.setText(getResources().getIdentifier("more", "string", getPackageName())); 

        //
        // Create Gallery Adaptor - this will display the items when scrolling 
        //
        mGalleryItemImages = (ImageGallery)findViewById(R.id.galleryItemImages);
        mGalleryItemImages.setAdapter(new ItemAdapter());
        mGalleryItemImages.setOnItemSelectedListener(mOnItemSelectedListener);
        // With fling callbacks off, the selection listener, which writes preferences, runs once a
        // fling settles instead of for each item passed.
        mGalleryItemImages.setCallbackDuringFling(false);

        //
        // Set listeners
        //
        mButtonCenter.setOnClickListener(mCenterButtonListener);
        mButtonRight.setOnClickListener(mOnRightButtonListener);
        mButtonLeft.setOnClickListener(mOnLeftButtonListener);

        // 
    	// Get selected item
        //
        int totalItems = mItemPage.mItems.size();
        if (getIntent().getExtras() != null &&
        	getIntent().getExtras().containsKey("itemName"))
        {
            String itemName = getIntent().getExtras().getString("itemName");
	        for (int i = 0; i < totalItems; i++) {
	        	// Names are compared exactly and case-sensitively; the first match wins and ends
	        	// onCreate.
	        	if (itemName.compareTo(mItemPage.mItems.get(i).mName) == 0) {
	        		mItem = mItemPage.mItems.get(i);
	        		// setSelection also leads to the selection listener, which sets mItem again
	        		// and saves this name as lastItemName.
	        		mGalleryItemImages.setSelection(i);
	        		return;
	        	}
	        }
        }
        else {
    		// Get last flipped or random generated item	        
	        String lastItemName = mPrefs.getString("lastItemName", null);
        	// A saved name means an earlier selection was recorded; only when none is saved does
        	// the code fall back to item 0.
        	if (lastItemName != null) {
		        for (int i = 0; i < totalItems; i++) {
		        	if (lastItemName.compareTo(mItemPage.mItems.get(i).mName) == 0) {
		        		mItem = mItemPage.mItems.get(i);
		        		mGalleryItemImages.setSelection(i);
		        		return;
		        	}
		        }
		        return;
        	}
        	
    		// If we don't have a name default to first item in list
    		mItem = mItemPage.mItems.get(0);
    		mGalleryItemImages.setSelection(0);
        }
	}
	
	View.OnClickListener mOnRightButtonListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// MoreActivity receives the selected item's name and description as extras, so mItem
			// must be set before this button is pressed.
			Intent i = new Intent(FlipperPageActivity.this, MoreActivity.class);
			i.putExtra("itemName", mItem.mName);
			i.putExtra("itemDesc", mItem.mDescription);
			startActivity(i);
		}
	};
	
	View.OnClickListener mOnLeftButtonListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// ShareActivity is given only the item name.
			Intent i = new Intent(FlipperPageActivity.this, ShareActivity.class);
			i.putExtra("itemName", mItem.mName);
			startActivity(i);
		}		
	};

	View.OnClickListener mCenterButtonListener = new View.OnClickListener() {
		
		///
		/// This routine is used to either do a random generated or flipped item.
		/// This is controlled by the action class member.
		///
		
		@Override
		public void onClick(View v) {
			
			if (mFlipAction) {
				
				// Load instructions background image and html
				LoadBacksideDescription();

				// Setup next button handler
				mButtonCenter.setEnabled(false);
				// The backside label is set before the animation starts, and mOnShowCoverListener
				// puts the normal label back on the return flip.
				mButtonCenter.setText(getString(getResources().getIdentifier("flip_backside", "string", getPackageName()))); // change button face
				mRelativeLayoutCoverScreen.setVisibility(View.INVISIBLE);
				mSurfaceViewAnimation.setVisibility(View.VISIBLE);
				// The animator is reset with the surface's current width and height before every
				// animation, in both directions.
				mSurfaceViewAnimation.Reset(mSurfaceViewAnimation.getWidth(), mSurfaceViewAnimation.getHeight());
				// Animates from the cover layout to the instruction layout;
				// mAnimationCoverToInstructionListener finishes the swap when SurfaceAnimator
				// reports completion.
				mSurfaceViewAnimation.Animate(mRelativeLayoutCoverScreen, mRelativeLayoutInstructionScreen,
						ANIMATION_TIME, ANIMATION_DEPTH,
						mSurfaceViewAnimation.DIRECTION_LEFT_TO_RIGHT,
						mAnimationCoverToInstructionListener);
			}
			else {

				// Pick the item randomly
				int noOfItems = mItemPage.mItems.size();
				// nextInt(n) returns 0 to n-1, so with 5 items the result is 0 to 4, always a
				// valid gallery position; with an empty list nextInt throws
				// IllegalArgumentException. The same item can be picked twice in a row.
				Random r = new Random();
				int nextItem = r.nextInt(noOfItems);
				// The selection listener then updates mItem and saves the picked name.
				mGalleryItemImages.setSelection(nextItem);
				
			}
			
		}
	};
	
	/**
	 * Runs when the cover-to-instruction animation ends.
	 */
	private SurfaceAnimator.AnimationCompletedListener mAnimationCoverToInstructionListener = new SurfaceAnimator.AnimationCompletedListener() {
		@Override
		public void OnAnimationCompleted() {
			mSurfaceViewAnimation.setVisibility(View.INVISIBLE);	// Animation is done so hide it
			mRelativeLayoutCoverScreen.setVisibility(View.INVISIBLE);	// Cover is no longer displayed so hide it
			mRelativeLayoutInstructionScreen.setVisibility(View.VISIBLE);	// Show instruction
			
			// Rebinding the center button makes its next press flip back to the cover instead of
			// repeating this flip; mAnimationInstructionToCoverListener restores
			// mCenterButtonListener afterwards.
			mButtonCenter.setOnClickListener(mOnShowCoverListener);
			mButtonCenter.setEnabled(true);
		}
	};
	
	/**
	 * Mirror of the flip branch in mCenterButtonListener: disables the button, restores the normal
	 * label and animates right to left from the instructions back to the cover.
	 */
	private View.OnClickListener mOnShowCoverListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			mButtonCenter.setEnabled(false);
			mButtonCenter.setText(getString(getResources().getIdentifier("centerButton", "string", getPackageName()))); // change button face
			mRelativeLayoutInstructionScreen.setVisibility(View.INVISIBLE);
			mSurfaceViewAnimation.setVisibility(View.VISIBLE);
			mSurfaceViewAnimation.Reset(mSurfaceViewAnimation.getWidth(), mSurfaceViewAnimation.getHeight());
			mSurfaceViewAnimation.Animate(mRelativeLayoutInstructionScreen, mRelativeLayoutCoverScreen,
					ANIMATION_TIME, ANIMATION_DEPTH,
					mSurfaceViewAnimation.DIRECTION_RIGHT_TO_LEFT,
					mAnimationInstructionToCoverListener);
			
		}
	};
	
	private SurfaceAnimator.AnimationCompletedListener mAnimationInstructionToCoverListener = new SurfaceAnimator.AnimationCompletedListener() {
		@Override
		public void OnAnimationCompleted() {
			mSurfaceViewAnimation.setVisibility(View.INVISIBLE);	// Animation is done so hide it
			mRelativeLayoutInstructionScreen.setVisibility(View.INVISIBLE);	// Instruction is no longer displayed so hide it
			mRelativeLayoutCoverScreen.setVisibility(View.VISIBLE);	// Show cover
			
			// Restores the original handler, so the next press again follows mFlipAction.
			mButtonCenter.setOnClickListener(mCenterButtonListener);
			mButtonCenter.setEnabled(true);
		}
	};

	/**
	 * Prepares the instruction layout before it is animated in, with the page-wide backside image
	 * and the selected item's HTML backside.
	 */
	private void LoadBacksideDescription() {
		
		// Transparent background for the instructions
		mWebViewInstructions.setBackgroundColor(Color.TRANSPARENT);

		// Load instructions
		Drawable backImage = null;
		try {
			// The image comes from the assets folder "FlipperPage Images"; a missing file throws
			// IOException, which is logged and leaves backImage null.
			InputStream backStream = getAssets().open("FlipperPage Images/" + mItemPage.mBackSideBackgroundImage);
			backImage = Drawable.createFromStream(backStream
					, mItemPage.mBackSideBackgroundImage); // Arg2 used only to resolve density of image.
			backStream.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		// When loading fails, the view keeps whatever background it had before.
		if (null != backImage)
		{
			mImageViewBacksideBackground.setBackgroundDrawable(backImage);
		}
		
		// An item without a backside description leaves the WebView showing its previous page, if
		// any.
		if (null != mItem.mBacksideDescription)
		{
			mWebViewInstructions.loadUrl(GetAbsoluteUrl(mItem.mBacksideDescription));
		}
	}
	
	public static String GetAbsoluteUrl(String file) { 
		return "file:///android_asset/Item Html/" + file;
	}
	
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mItems directly, the same mapping getItemId uses.
			mItem = mItemPage.mItems.get(position);
			
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString("lastItemName", mItemPage.mItems.get(position).mName);
			// commit writes to storage before returning, and onCreate reads this key whenever no
			// itemName extra is given.
			editor.commit();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	/**
	 * Feeds the gallery one card per item; a view is set up from page settings when first
	 * inflated, and only its position-dependent parts are refilled when it is reused.
	 */
	class ItemAdapter extends BaseAdapter {
		/**
		 * The page background is decoded once and then shared by every card this adapter inflates.
		 */
		Drawable mBackgroundImageDrawable = null;
		
		@Override
		public int getCount() {
			return mItemPage.mItems.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns null; the code here always indexes mItemPage.mItems by position instead.
			return null;
		}
		 
		@Override
		public long getItemId(int position) {
			return position;
		}
 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			int width = mDisplayMetrics.widthPixels;
			// Settings that depend only on the page are applied at inflation; a recycled
			// convertView already carries them, so only the image and texts below are refreshed.
			if (convertView == null) {
				convertView = LayoutInflater.from(FlipperPageActivity.this).inflate(R.layout.itempage, null);
				
				// Load background image
				ImageView backgroundImage = (ImageView)convertView.findViewById(R.id.imageViewBackground);
				// A failed load leaves the field null, so the next newly inflated card tries
				// again.
				if (null == mBackgroundImageDrawable) {
					try {
						mBackgroundImageDrawable = Drawable.createFromStream(getAssets().open("FlipperPage Images/" + mItemPage.mBackgroundImage),
								mItemPage.mBackgroundImage); // Arg2 used only to resolve density of image.
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != mBackgroundImageDrawable) {
					backgroundImage.setBackgroundDrawable(mBackgroundImageDrawable);
				}
				
				// Set text1 settings based on the references screen size
				TextView text = (TextView)convertView.findViewById(R.id.textViewItemName);
				text.setTextSize(mItemPage.mFontsize);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Page margins are in dp and become pixels by multiplying by density and
				// truncating; for example 10 at density 1.5 gives 15 pixels, and 7 gives 10.
				params1.setMargins((int)(mItemPage.mText1LeftMargin * mDisplayMetrics.density),
						(int)(mItemPage.mText1TopMargin * mDisplayMetrics.density), 0, 0);
				text.setLayoutParams(params1);
				// parseColor needs a form such as "#RRGGBB" or a known color name and throws
				// IllegalArgumentException on anything else.
				text.setTextColor( Color.parseColor( mItemPage.mTextColor));
				text.setVisibility(View.VISIBLE);
				                  					
				// Set text2 settings based on the references screen size
				TextView text2 = (TextView)convertView.findViewById(R.id.textViewItemDescription);
				text2.setTextSize(mItemPage.mFontsize);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.setMargins((int)(mItemPage.mText2LeftMargin * mDisplayMetrics.density),
						(int)(mItemPage.mText2TopMargin * mDisplayMetrics.density), 0, 0);
				text2.setLayoutParams(params2);
				text2.setTextColor( Color.parseColor( mItemPage.mTextColor));
				text2.setVisibility(View.VISIBLE);
				// Bottom padding on the description keeps space below it, again converted from dp
				// to pixels.
				text2.setPadding(0, 0, 0, (int)(mItemPage.mMarginBottom * mDisplayMetrics.density));
				
				
			}
			
			// Position-dependent content starts here and runs for new and recycled views alike.
			FlipperItem item = mItemPage.mItems.get(position);
			
			// Get item image
			Bitmap b = null;
			try {
				// If the image is missing or can't be decoded, b stays null and the card shows no image.
				InputStream imageStream = getAssets().open( "Item Images/" + item.mImage);
				b = BitmapFactory.decodeStream(imageStream);
				imageStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Set item image settings based on the references screen size
			ImageView image = (ImageView)convertView.findViewById(R.id.imageViewItemImage);
			// Height keeps the image's aspect ratio at screen width, multiplying before dividing
			// so integer division loses little: a 400x300 image on a 1080-pixel-wide screen gets
			// 300*1080/400 = 810. No image gives height 0.
			int height = (null == b) ? 0 : b.getHeight() * width / b.getWidth();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.setMargins( (int)(mItemPage.mMarginLeft * mDisplayMetrics.density),(int)(mItemPage.mMarginTop * mDisplayMetrics.density),
					(int)(mItemPage.mMarginRight * mDisplayMetrics.density), 0);
			image.setLayoutParams(params);
			// Passing a null bitmap clears any image left over from a recycled view.
			image.setImageBitmap(b);
			
			// Set item title
			TextView text = (TextView)convertView.findViewById(R.id.textViewItemName);
			
			// A missing name removes the title's space with GONE, while a missing description
			// below uses INVISIBLE and keeps its space.
			if (null != item.mName) {
				text.setText(item.mName); 
				text.setVisibility(View.VISIBLE);
			}
			else
				text.setVisibility(View.GONE);
			
			// Set item description
			TextView text2 = (TextView)convertView.findViewById(R.id.textViewItemDescription);
			if (null != item.mDescription) {
				text2.setText(item.mDescription);
				text2.setVisibility(View.VISIBLE);
			}
			else
				text2.setVisibility(View.INVISIBLE);
			
			return convertView;
		}
	}
}
