/*
 * Draws the scanning overlay above the camera preview: a dimmed area around a viewfinder
 * rectangle, white corner marks, and a scan mask bitmap that grows downward frame by frame. The
 * constructor sizes and places the rectangle once, from global screen sizes and resources, with a
 * separate layout when the hosting activity is ARActivity. Each onDraw paints the three layers in
 * that order and then schedules a delayed redraw of only the viewfinder area, so the animation
 * runs as a self-repeating loop. stop() makes onDraw return early and ends the loop, and start()
 * restarts it.
 */
package com.taobao.selvodor.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.selvodor.activity.ARActivity;
import com.taobao.selvodor.qcode.R;
import com.taobao.selvodor.utils.Utils;
import com.taobao.mobile.dipei.util.Constants;

/**
 * This view is overlaid on top of the camera preview. It draws the viewfinder
 * rectangle with a translucent background outside it, the corner marks and
 * the scan line animation.
 */
public final class ComboViewFinder extends View {

    /**
     * The scan mask bitmap, drawn inside the viewfinder down to the current scan line.
     */
    private Bitmap mScanMaskBitmap;
    /**
     * Gates onDraw; while false no frame is drawn and no further redraw is posted.
     */
    private boolean isScaning = true;
    /**
     * Whether slideTop has been set for the current scan; cleared on detach so the scan line
     * restarts at the viewfinder top.
     */
    private boolean isFirst = false;
    private Rect mViewfinderRect = new Rect();
    private Rect mScanMaskRect = new Rect();
    private final Paint paint;
    private int VIEWFINDER_BG_COLOR;
    private int VIEWFINDER_CORNER_LENGTH;
    private int VIEWFINDER_CORNER_STROKE_WIDTH;
    private int VIEWFINDER_SCANLINE_STEP;
    /**
     * Delay in milliseconds between animation frames, passed to postInvalidateDelayed.
     */
    private int VIEWFINDER_REFRESH_TIMEOUT;
    private int VIEWFINDER_HEIGHT;
    private int VIEWFINDER_WIDTH;
    private int VIEWFINDER_MARGIN_TOP;
    private int SCREEN_WIDTH;
    private int SCREEN_HEIGHT;
    /**
     * Current lower edge of the scan mask in view pixels, moving from the viewfinder top toward
     * its bottom.
     */
    private int slideTop = 0;
    private boolean isARActivity = false;

    public ComboViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Matches only the exact ARActivity class by name, so a subclass gets the regular layout;
        // the cast requires the view to be inflated with an Activity context.
        isARActivity = ((Activity)context).getClass().getName().equals(ARActivity.class.getName());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Order matters: the screen size and isARActivity must be set before the viewfinder is
        // sized, and the rectangle is computed from those sizes last.
        initScreenSize(context);
        initViewfinderSize(context);
        initPaintsAndColors(context);
        calculateViewFinderRect();
    }

    private void initScreenSize(Context context) {
        SCREEN_WIDTH = Constants.screen_width;
        // The status bar height is removed so that vertical positions are measured within the
        // usable screen.
        SCREEN_HEIGHT = Constants.screen_height - Constants.statusBarHeight;
    }
    
    private void initViewfinderSize(Context context) {
    	
        Resources resources = context.getResources();
        int paddingBottom = resources.getDimensionPixelSize(R.dimen.combo_switcher_pad_height);
        int supportActionBarHeight = Utils.getSupportActionBarHeight(context);
        // Height left for the viewfinder after the bottom switcher pad and the action bar are
        // taken away.
        int viewfinder_area_height = SCREEN_HEIGHT - paddingBottom - supportActionBarHeight;
        if (!isARActivity) {
        	VIEWFINDER_WIDTH = resources.getDimensionPixelSize(R.dimen.viewfinder_width);
        	VIEWFINDER_HEIGHT = resources.getDimensionPixelSize(R.dimen.viewfinder_height);
        	// screens narrower than the configured viewfinder
        	if (SCREEN_WIDTH < VIEWFINDER_WIDTH) {
        		// Example: a 600 px screen with a 700 px configured width gets a 480 x 480 square,
        		// which replaces the configured height too.
        		VIEWFINDER_WIDTH = (int) (SCREEN_WIDTH * 0.8);
        		VIEWFINDER_HEIGHT = VIEWFINDER_WIDTH;
        	}
        	
        	// The top offset is 15% of the free area below the action bar; with a 1000 px area and
        	// a 100 px bar the rectangle starts at y = 250.
        	VIEWFINDER_MARGIN_TOP = (int)(viewfinder_area_height*0.15) + supportActionBarHeight;
        }
        // for ARActivity
        else {
        	// AR mode fills most of the screen: with a 1000 px area and a 100 px bar the rectangle
        	// spans y = 150 to 950 and 90% of the width.
        	VIEWFINDER_WIDTH = (int) (SCREEN_WIDTH * 0.9);
        	VIEWFINDER_HEIGHT = (int) (viewfinder_area_height * 0.8);
        	VIEWFINDER_MARGIN_TOP = (int)(viewfinder_area_height*0.05) + supportActionBarHeight;
        }
        
        VIEWFINDER_CORNER_STROKE_WIDTH = resources.getDimensionPixelSize(R.dimen.viewfinder_corner_stroke_width);
        VIEWFINDER_CORNER_LENGTH = resources.getDimensionPixelSize(R.dimen.viewfinder_corner_length);
        VIEWFINDER_SCANLINE_STEP = resources.getDimensionPixelSize(R.dimen.viewfinder_scanline_step);;
        VIEWFINDER_REFRESH_TIMEOUT = resources.getInteger(R.integer.viewfinder_refresh_timeout);;
        // The bitmap is decoded here, and again when the view is attached after a detach.
        if (mScanMaskBitmap == null) {
            mScanMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_mask);
        }
    }

    private void initPaintsAndColors(Context context) {

        Resources resources = context.getResources();

        VIEWFINDER_BG_COLOR = resources.getColor(R.color.viewfinder_background);
    }

    private void calculateViewFinderRect() {
    	// Centres the rectangle horizontally; a 1080 px screen and a 720 px width give left 180
    	// and right 900, and an odd difference rounds down.
    	mViewfinderRect.left = (SCREEN_WIDTH - VIEWFINDER_WIDTH) / 2;
        mViewfinderRect.right = mViewfinderRect.left + VIEWFINDER_WIDTH;
        mViewfinderRect.top = VIEWFINDER_MARGIN_TOP;
        mViewfinderRect.bottom = VIEWFINDER_MARGIN_TOP + VIEWFINDER_HEIGHT;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Returning here also skips postNextInvalidation, which is what ends the animation loop
        // after stop().
        if (!isScaning) {
            return;
        }

        drawViewfinderBackground(canvas, paint);
        drawViewfinderCorner(canvas, paint);
        drawViewfinderScanline(canvas, paint);
        // Scheduling from inside onDraw makes each frame request the next one.
        postNextInvalidation();
    }

    private void drawViewfinderBackground(Canvas canvas, Paint paint) {
        paint.setColor(VIEWFINDER_BG_COLOR);
        //Draw 4 sides of background out of Viewfinder Area
        final Rect rect = mViewfinderRect;
        // The left and right strips span the full height, while the top and bottom strips fill
        // only the span between them, so the four rectangles do not overlap and the viewfinder
        // interior stays clear.
        canvas.drawRect(0, 0, rect.left, Constants.screen_height, paint);
        canvas.drawRect(rect.right, 0, SCREEN_WIDTH, SCREEN_HEIGHT, paint);
        canvas.drawRect(rect.left, 0, rect.right, rect.top, paint);
        canvas.drawRect(rect.left, rect.bottom, rect.right, SCREEN_HEIGHT, paint);
    }

    private void drawViewfinderCorner(Canvas canvas, Paint paint) {
        final Rect viewFinderRect = mViewfinderRect;

        paint.setColor(Color.WHITE);
        // Each corner is an L of two lines, each VIEWFINDER_CORNER_LENGTH long, starting at the
        // rectangle's corner point and centred on the rectangle edge.
        paint.setStrokeWidth(VIEWFINDER_CORNER_STROKE_WIDTH);
        //Top Left Corner
        canvas.drawLine(viewFinderRect.left, viewFinderRect.top,
                viewFinderRect.left, viewFinderRect.top + VIEWFINDER_CORNER_LENGTH, paint);
        canvas.drawLine(viewFinderRect.left, viewFinderRect.top,
                viewFinderRect.left + VIEWFINDER_CORNER_LENGTH, viewFinderRect.top, paint);
        //Top Right Corner
        canvas.drawLine(viewFinderRect.right - VIEWFINDER_CORNER_LENGTH,
                viewFinderRect.top, viewFinderRect.right, viewFinderRect.top, paint);
        canvas.drawLine(viewFinderRect.right, viewFinderRect.top, viewFinderRect.right,
                viewFinderRect.top + VIEWFINDER_CORNER_LENGTH, paint);
        //Bottom Left Corner
        canvas.drawLine(viewFinderRect.left, viewFinderRect.bottom - VIEWFINDER_CORNER_LENGTH,
                viewFinderRect.left, viewFinderRect.bottom, paint);
        canvas.drawLine(viewFinderRect.left, viewFinderRect.bottom,
                viewFinderRect.left + VIEWFINDER_CORNER_LENGTH, viewFinderRect.bottom, paint);
        //Bottom Right Corner
        canvas.drawLine(viewFinderRect.right - VIEWFINDER_CORNER_LENGTH,
                viewFinderRect.bottom, viewFinderRect.right, viewFinderRect.bottom, paint);
        canvas.drawLine(viewFinderRect.right, viewFinderRect.bottom - VIEWFINDER_CORNER_LENGTH,
                viewFinderRect.right, viewFinderRect.bottom, paint);
    }

    private void drawViewfinderScanline(Canvas canvas, Paint paint) {
        Rect viewfinderRect = mViewfinderRect;
        // On the first frame the mask starts at the top; later frames continue from the previous
        // position.
        if (!isFirst) {
            isFirst = true;
            slideTop = viewfinderRect.top;
        }
        // The step is applied before drawing, so the first visible frame already has a mask one
        // step high.
        slideTop += VIEWFINDER_SCANLINE_STEP;
        // Wraps once the mask reaches the bottom: with top 200, bottom 800 and step 10 the mask
        // grows to 790, then snaps back to a zero-height mask at 200.
        if (slideTop >= viewfinderRect.bottom) {
            slideTop = viewfinderRect.top;
        }
        mScanMaskRect.left = viewfinderRect.left;
        mScanMaskRect.right = viewfinderRect.right;
        mScanMaskRect.top = viewfinderRect.top;
        mScanMaskRect.bottom = slideTop;

        // A null source rectangle stretches the whole bitmap into the growing mask area, so the
        // bitmap is squeezed vertically rather than gradually revealed.
        canvas.drawBitmap(mScanMaskBitmap, null, mScanMaskRect, paint);
    }

    private void postNextInvalidation() {
        final Rect rect = mViewfinderRect;
        // Only the viewfinder area is marked dirty, since the scan mask is the only layer that
        // changes between frames.
        postInvalidateDelayed(VIEWFINDER_REFRESH_TIMEOUT, rect.left, rect.top,
                rect.right, rect.bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decodes the mask again when onDetachedFromWindow has recycled and cleared it.
        if (mScanMaskBitmap == null) {
            mScanMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_mask);
        }
    }

    /**
     * Recycles the scan mask bitmap to free its memory.
     */
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
        // Reset so the next scan starts again from the viewfinder top.
        isFirst = false;
    	if (mScanMaskBitmap != null && !mScanMaskBitmap.isRecycled()) {
    		mScanMaskBitmap.recycle();
    		// Nulled after recycling so that onAttachedToWindow knows to decode a new bitmap.
    		mScanMaskBitmap = null;
    	}
    }

    public void stop() {
        // Takes effect at the next onDraw, which draws nothing and posts no further frame.
        isScaning = false;
    }

    public void start() {
        // Setting isFirst here keeps slideTop where it was, so the scan line resumes rather than
        // restarting; invalidate triggers the onDraw that restarts the loop.
        isFirst = true;
        isScaning = true;
        invalidate();
    }
    
    public int getViewfinderWidth() {
    	return VIEWFINDER_WIDTH;
    }
    
    public int getViewfinderHeight() {
    	return VIEWFINDER_HEIGHT;
    }
    
    public int getViewfinderBottom() {
    	// Same value as the bottom edge of the viewfinder rectangle, in view pixels.
    	return VIEWFINDER_MARGIN_TOP + VIEWFINDER_HEIGHT;
    }
    
}
