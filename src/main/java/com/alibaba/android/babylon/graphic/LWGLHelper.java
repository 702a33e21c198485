/*
 * Static GL ES 2 helpers plus small value types: a bitmap-to-texture upload, a GL error drain, and
 * enums whose integers are handed on through getValue. Both static methods act on whatever GL
 * context is current on the calling thread, so they must run on a thread that holds one.
 */
package com.alibaba.android.babylon.graphic;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * GL helpers shared by the renderer and the offscreen processor, and the engine's enum values.
 */
public class LWGLHelper {
    private static final String TAG = "LWGLHelper";

    /**
     * Uploads the bitmap into a new 2D texture (linear, clamped) on the current GL context.
     */
    public static int makeBitmapTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        // Leaves the new texture bound to GL_TEXTURE_2D, so the parameters and upload below apply
        // to it, and it stays bound for the caller.
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Only level 0 is uploaded and no mipmaps are made, so the LINEAR min filter above keeps
        // the texture complete; the bitmap's format picks the internal format.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }

    /**
     * Logs every pending GL error after op.
     */
    public static void checkGlError(String op) {
        int error;
        // Each glGetError call returns and clears one flag, so the loop drains all of them; each
        // is logged as a decimal code, e.g. 1280 for GL_INVALID_ENUM.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
        }
    }

    public enum RotationMode {
        /**
         * The values 0 to 4 follow declaration order, so getValue matches ordinal(); reordering
         * the constants would keep that match but change what each name sends.
         */
        Rotate0(0), Rotate90(1), Rotate180(2), Rotate270(3), Rotate0FlipV(4);

        private final int value;

        RotationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ScaleType {
        CENTER_INSIDE(0), CENTER_CROP(1);

        private final int value;

        ScaleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
