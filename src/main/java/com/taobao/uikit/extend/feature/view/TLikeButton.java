/*
 * Shows a font icon above or to the left of a TextView's text and uses it as a checkable toggle.
 * The constructor reads styled attributes into two icon paints. onMeasure grows the view to fit
 * the icon at 1.5 times its size, and onLayout works out where the icon goes and how far to shift
 * the text. onDraw shifts the canvas for the text, then paints the icon. toggle starts a two-stage
 * animation: mScroller_2 grows and fades out the old icon on mTextPaint_2, and partway through,
 * onDraw starts mScroller_1 to grow and fade in the new icon on mTextPaint. Scrollers are dropped
 * on detach and rebuilt on attach, so each use checks them for null.
 */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.widget.Checkable;
import android.widget.Scroller;

import com.taobao.uikit.extend.R;
import com.taobao.uikit.extend.utils.Ease;
import com.taobao.uikit.extend.utils.IconFontUtils;
import com.taobao.uikit.feature.view.TTextView;

/**
 * 一个基于{@link android.widget.TextView}实现的双皮肤按钮组件。和CheckBox类似，只不过CheckBox是右侧显示一个方块，表示选中与否；
 * 而TLikeButton是显示一个图标，通过切换图标来表示是否选中。
 * <p>TLikeButton具备"继承"{@link android.widget.TextView}类的所有属性。不再赘述。</p>
 * <p>TLikeButton内部使用了一个Icon，称为LikeIcon，配合Text设置完成选中状态的显示。
 * <li>设置LikeIcon的关键属性是：{@link #setLikeStr(String, String)}</li>
 * <li>设置LikeIcon的布局属性：除了TextView自带的属性之外，新增了{@link #setLikeGap}进行设置</li>
 * <li>同使用CheckBox类似，TLikeButton提供了类似方法进行"选中"状态的维护，具体请查看{@link android.widget.Checkable}接口</li>
 */
public class TLikeButton extends TTextView implements Checkable{

    /**
     * Values read from uik_likeOriental: VERTICAL puts the icon above the text, HORIZONTAL puts it
     * to the left.
     */
    private static final int HORIZONTAL = 2;
    private static final int VERTICAL = 1;

    /**
     * Scroller X positions are thousandths of mTextSizeOrig. DURATION_1 also serves as the X
     * distance of the fade-out stage, and SCALE_1 and SCALE_2 set the fade-in range and the alpha
     * formulas in calc1 and calc2.
     */
    private static final int SCALE_1 = 500;
    private static final int SCALE_2 = 500;
    private static final int DURATION_1 = 500;
    private static final int DURATION_2 = 600;

    private boolean mChecked;
    private int mLikeGap;
    private int mOriental = VERTICAL;

    /**
     * Vertical shift of the text in horizontal mode, set in onLayout and applied in onDraw.
     */
    private float mSubtleParam;

    // to serve LikeIcon.
    private float mIconStrOffsetX;
    /**
     * Top of the icon box in view coordinates. mIconStrOffsetX is the icon's horizontal centre,
     * because both icon paints use CENTER alignment.
     */
    private float mIconStrOffsetY;
    /**
     * Canvas shift applied before TextView draws the text, so the text clears the icon and the
     * gap.
     */
    private int mTextOffset;
    /**
     * Unscaled icon width and height, measured in onMeasure only when mLikeCurr is set, and reused
     * by onLayout and onDraw.
     */
    private float mTextWidthOrig;
    private float mTextHeightOrig ;
    /**
     * Icon text size at rest: the TextView size times uik_likeRatio. Both animations scale from
     * this value.
     */
    private float mTextSizeOrig;
    private int   mVerticalOffset;
    private int mTextColor;
    private int mLikeColor;


    /* support for 'Like' font rendering. */
    private String mLikeOn;  
    /**
     * setLikeStr keeps mLikeOn and mLikeOff at equal length.
     */
    private String mLikeOff; 
    private String mLikeCurr; 
    /**
     * The icon of the state being left, drawn only while the fade-out runs.
     */
    private String mAntiLikeCurr;
    /**
     * mScroller_1 drives the fade-in with a Back ease-out; mScroller_2 drives the fade-out with a
     * Quart ease-in-out.
     */
    private Scroller mScroller_1; 
    private Scroller mScroller_2; 
    /**
     * mTextPaint draws the current icon; mTextPaint_2 draws the outgoing one.
     */
    private TextPaint mTextPaint; 
    private TextPaint mTextPaint_2; 

    public TLikeButton(Context context) {
        this(context, null);
    }

    public TLikeButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TLikeButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);

        mScroller_2 = new Scroller(context, Ease.Quart.easeInOut);
        mScroller_1 = new Scroller(context, Ease.Back.easeOut);
        // The checked colour starts as the text colour until uik_likeColor or setLikeColor changes
        // it.
        mTextColor = mLikeColor = getCurrentTextColor();
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextSizeOrig = getPaint().getTextSize();
        mTextPaint.setTextSize(mTextSizeOrig);
        // Copying the paint gives the second paint the same anti-aliasing, alignment, colour and
        // size.
        mTextPaint_2 = new TextPaint(mTextPaint); 
        setClickable(true);

        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.TLikeButton, defStyle, 0);
        if (a != null) {
            // With the default ratio 1.5 and a 20px text size, the icon is drawn at 30px.
            mTextSizeOrig *= a.getFloat(R.styleable.TLikeButton_uik_likeRatio, 1.5f);
            mTextPaint.setTextSize(mTextSizeOrig);
            mTextPaint_2.setTextSize(mTextSizeOrig);
            mVerticalOffset = a.getDimensionPixelSize(R.styleable.TLikeButton_uik_likeVerticalOffset, 0);
            // setLikeStr runs before setChecked, so a true uik_liked picks mLikeOn from the
            // strings already set. setLikeColor runs last, so it reapplies the checked colour to
            // the paint after setChecked.
            setLikeGap(a.getDimensionPixelSize(R.styleable.TLikeButton_uik_likeGap, 0));
            setLikeStr(a.getString(R.styleable.TLikeButton_uik_likeOn), a.getString(R.styleable.TLikeButton_uik_likeOff));
            setChecked(a.getBoolean(R.styleable.TLikeButton_uik_liked, false));
            mOriental = a.getInt(R.styleable.TLikeButton_uik_likeOriental, VERTICAL);
            if (VERTICAL == mOriental) setGravity(Gravity.CENTER_HORIZONTAL);
            setLikeColor(a.getColor(R.styleable.TLikeButton_uik_likeColor, mLikeColor));
            a.recycle();
        }
    }
    
    @Override
    public void toggle() {
        // setChecked aborts both scrollers and flips state first, so the fields below describe the
        // icon being left.
        setChecked(!mChecked);
            
        mTextPaint_2.setTextSize(mTextSizeOrig);
        mAntiLikeCurr = mChecked ? mLikeOff : mLikeOn;
        mTextPaint_2.setColor(mChecked ? mTextColor : mLikeColor);
        if (null != mScroller_2) {
            mScroller_2.abortAnimation();
            // X runs from 1000 to 1500 over 600ms, so calc2 takes the old icon from 1.0x to 1.5x
            // size and from alpha 255 down to 0.
            mScroller_2.startScroll(1000,0,DURATION_1, 0, DURATION_2);
        }
    }

    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Any running animation is cut short and the icon is reset to its resting size, so a
        // direct call shows the new state at once.
        if (null != mScroller_2) {
            mScroller_2.abortAnimation();
        }
        if (null != mScroller_1) {
            mScroller_1.abortAnimation();
        }
        mTextPaint.setTextSize(mTextSizeOrig);

        if (mChecked != checked) {
            mChecked = checked;

            mLikeCurr = mChecked ? mLikeOn : mLikeOff;
            mTextPaint.setColor(mChecked ? mLikeColor : mTextColor);
            invalidate();
        }
    }

    /**
     * 设置颜色，由于LikeIcon具备选中状态，因此该函数用来设置选中状态时的颜色。
     * 未选中状态的颜色，由标准的settextColor进行设置。
     */
    public void setLikeColor(int color) {
        mLikeColor = color;
        mTextPaint.setColor(mChecked ? mLikeColor : mTextColor);
        invalidate();
    }

    /**
     * 可以使用该接口，控制LikeIcon在未选中状态和选中状态时的字符显示。
     * @param likeOn  选中状态时候，控制字符
     * @param likeOff 未选中状态时候，控制字符
     */
    public void setLikeStr(String likeOn, String likeOff) {
            // A null in either string leaves the current icons unchanged. Both strings are cut to
            // the shorter length, and the current icon is reset to the string for the current state.
            if(likeOn==null || likeOff==null) return;

            int min = Math.min(likeOn.length(), likeOff.length());
            mLikeOn = likeOn.substring(0, min);
            mLikeOff = likeOff.substring(0, min);
            mLikeCurr = mChecked ? mLikeOn : mLikeOff;

            requestLayout();
            invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Typeface fontFace = IconFontUtils.refer(this);
        if (null != mTextPaint) mTextPaint.setTypeface(fontFace);
        if (null != mTextPaint_2) mTextPaint_2.setTypeface(fontFace);
   		if(mScroller_2 == null) mScroller_2 = new Scroller(getContext(),Ease.Quart.easeInOut);
        if(mScroller_1 == null) mScroller_1 = new Scroller(getContext(),Ease.Back.easeOut);
    }

    @Override
    protected void onDetachedFromWindow() {

    	IconFontUtils.unRefer(this);
        if (null != mTextPaint) mTextPaint.setTypeface(null);
        if (null != mTextPaint_2) mTextPaint_2.setTypeface(null);
        if (null != mScroller_2) {
            mScroller_2.abortAnimation();
            mScroller_2 = null;
        }
        if (null != mScroller_1) {
            mScroller_1.abortAnimation();
            mScroller_1 = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
    	int modeWidth  = MeasureSpec.getMode(widthMeasureSpec);
    	int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
    	
    	// Without an icon the TextView measurement stands.
    	if (mLikeCurr == null) return;
        int MeasuredWidth    = getMeasuredWidth();
        int MeasuredHeight   = getMeasuredHeight();
        
        mTextWidthOrig = mTextPaint.measureText(mLikeCurr);
        mTextHeightOrig = getTextHeight(mTextPaint);

        // Non-exact sizes reserve the icon at 1.5x, the peak size of the fade-out. For example,
        // horizontal with icon width 40, gap 10 and text width 100 gives 100 + 60 + 10 = 170.
        MeasuredWidth = ( (MeasureSpec.EXACTLY == modeWidth) ? MeasuredWidth :
                       (int) ((VERTICAL == mOriental) ? Math.max(MeasuredWidth, mTextWidthOrig*1.5f) :
                       MeasuredWidth + (mTextWidthOrig*1.5f + mLikeGap)));

        // Vertical stacks the icon height at 1.5x plus the gap on top of the text height;
        // horizontal only ensures the view is at least 1.5x the icon height.
        MeasuredHeight = ( (MeasureSpec.EXACTLY == modeHeight) ?  MeasuredHeight :
                        (int) ((VERTICAL == mOriental) ? MeasuredHeight + (mTextHeightOrig*1.5f + mLikeGap) :
                        Math.max(MeasuredHeight, mTextHeightOrig*1.5f)) );

    	setMeasuredDimension(MeasuredWidth, MeasuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (VERTICAL == mOriental) {

            float tH = getTextHeight(getPaint());
            float lH = (mLikeCurr == null ? 0.0f : mTextHeightOrig);

            // This value is the view height, against which the vertical stack is centred.
            int measuredW = getHeight();

            if (0.0f >= lH) mTextOffset = 0;
            else {
                // If the stack fits, it is centred. For example, height 100, text 20, icon 30 and
                // gap 10 give an icon top of 20 and a text offset of 60. Otherwise the icon sits
                // at the top.
                if ( (tH + lH + mLikeGap) <= measuredW) {
                    mIconStrOffsetY = (measuredW - tH - lH - mLikeGap)/2.0f;
                    mTextOffset     = (int) (mIconStrOffsetY + lH + mLikeGap);
                }
                else {
                    mIconStrOffsetY = 0.0f;
                    mTextOffset = (int) (lH + mLikeGap);
                }
            }
            // The icon is centred horizontally, matching the CENTER_HORIZONTAL gravity set for
            // vertical mode.
            mIconStrOffsetX = (float) (getWidth()/2);
            return;
        }

        // Horizontal mode lays the icon, the gap and the text out in a row.
        float tW = (getText() == null ? 0.0f : getPaint().measureText(getText().toString()));
        float lW = (mLikeCurr == null ? 0.0f : mTextWidthOrig);

        int measuredW = getWidth();

        if (0.0f >= lW) mTextOffset = 0;
        else {
            // If the row fits, it is centred. For example, width 200, text 100, icon 40 and gap 20
            // give a row start of 20, a text offset of 80 and an icon centre of 40. Otherwise the
            // row starts at the left edge.
            if ( (tW + lW + mLikeGap) <= measuredW ){
                mIconStrOffsetX = (measuredW - tW - lW - mLikeGap)/2.0f;
                mTextOffset = (int) (mIconStrOffsetX + lW + mLikeGap);
                mIconStrOffsetX = mIconStrOffsetX + lW/2.0f;
            }
            else {
                mIconStrOffsetX = lW/2.0f;
                mTextOffset = (int) (lW + mLikeGap);
            }
        }
        // The icon box is centred vertically using its unscaled height.
        mIconStrOffsetY = (getHeight() - mTextHeightOrig)/2.0f;

        // Centres one line of text vertically, moved by uik_likeVerticalOffset.
        mSubtleParam = (getHeight()-getTextHeight(getPaint()) )/2.0f + mVerticalOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Restoring after super.onDraw keeps this shift off the icon drawing.
        if (VERTICAL == mOriental) canvas.translate(0, mTextOffset);
        else canvas.translate(mTextOffset, mSubtleParam); // 最靠近LikeButton的一行text居中显示

        super.onDraw(canvas);
        canvas.restore();

        if (null == mLikeCurr) return; 

        boolean needAnimation = false;
        
        // A new or aborted Scroller counts as finished, so in the first 300ms of a toggle only the
        // old icon is drawn.
        if (mScroller_2 != null && mScroller_2.computeScrollOffset()) {
            calc2();
            // Subtracting fm.top, which is negative, puts the glyph's top at the box top. The
            // height difference keeps a scaled glyph centred on the unscaled icon box.
            canvas.drawText(mAntiLikeCurr, mIconStrOffsetX, mIconStrOffsetY + (mTextHeightOrig-getTextHeight(mTextPaint_2))/2.0f -getTextTop(mTextPaint_2), mTextPaint_2);
            // Past half of DURATION_2 (300ms), the fade-in starts once. It runs X from 500 to 1000
            // over 500ms, taking the new icon from 0.5x to full size.
            if (DURATION_2/2 < mScroller_2.timePassed()) {
                if (null != mScroller_1 && mScroller_1.isFinished()) {
                    mScroller_1.abortAnimation();
                    mScroller_1.startScroll(SCALE_2,0,SCALE_1, 0, DURATION_1);
                }
            }
            needAnimation = true;
        }

        if (mScroller_1 != null && mScroller_1.computeScrollOffset()) {
            calc1();
            canvas.drawText(mLikeCurr, mIconStrOffsetX, mIconStrOffsetY + (mTextHeightOrig-getTextHeight(mTextPaint))/2.0f -  getTextTop(mTextPaint), mTextPaint);
            needAnimation = true;
        }

        // Keep redrawing each frame until both stages end, skipping the resting draw below.
        if (needAnimation) {
            invalidate();
            return;
        }

        // At rest, size and alpha go back to normal, since calc1 may leave them off after its
        // overshoot.
        mTextPaint.setTextSize(mTextSizeOrig);
        mTextPaint.setAlpha(255);
        canvas.drawText(mLikeCurr, mIconStrOffsetX, mIconStrOffsetY + (mTextHeightOrig-getTextHeight(mTextPaint))/2.0f - getTextTop(mTextPaint), mTextPaint);
    }

    private void calc2() {
        int temp = mScroller_2.getCurrX();
        float ratio = temp/1000.0f ;

        float textSize = mTextSizeOrig * ratio;
        mTextPaint_2.setTextSize(textSize);
        // alpha = (1500 - x) * 255 / 500: 255 at x = 1000 and 0 at x = 1500.
        int alpha = (2*SCALE_2 + SCALE_1 - temp) * 255 / 500;
        mTextPaint_2.setAlpha(alpha);
    }

    private void calc1() {
        int temp = mScroller_1.getCurrX();
        float ratio = temp/1000.0f ;

        float textSize = mTextSizeOrig * ratio;
        mTextPaint.setTextSize(textSize);

        // alpha = (x - 500) * 255 / 500: 0 at x = 500 and 255 at x = 1000. The Back ease can push
        // x past 1000, so alpha is capped at 255.
        int alpha = (temp-(2*SCALE_2 - SCALE_1)) * 255 / 500;
        mTextPaint.setAlpha(alpha > 255 ? 255 : alpha);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Makes TextView save its text along with the checked flag.
        setFreezesText(true); 

        Bundle state = new Bundle();

        state.putParcelable("SUPER_STATE", super.onSaveInstanceState());
        state.putBoolean("IS_CHECKED", isChecked());

        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle savedState = (Bundle) state;
            // Any Parcelable that is not a Bundle is ignored.
            setChecked(savedState.getBoolean("IS_CHECKED"));
            super.onRestoreInstanceState(savedState.getParcelable("SUPER_STATE"));
        }
    }

    /*************** for external use ****************/
    /**
     * 获取在TLikeButton中，LikeIcon和Text之间的距离(单位：pixel)
     */
    public int getLikeGap() {
        return mLikeGap;
    }

    /**
     * 设置在TLikeButton中，LikeIcon和Text之间的距离(单位：pixel)
     */
    public void setLikeGap(int mLikeGap) {
        // Only stored; it takes effect at the next measure and layout.
        this.mLikeGap = mLikeGap;
    }

    @Override
    public void setTextColor(int color){
        mTextColor = color;
        // Keeps the unchecked icon colour in step with the text colour.
        mTextPaint.setColor(mChecked ? mLikeColor : mTextColor);
        super.setTextColor(color);
    }

    /**
     * 获取当前字符显示时候的最大高度
     */
    private float getTextHeight(TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Rounded-up full line height from top to bottom, used to size and centre the icon box.
        return (float) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * 获取当前字符显示时候的顶部位置(top)
     */
    private float getTextTop(TextPaint paint)  {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top lies above the baseline, so it is negative; callers subtract it to turn a box top
        // into a baseline.
        return fm.top;
    }


}
