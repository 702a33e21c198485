/*
 * Holds a parsed effect, meaning its filters plus param overrides, and can write those overrides
 * into the filters' shader uniforms or pass a token to every filter.
 */
package com.alibaba.android.babylon.graphic;

public class LWGLEffectObject {
    public static class LWGLEffectParam{
        String mType;
        String mName;
        String mValue;
        String mModel;
        String mProgram;
        String mFilterIndex;
        String mShadeIndex;
        String mFilterName;
    }

    public LWGLEffectParam[] mParams;
    public LWGLFilterObject[] mFiltes;

    public int mergeValues(){
        // For params filter=1, program=0, shader=0, this resolves to
        // mFiltes[1].mPrograms[0].mShaders[0]. Indexes that are null, non-numeric or out of range
        // throw. Only params whose model is fs copy their value onto the shader's uniforms with a
        // matching name.
        for (LWGLEffectParam effectItem : mParams) {
            LWGLFilterObject filterObject = mFiltes[Integer.parseInt(effectItem.mFilterIndex)];
            LWGLFilterObject.LWGLProgram programObj = filterObject.mPrograms[Integer.parseInt(effectItem.mProgram)];
            LWGLFilterObject.LWGLShader shader = programObj.mShaders[Integer.parseInt(effectItem.mShadeIndex)];
            if ("fs".equals(effectItem.mModel)) {
                for (LWGLFilterObject.LWGLFilterParam filterItem : shader.mUnifimous) {
                    if (effectItem.mName.equals(filterItem.mUnifName)) {
                        filterItem.mValue = effectItem.mValue;
                    }
                }
            }
        }

        return 0;
    }

    public int mmapBuffer(int token){
        for (LWGLFilterObject filiterObj: mFiltes) {
            filiterObj.nativeMapbuffer(token);
        }

        return 0;
    }
}
