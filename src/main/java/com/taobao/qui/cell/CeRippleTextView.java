/*
 * Draws a filled circle that grows from the view's center when startRipple is called, then leaves
 * the ripple color as the background. The constructor reads the duration and color from XML
 * attributes, and rippling is enabled only when a color is given. onDraw runs the animation: each
 * frame measures elapsed time, posts refreshTask every 5 ms and scales the radius by elapsed time
 * over duration. startRipple, onDraw and setVisibility share the canRipple, isRippling and
 * rippleStartTime state.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.qui.R;

public class CeRippleTextView extends TextView {

    private Paint paint;
    private boolean canRipple = false;
    private boolean isRippling = false;

    /**
     * In milliseconds, compared with differences of System.currentTimeMillis.
     */
    private int rippleDuration = 200;
    private int rippleColor = 0;

    /**
     * Zero means no ripple has started; onDraw sets it on the first frame of a ripple.
     */
    private long rippleStartTime = 0L;
    private long currentRippleTime = 0L;

    /**
     * Set by startRipple to the half-diagonal plus 10 px, so the circle reaches past the corners.
     */
    private float radiusMax = 0;

    private float x = -1;
    private float y = -1;


    public CeRippleTextView(Context context,

                            AttributeSet attrs) {

        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,

                R.styleable.CeRippleTextView);

        this.rippleDuration = a.getInteger(R.styleable.CeRippleTextView_ripple_duration, 200);

        if (a.hasValue(R.styleable.CeRippleTextView_ripple_background_color)) {

            this.rippleColor = a.getColor(R.styleable.CeRippleTextView_ripple_background_color, 0);

            this.canRipple = true;

        }

        a.recycle();


        paint = new Paint();

        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);

        paint.setColor(rippleColor);


    }

    public void setRippleColor(int color) {

        this.rippleColor = color;

        paint.setColor(color);

        this.canRipple = true;

    }

    public void startRipple() {
        // A finished ripple clears canRipple, so another ripple needs setRippleColor or
        // setVisibility(GONE) first.
        if (!isEnabled() || !canRipple || isRippling) {

            return ;

        }

        // Integer division happens before widening to float; for example a width of 101 gives x =
        // 50.
        x = getMeasuredWidth() / 2;

        y = getMeasuredHeight() / 2;

        // A width below 4 px is treated as not yet measured. For example, 200x80 gives x = 100, y
        // = 40 and radiusMax = sqrt(10000 + 1600) + 10 ≈ 117.7.
        if (x > 1) {

            radiusMax = (float) Math.sqrt(x * x + y * y) + 10;

            isRippling = true;

            invalidate();

        } else {

            // not measured yet, retry shortly
            canvasHandler.postDelayed(delayStartTask, 1);

        }
    }

    private Runnable delayStartTask = new Runnable() {

        @Override

        public void run() {

            startRipple();

        }

    };


    @Override

    public void setVisibility(int visibility) {

        // GONE clears the ripple background and enables rippling again only if a nonzero color is
        // known.
        if(visibility == View.GONE) {

            this.setBackgroundColor(0);

            if(rippleColor != 0) {

                canRipple = true;

            } else {

                canRipple = false;

            }

        }

        super.setVisibility(visibility);

    }


    @Override

    public void draw(Canvas canvas) {

        super.draw(canvas);

    }


    private Handler canvasHandler = new Handler();

    private static final int RATE_TIME = 5;


    @Override

    protected void onDraw(Canvas canvas) {

        if (isRippling) {

            if(rippleStartTime == 0) rippleStartTime = System.currentTimeMillis();

            currentRippleTime = System.currentTimeMillis()-rippleStartTime;

            // Past the duration with canRipple still set, the background is filled and one full
            // circle is drawn; the redraw caused by the background change then takes the else
            // branch, resets the state and draws the text.
            if(currentRippleTime >= rippleDuration) {

                if(canRipple) {

                    this.setBackgroundColor(rippleColor);

                    canRipple = false;

                } else {

                    rippleStartTime = 0L;

                    currentRippleTime = 0L;

                    isRippling = false;

                    super.onDraw(canvas);

                    return;

                }

            } else {

                // No refresh is posted once the duration has passed, which ends the frame loop.
                canvasHandler.postDelayed(refreshTask, RATE_TIME);

            }


            // The radius grows linearly, so 100 ms into a 200 ms ripple it is radiusMax / 2; the
            // text is not drawn on this path.
            canvas.drawCircle(x, y, radiusMax * ((float)currentRippleTime / rippleDuration), paint);

        } else {

            // While a ripple is still pending, the text is not drawn.
            if (!canRipple) {

                super.onDraw(canvas);

            }

        }

    }

    private Runnable refreshTask = new Runnable() {

        @Override

        public void run() {

            invalidate();

        }

    };

}
