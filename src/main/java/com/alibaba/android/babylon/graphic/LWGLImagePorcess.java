/*
 * Runs one bitmap through the native engine and reads the rendered result back as a Bitmap.
 * initial must come first, since it stores the sizes that later calls use and records the owning
 * thread. setImageSource uploads the bitmap as a texture, configures and attaches the engine, and
 * setImageFilter detaches it and maps a loaded filter onto the engine's token. getBitmap draws and
 * copies pixels out, and destroy frees the texture and both native objects.
 */
package com.alibaba.android.babylon.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;

public class LWGLImagePorcess  {
    private int mInputTexture;
    private int mInputWidth;
    private int mInputHeight;
    /**
     * Holds the name of the thread that called initial; getBitmap refuses to render from any
     * thread with a different name.
     */
    private String mThreadOwner;

    private Bitmap mBitmap;

    private LWGLEngine mLWGLEngine;
    private LWGLSurfaceContext mLWGLSurfaceContext;

    public LWGLImagePorcess() {
        mLWGLEngine = new LWGLEngine();
        mLWGLSurfaceContext = new LWGLSurfaceContext();
    }

    public int initial(int intputWidth, int inputHeight){
        mInputWidth = intputWidth;
        mInputHeight = inputHeight;

        mLWGLEngine.nativeInitial();
        mLWGLSurfaceContext.initial(intputWidth, inputHeight);
        mThreadOwner = Thread.currentThread().getName();
        return 0;
    }

    public int destroy(){
        // A texture id of 0 means no texture is held, so only a real texture is deleted, and the
        // field is reset so a second destroy is harmless.
        if (mInputTexture != 0) {
            int[] Textures = new int[1];
            Textures[0] = mInputTexture;
            GLES20.glDeleteTextures(1, Textures, 0);
            mInputTexture = 0;
        }
        mLWGLEngine.nativeDestroy();
        mLWGLSurfaceContext.destroy();
        return 0;
    }

    public int setImageSource(Bitmap inputBitmap){
        if (mInputTexture != 0) {
            int[] Textures = new int[1];
            Textures[0] = mInputTexture;
            GLES20.glDeleteTextures(1, Textures, 0);
            mInputTexture = 0;
        }

        // The old texture was released above, so repeated calls replace the source without keeping
        // earlier textures.
        mInputTexture = LWGLHelper.makeBitmapTexture(inputBitmap);
        mLWGLEngine.setInputSource(mInputTexture, mInputWidth, mInputHeight);
        // The output is the same size as the input.
        mLWGLEngine.setOutputSource(mInputWidth, mInputHeight);
        mLWGLEngine.setRotation(LWGLHelper.RotationMode.Rotate0FlipV.getValue());
        mLWGLEngine.setScaleType(LWGLHelper.ScaleType.CENTER_INSIDE.getValue());

        mLWGLEngine.nativeAttach();

        return 0;
    }

    public int setImageFilter(Context context, String filterPath){
        mLWGLEngine.nativeDetach();

        LWGLFilterObject filterObject = LWGLAssetsUtil.getInstance().loadFilterXML(context, filterPath);
        filterObject.nativeMapbuffer(mLWGLEngine.getToken());
        return 0;
    }

    public Bitmap getBitmap(){
        if (!Thread.currentThread().getName().equals(mThreadOwner)) {
            // This thread does not own the OpenGL context.
            Log.e("LWGLImagePorcess", "getBitmap: This thread does not own the OpenGL context." );
            return null;
        }
        mLWGLEngine.onDrawFrame();
        LWGLHelper.Size size = new LWGLHelper.Size(mInputWidth, mInputHeight);
        ByteBuffer byteBuffer = mLWGLEngine.renderToByteBuffer(size);
        if (byteBuffer == null){
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 640x480 frame needs a buffer of at least
        // 1,228,800 bytes. copyPixelsFromBuffer throws if the buffer is smaller. A new Bitmap is
        // created on every call.
        mBitmap = Bitmap.createBitmap(mInputWidth, mInputHeight, Bitmap.Config.ARGB_8888);
        mBitmap.copyPixelsFromBuffer(byteBuffer);
        return mBitmap;
    }

}
