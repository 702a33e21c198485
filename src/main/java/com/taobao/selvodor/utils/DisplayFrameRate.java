/*
 * Builds a red TextView and a Choreographer frame callback that counts frames and reposts itself
 * each frame; roughly once a second it writes the rate into the view. Attaching the view to a
 * window starts the callback and detaching removes it, so counting runs only while the view is
 * shown.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;

/**
 * A view that shows the frames drawn per second while it is attached to a window.
 */
public class DisplayFrameRate {

    public static View generateFpsView(Context context) {
        final TextView view = new TextView(context);
        view.setTextColor(Color.RED);
        final Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
            private long mStart;
            private int mFrames;

            @Override
            public void doFrame(long frameTimeNanos) {
                // The first frame after attach opens the measuring window.
                if (mStart == 0) {
                    mStart = frameTimeNanos;
                }
                mFrames++;
                long elapsed = frameTimeNanos - mStart;
                if (elapsed >= 1000000000L) {
                    // Example: 60 frames over 1,200,000,000 ns give 60 * 10^9 / 1.2 * 10^9 = 50
                    // fps; the product is computed in long.
                    view.setText(mFrames * 1000000000L / elapsed + " fps");
                    mStart = frameTimeNanos;
                    mFrames = 0;
                }
                // Without reposting, the callback would see only one frame.
                Choreographer.getInstance().postFrameCallback(this);
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Choreographer.getInstance().postFrameCallback(callback);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the callback ends the repost loop.
                Choreographer.getInstance().removeFrameCallback(callback);
            }
        });
        return view;
    }
}
