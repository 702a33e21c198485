package com.alibaba.android.babylon.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Export of a filtered photo: the filter read from the assets is mapped onto the engine, which renders the picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.alibaba.android.babylon.graphic"},
        shadows = {HostGLEngine.Gles.class, HostGLEngine.Utils.class, HostGLEngine.Engine.class, HostGLEngine.Filter.class})
public class LWGLImagePorcessTest {

    @Test
    public void exportMapsTheChosenFilterAndRendersThePicture() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        photo.setPixel(3, 4, Color.BLUE);

        LWGLImagePorcess process = new LWGLImagePorcess();
        process.initial(photo.getWidth(), photo.getHeight());
        process.setImageFilter(RuntimeEnvironment.getApplication(), "oldtime");
        process.setImageSource(photo);
        Bitmap out = process.getBitmap();
        process.destroy();

        assertEquals(40, out.getWidth());
        assertEquals(Color.BLUE, out.getPixel(3, 4));
        LWGLFilterObject.LWGLShader fragment = HostGLEngine.mappedFilters.get(0).mPrograms[0].mShaders[1];
        assertEquals("uStrength", fragment.mUnifimous[0].mUnifName);
        assertTrue(fragment.mShaderGLSL.contains("sepia"));
    }
}
