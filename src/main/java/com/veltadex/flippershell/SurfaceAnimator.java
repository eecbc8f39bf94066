/*
 * Plays a 3D flip from one layout to another by copying both into bitmaps and turning them about
 * the vertical axis through the view's centre. Reset sizes or clears the bitmaps and the timing
 * state, and Animate then draws the two layouts into them and starts a countdown timer. Each tick
 * rebuilds mMatrix from the elapsed time and invalidates the view. onDraw shows the start bitmap
 * for the first half and the end bitmap after it. When the timer ends, the matrix returns to
 * identity and the listener is called.
 */
package com.veltadex.flippershell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SurfaceAnimator extends View {
	Bitmap mStartBitmap = null;
	Bitmap mEndBitmap = null;
	Matrix mMatrix = new Matrix();
	Camera mCamera = new Camera();
	int mScreenWidth;
	int mScreenHeight;
	/**
	 * Compared only with DIRECTION_LEFT_TO_RIGHT; any other value gives the right-to-left turn.
	 */
	int mAnimationDirection = 0;
	float mAnimationDepth = 100f;
	long mAnimationDuration = 0;
	long mHalfTime = 0;
	long mTimePassed = 0;
	
	int mCenterX = 0;
	int mCenterY = 0;
	
	Paint mPaint = new Paint();
	
    public SurfaceAnimator(Context context) {
        super(context);
    }

    public SurfaceAnimator(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    protected void onDraw(Canvas canvas) 
    {
    	// Nothing is drawn until Reset has created both bitmaps.
    	if(mStartBitmap != null && mEndBitmap != null )
    	{
    		if(mTimePassed > mHalfTime)
    		{
    			canvas.drawBitmap( mEndBitmap, mMatrix, mPaint);
    		}
    		else
    		{
    			canvas.drawBitmap( mStartBitmap, mMatrix, mPaint);
    		}
    	}
    }
    
    class AnimationCountDownTimer extends CountDownTimer
    {    	
		AnimationCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() 
		{
			mMatrix.reset();			
			invalidate();
			if(mOnCompleteListener != null)
				mOnCompleteListener.OnAnimationCompleted();
		}
		@Override
		public void onTick(long millisUntilFinished) 
		{	
			// Elapsed time, counted from the remaining time the timer reports.
			mTimePassed = mAnimationDuration - millisUntilFinished;
			
	        // Runs from 0 at the start to 1 at half time and 2 at the end; with a duration of 1000
	        // and 750 left, 250 have passed and the value is 0.5.
	        float interpolatedTime = (float)(mTimePassed *2) / mAnimationDuration;
	        float degrees = 0;
	        
	        // Left to right turns the start bitmap from 0 to -90 degrees, then the end bitmap from
	        // 90 back to 0: a value of 0.5 gives -45 and 1.5 gives 45. The other direction mirrors
	        // these signs.
	        if( mAnimationDirection ==  DIRECTION_LEFT_TO_RIGHT)
	        {
	        	if(mTimePassed < mHalfTime)
	        		degrees = -90.0f * (interpolatedTime);
	        	else
	        		degrees = 90.0f - ((interpolatedTime - 1) * 90.0f);
	        }
	        else
	        {   
	        	if(mTimePassed < mHalfTime)
	        		degrees = 90f * interpolatedTime ;
	        	else
	        		degrees = -90f + ((interpolatedTime - 1) * 90.0f); 
	        }
	        final Camera camera = mCamera;
	        // Save and restore keep each tick's translate and rotate from adding up on the shared
	        // Camera.
	        camera.save();
	        // The surface moves away by up to mAnimationDepth at half time and comes back at the
	        // end; with depth 100, values 0.5 and 1.5 both give 50.
	        if(mTimePassed < mHalfTime)
	        	camera.translate(0.0f, 0.0f, mAnimationDepth* interpolatedTime);
	        else
		        camera.translate(0.0f, 0.0f, mAnimationDepth* (2.0f - interpolatedTime));
	                	        
	        camera.rotateY(degrees);
	        camera.getMatrix(mMatrix);
	        camera.restore();
	        // Moving the centre to the origin before the camera transform and back after it makes
	        // the turn pivot on the view's centre, not its top-left corner.
	        mMatrix.preTranslate(-mCenterX, -mCenterY);
	        mMatrix.postTranslate(mCenterX, mCenterY);
	        invalidate();
		}
    }
    
    public interface AnimationCompletedListener
    {
    	public void OnAnimationCompleted();    	
    }
    AnimationCompletedListener mOnCompleteListener = null;
    /**
     * These are instance fields, not static constants, so callers pass one of them through an
     * instance.
     */
    public int DIRECTION_LEFT_TO_RIGHT = 0;
    public int DIRECTION_RIGHT_TO_LEFT = 1;
    
    /**
     * Must run before Animate, because Animate draws into bitmaps created here. Existing bitmaps
     * of the same size are cleared, and bitmaps of another size are made anew.
     */
    public void Reset(int screenWidth, int screenHeight)
    {   	
    	if(mStartBitmap == null || mStartBitmap.getWidth() != screenWidth || mStartBitmap.getHeight() != screenHeight)
	    	mStartBitmap = Bitmap.createBitmap(screenWidth,  screenHeight, Bitmap.Config.ARGB_8888);
    	else
    		mStartBitmap.eraseColor(Color.TRANSPARENT);
    	if(mEndBitmap == null || mEndBitmap.getWidth() != screenWidth || mEndBitmap.getHeight() != screenHeight)
    		mEndBitmap = Bitmap.createBitmap(screenWidth,  screenHeight, Bitmap.Config.ARGB_8888);
    	else
    		mEndBitmap.eraseColor(Color.TRANSPARENT);
    	
    	// Pivot used by every tick's matrix.
    	mCenterX = screenWidth/2;
    	mCenterY = screenHeight/2;
    	
    	// Clears timing and the listener left from an earlier animation.
    	mAnimationDuration = 0;
        mHalfTime = 0;
        mTimePassed = 0;
        mOnCompleteListener = null;
    	mPaint.setAntiAlias(true);
    }
    
    public void Animate(RelativeLayout layoutFirst, RelativeLayout layoutSecond, 
    					long duration, float depth, int direction, AnimationCompletedListener onCompleteListener )
    {     	
    	// Each layout draws itself in its current state at the bitmap's origin, and any part past
    	// the Reset size is cut off.
    	Canvas c = new Canvas(mStartBitmap);
    	layoutFirst.draw(c);
    	c = new Canvas(mEndBitmap);
    	layoutSecond.draw(c);
    	
        mAnimationDirection = direction;
        mAnimationDepth = depth;        
        mAnimationDuration = duration;
        mHalfTime = duration / 2;//half of the time it is the first surface, half is the second surface
        mOnCompleteListener = onCompleteListener;    	
    	// A 16 ms interval gives about 60 ticks per second.
    	AnimationCountDownTimer timer = new AnimationCountDownTimer( mAnimationDuration, 16);     	
    	timer.start(); 
    }
}
