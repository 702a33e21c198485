/*
 * Java face of a native engine whose instance methods are implemented in the lwglEngine library,
 * which is loaded when the class initializes. initLWGLEngine only stores the context statically.
 * getToken returns mToken, a field inherited from AbsNativeObject, which callers hand to filters.
 */
package com.alibaba.android.babylon.graphic;

import android.content.Context;

import java.nio.ByteBuffer;

public class LWGLEngine extends AbsNativeObject{

    public static Context sContext;
    public static String TAG = "LWGLEngine";

    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("lwglEngine");
    }

    static public int initLWGLEngine(Context context){
        sContext = context;
        return 0;
    }


    public native int nativeInitial();
    public native int nativeAttach();
    public native int nativeDetach();
    public native int nativeDestroy();
    public native int setScaleType(int type);
    public native int setInputSource(int texture, int w, int h);
    public native int setOutputSource(int w, int h);
    public native int setRotation(int rotation);
    public native int onSurfaceCreated();
    public native int onSurfaceChanged(int w, int h);
    public native int onDrawFrame();
    public native ByteBuffer renderToByteBuffer(LWGLHelper.Size frameSize);


    public int getToken() {
        return mToken;
    }
}
