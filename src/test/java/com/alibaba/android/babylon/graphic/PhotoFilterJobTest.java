/*
 * Drives the photo filter flow end to end. It writes a 40x30 red PNG, opens AlbumHandleActivity
 * for a result and picks the photo through a faked gallery result. It then expects
 * AlbumSelrovelActivity on top and taps the filter and save labels. The result must be RESULT_OK
 * with a saved file 40 pixels wide. The first mapped filter's fragment shader must have the
 * uniform uStrength and sepia code.
 */
package com.alibaba.android.babylon.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.selvodor.inspection.Rig;
import com.selvodor.inspection.Screens;
import com.taobao.selvodor.activity.AlbumHandleActivity;
import com.taobao.selvodor.activity.AlbumSelrovelActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Photo filters: a photo picked on the photo panel opens the filter page, whose chosen filter (read from the
 * assets) is mapped onto the engine (the host's renderer, which hands back its input) and saved as the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class, shadows = Rig.Clock.class)
public class PhotoFilterJobTest {

    @Test
    public void pickedPhotoIsFilteredAndSaved() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // A real file is written because the picked Uri is a file Uri that the pages read back.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens screens = Rig.start();
        Activity panel = screens.launch(AlbumHandleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AlbumHandleActivity.class).putExtra("forResult", true));
        screens.tap("从相册选择");
        // Feeds the panel the answer a GET_CONTENT gallery pick would return, carrying the temp
        // file's Uri.
        shadowOf(panel).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        screens.settle();
        // screens.describe() is the failure message, showing which page is on top instead.
        assertEquals(screens.describe(), AlbumSelrovelActivity.class, screens.top().getClass());
        Activity filters = screens.top();

        screens.tap("复古");
        screens.tap("保存");

        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        Uri saved = shadowOf(filters).getResultIntent().getParcelableExtra("AlbumHandleActivity.file.uri");
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        // A width of 40 shows the saved image keeps the picked photo's size, as the engine hands
        // back its input.
        assertEquals(40, out.getWidth());
        // Takes the shader at index 1 of the first program of the first filter mapped onto the
        // engine.
        LWGLFilterObject.LWGLShader fragment = HostGLEngine.mappedFilters.get(0).mPrograms[0].mShaders[1];
        assertEquals("uStrength", fragment.mUnifimous[0].mUnifName);
        assertTrue(fragment.mShaderGLSL.contains("sepia"));
    }
}
