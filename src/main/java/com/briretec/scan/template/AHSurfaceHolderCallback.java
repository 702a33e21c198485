package com.briretec.scan.template;

import android.view.SurfaceHolder;

/**
 * Surface callback whose methods do nothing until a subclass overrides them.
 */
public abstract class AHSurfaceHolderCallback implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
