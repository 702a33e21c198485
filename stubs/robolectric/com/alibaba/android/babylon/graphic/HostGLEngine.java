/*
 * The Robolectric host's stand-in for the filter engine's native library (lwglEngine), the GL textures
 * it reads and the device's OpenGL ES 2: a renderer that hands back its input bitmap, at the output size.
 * Textures hold the bitmap uploaded into them; the filters mapped onto the engine are recorded.
 * Declared for every run in robolectric.properties.
 */
package com.alibaba.android.babylon.graphic;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The nested shadows share static state: Gles hands out and binds ids, Utils stores a bitmap under
 * the bound id, and Engine reads back its input id.
 */
public class HostGLEngine {
    static final Map<Integer, Bitmap> textures = new HashMap<>();
    static final List<LWGLFilterObject> mappedFilters = new ArrayList<>();
    private static int nextTexture = 1;
    private static int boundTexture;

    @Implements(ActivityManager.class)
    public static class Device extends ShadowActivityManager {
        @Implementation
        @Override
        protected ConfigurationInfo getDeviceConfigurationInfo() {
            ConfigurationInfo gles2 = new ConfigurationInfo();
            gles2.reqGlEsVersion = 0x20000;
            return gles2;
        }
    }

    @Implements(GLES20.class)
    public static class Gles {
        @Implementation
        protected static void glGenTextures(int n, int[] textures, int offset) {
            for (int i = 0; i < n; i++) {
                textures[offset + i] = nextTexture++;
            }
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            // Unlike GLES20, the target is ignored, so a single binding serves every target.
            boundTexture = texture;
        }
    }

    @Implements(GLUtils.class)
    public static class Utils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            textures.put(boundTexture, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    @Implements(value = LWGLEngine.class, isInAndroidSdk = false)
    public static class Engine {
        private int input;

        @Implementation
        protected int setInputSource(int texture, int w, int h) {
            input = texture;
            return 0;
        }

        @Implementation
        protected ByteBuffer renderToByteBuffer(LWGLHelper.Size size) {
            Bitmap source = textures.get(input);
            if (source == null) {
                return null;
            }
            // Unlike the native engine, no filter is drawn here: the input bitmap is only scaled
            // to the output size.
            Bitmap out = Bitmap.createScaledBitmap(source, size.width, size.height, false);
            ByteBuffer buffer = ByteBuffer.allocate(size.width * size.height * 4);
            out.copyPixelsToBuffer(buffer);
            buffer.rewind();
            return buffer;
        }
    }

    @Implements(value = LWGLFilterObject.class, isInAndroidSdk = false)
    public static class Filter {
        @org.robolectric.annotation.RealObject
        private LWGLFilterObject filter;

        @Implementation
        protected int nativeMapbuffer(int binder) {
            mappedFilters.add(filter);
            return 0;
        }
    }
}
