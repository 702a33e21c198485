/*
 * A GLSurfaceView renderer that uploads a bitmap as a texture and draws it through an LWGLEngine.
 * Other threads post work with runOnDraw or runOnDrawEnd, and the GL thread runs it before or
 * after each engine draw. The input texture id and size are kept here, so onSurfaceCreated can
 * pass them to the engine again after nativeInitial. onSurfaceChanged gives the engine the output
 * size with fixed scale and rotation settings.
 */
package com.alibaba.android.babylon.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LWGLSurfaceRender implements GLSurfaceView.Renderer {
    public static final int NO_IMAGE = -1;
    /**
     * 0 means no texture is loaded. deletInputTexture resets it to 0, and onSurfaceCreated checks
     * for 0.
     */
    private int mInputTexture = 0;
    /**
     * Both dimensions stay -1 until the first bitmap is uploaded.
     */
    private int mInputWidth = -1;
    private int mInputHeight = -1;
    private int mOutputWidth = 0;
    private int mOutputHeight = 0;
    private int mAddedPadding = 0;
    private Context mContext = null;
    public final Object mSurfaceChangedWaiter = new Object();
    private final LWGLEngine mLWGLEngine;
    /**
     * Both queues are locked on themselves, because they are filled from any thread and emptied on
     * the GL thread.
     */
    private final Queue<Runnable> mRunOnDraw;
    private final Queue<Runnable> mRunOnDrawEnd;

    public LWGLSurfaceRender(final Context context) {
        mContext = context;
        mLWGLEngine = new LWGLEngine();
        mRunOnDraw = new LinkedList<Runnable>();
        mRunOnDrawEnd = new LinkedList<Runnable>();

    }

    public LWGLEngine getLWGLEngine(){
        return mLWGLEngine;
    }

    protected int getFrameWidth() {
        return mOutputWidth;
    }

    protected int getFrameHeight() {
        return mOutputHeight;
    }

    protected int getInputTexture() {
        return mInputTexture;
    }

    protected int getInputWidth() {
        return mInputWidth;
    }

    protected int getInputHeight() {
        return mInputHeight;
    }

    /**
     * Needs the GL thread with a current context. OpenGL ignores deleting id 0, so calling this
     * with no texture is harmless.
     */
    protected void deletInputTexture(){
        GLES20.glDeleteTextures(1, new int[]{mInputTexture}, 0);
        mInputTexture = 0;
    }

    public void deleteImage() {
        // The delete is deferred to the GL thread and takes effect at the start of the next frame.
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                deletInputTexture();
            }
        });
    }

    public void setImageBitmap(final Bitmap bitmap,final boolean  recycle) {
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                // The old texture is freed before the new one is made, so repeated calls do not
                // pile up textures.
                deletInputTexture();
                mInputTexture = LWGLHelper.makeBitmapTexture(bitmap);
                if(recycle) {
                    bitmap.recycle();
                }
                mInputWidth = bitmap.getWidth();
                mInputHeight = bitmap.getHeight();
                mLWGLEngine.setInputSource(mInputTexture, mInputWidth, mInputHeight);
                // The engine receives the new texture and size before nativeAttach is called.
                mLWGLEngine.nativeAttach();
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mLWGLEngine.nativeInitial();
        // The stored source is passed only when an upload has happened.
        if (mInputTexture != 0) {
            mLWGLEngine.setInputSource(mInputTexture, mInputWidth, mInputHeight);
        }
        mLWGLEngine.onSurfaceCreated();

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
        mLWGLEngine.setOutputSource(width,height);
        // Every size change resets the scale to center-inside and the rotation to none.
        mLWGLEngine.setScaleType(LWGLHelper.ScaleType.CENTER_INSIDE.getValue());
        mLWGLEngine.setRotation(LWGLHelper.RotationMode.Rotate0.getValue());
        mLWGLEngine.onSurfaceChanged(width,height);
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        // Queued tasks such as texture uploads run before the draw, so this frame already uses
        // them.
        runAll(mRunOnDraw);
        mLWGLEngine.onDrawFrame();
        runAll(mRunOnDrawEnd);
    }

    private void runAll(Queue<Runnable> queue) {
        // The lock is held while tasks run, so callers posting work block until the queue is
        // empty. A task that posts to the same queue re-enters the lock and runs in this same
        // loop.
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    public void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.add(runnable);
        }
    }

    public void runOnDrawEnd(final Runnable runnable) {
        synchronized (mRunOnDrawEnd) {
            mRunOnDrawEnd.add(runnable);
        }
    }
}
