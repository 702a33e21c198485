/*
 * A plain TextureView with one constructor for code and one for XML inflation. It adds no behavior
 * of its own.
 */
package com.briretec.scan.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview of the scan page.
 */
public class APTextureView extends TextureView {

    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
