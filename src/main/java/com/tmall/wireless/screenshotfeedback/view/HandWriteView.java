/*
 * Keeps two parallel lists, one Path and one color per stroke. onTouchEvent appends to them and
 * onDraw replays them over the stretched screenshot. A stroke starts on ACTION_DOWN, grows on each
 * move and ends on ACTION_UP. Changing color during a stroke affects only later strokes, because
 * the color is recorded on ACTION_DOWN. clear empties both lists together.
 */
package com.tmall.wireless.screenshotfeedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the screenshot scaled to the view and draws the finger's strokes on it, each in the pen
 * color that was set when it began.
 */
public class HandWriteView extends View {

    /**
     * Pen color of the next stroke.
     */
    public int color = 0xFFE53935;

    private final Bitmap background;
    /**
     * paths and colors stay index-aligned: entry i of colors is the color of path i, and every add
     * and clear touches both lists.
     */
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Integer> colors = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke being drawn, or null between strokes.
     */
    private Path current;

    public HandWriteView(Context context, Bitmap background) {
        super(context);
        this.background = background;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Five density-independent pixels, for example 15 px on a screen of density 3.
        paint.setStrokeWidth(5 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Removes every stroke; the screenshot stays.
     */
    public void clear() {
        paths.clear();
        colors.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers whatever the measure mode, so under wrap_content the
        // view fills the space it is given.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null && !background.isRecycled()) {
            // Scaled into the full view rectangle, so the image stretches when its aspect ratio
            // differs from the view's.
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        for (int i = 0; i < paths.size(); i++) {
            // One shared Paint is recolored before each stroke.
            paint.setColor(colors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                paths.add(current);
                colors.add(color);
                break;
            case MotionEvent.ACTION_MOVE:
            // ACTION_UP adds the final point before it ends the stroke.
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(event.getX(), event.getY());
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            default:
                // getAction is not masked, so secondary-pointer events, which carry a pointer
                // index in their upper bits, end up here too, along with ACTION_CANCEL; all return
                // false without redrawing.
                return false;
        }
        invalidate();
        return true;
    }
}
