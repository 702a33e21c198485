package com.alibaba.ailabs.ar.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The AR camera view under the name the activity and its layout use.
 */
public class FireEyeSurfaceView extends ARSurfaceView {
    public FireEyeSurfaceView(Context context) {
        super(context);
    }

    public FireEyeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
