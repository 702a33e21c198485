/*
 * Plain data holder that describes a filter as an array of programs, each with shaders that carry
 * string attribute and uniform parameters and GLSL source, plus a repeat count and a native method
 * that takes an int handle.
 */
package com.alibaba.android.babylon.graphic;

public class LWGLFilterObject {
    public static class LWGLFilterParam{
        public String mModel;
        public String mType;
        public String mKey;
        public String mUnifName;
        public String mAttrName;
        public String mValue;
    }

    public static class LWGLShader{
        public String mName;
        public String mType;
        public String mInputImage;
        public LWGLFilterParam[] mAttributes;
        public LWGLFilterParam[] mUnifimous;
        public String mShaderGLSL;
    }

    public static class LWGLProgram{
        public String mInputFormat;
        public LWGLShader[] mShaders;
    }

    public LWGLProgram[] mPrograms;
    /**
     * Starts at 1 unless a caller assigns another count.
     */
    public int mRepeatTime = 1;

    public native int nativeMapbuffer(int lwgleBinder);
}
