/*
 * Shows a modal loading dialog whose layout holds an ImageView with a frame animation, and starts
 * that animation each time the dialog is shown.
 */
package com.taobao.selvodor.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.taobao.selvodor.ui.R;

public class JKLoadingDialog extends Dialog {
	public static final String TAG = JKLoadingDialog.class.getName();
    private ImageView mCatLoadingView;
	public JKLoadingDialog(Context context) {
		this(context, R.style.BaseDialog);
	}
	
	public JKLoadingDialog(Context context, int theme) {
		super(context, theme);
        // The layout is set in the constructor so the image view can be looked up at once and is
        // ready before any call to show.
        setContentView(R.layout.jk_loading_view);
        mCatLoadingView = (ImageView) findViewById(R.id.loadingView_cat);
	}


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public void show(){
        // The cast requires the layout to give this view an AnimationDrawable; any other drawable
        // throws here.
        final AnimationDrawable frameAnimation = (AnimationDrawable)mCatLoadingView.getDrawable();
        frameAnimation.start();
        super.show();
    }
}
