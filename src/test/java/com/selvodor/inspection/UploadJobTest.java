/*
 * Picks a picture through the app's album flow, crops it, uploads it, and then reads it back from
 * the returned URL. Robolectric launches no activities and delivers no results by itself, so the
 * test plays each step. Screens.settle launches whatever activity the app starts. The picker's and
 * crop's results are handed to the album activity with receiveResult. The picked paths and the
 * upload result reach the test only through callbacks that fill the two fields, which Rig.await
 * then polls. At the end, the camera branch of the album is checked only as far as the capture
 * intent it sends.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.selvodor.album.controller.AlbumSwitchAcitivity;
import com.taobao.selvodor.album.controller.CameraAlbumActivity;
import com.taobao.selvodor.album.crop.ImageCropActivity;
import com.taobao.selvodor.album.helper.AlbumHelper;
import com.taobao.selvodor.business.out.UploadFileData;
import com.taobao.selvodor.manager.UploadFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An album picture, cropped, uploaded, and its URL looked up by the stored object's key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class)
public class UploadJobTest {
    /**
     * Paths from the album callback's success, still null until the crop result has reached the
     * album.
     */
    private String[] picked;
    /**
     * Set by onCompleted; Rig.await polls it for non-null.
     */
    private UploadFileData uploaded;

    @Test
    public void pickedPictureIsCroppedAndUploaded() throws Exception {
        Screens screens = Rig.start();
        File photo = File.createTempFile("photo", ".jpg");
        // A 400x300 solid blue JPEG stands for the photo in the user's gallery.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        AlbumHelper.getInstance().openAlbum(screens.top(), new AlbumHelper.Callback() {
            public void success(String[] results) {
                picked = results;
            }

            public void cancel() {
            }
        }, 1, Color.BLUE, true, false);
        // Launches the album activity that openAlbum started.
        screens.settle();
        Activity album = screens.top();
        assertEquals(AlbumSwitchAcitivity.class, album.getClass());
        screens.tap("从相册选择");
        assertEquals(CameraAlbumActivity.class, screens.top().getClass());
        // the picker hands back the picture the user chose
        Intent chosen = new Intent().putExtra("resultArray", new String[]{photo.getAbsolutePath()});
        // Plays the picker's part: it sets its result and finishes with the chosen path.
        screens.top().setResult(Activity.RESULT_OK, chosen);
        screens.top().finish();
        // The album receives the result against the intent it started for result, so that its
        // result handler can match the request.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        screens.settle();
        assertEquals(ImageCropActivity.class, screens.top().getClass());
        ImageCropActivity crop = (ImageCropActivity) screens.top();
        screens.tap("完成");
        // The crop sets its result some time after the tap, so this polls instead of reading the
        // result at once.
        Rig.await(screens, () -> shadowOf(crop).getResultIntent() != null);
        // Passes the crop's result code and intent on to the album, which then calls success and
        // fills picked.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent,
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // A non-empty file shows that the crop wrote an image at the returned path.
        assertTrue(new File(picked[0]).length() > 0);

        UploadFileManager.getInstance().uploadFile(picked[0], new File(picked[0]), "inspection", "jpg",
                new UploadFileManager.OnUploadListener() {
                    public void onUpload(double progressValue) {
                    }

                    public void onStart() {
                    }

                    public void onCompleted(UploadFileData response) {
                        uploaded = response;
                    }

                    public void onError(Exception e) {
                        // Any upload failure fails the test through this error.
                        throw new AssertionError(e);
                    }
                }, true);
        Rig.await(screens, () -> uploaded != null);
        // The upload reports the same local path it was given.
        assertEquals(picked[0], uploaded.getPath());
        try (InputStream in = new URL(uploaded.getOssUrl()).openStream()) {
            // The bytes served at the returned URL must equal the cropped file, byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(picked[0]).toPath()), in.readAllBytes());
        }

        // a photo instead: the camera is asked to write to the app's own file
        AlbumHelper.getInstance().openAlbum(screens.top(), null, 1, Color.BLUE, true, false);
        screens.settle();
        Activity camera = screens.top();
        screens.tap("拍照");
        // The capture request is read from the activities started for result, because it never
        // becomes the top screen.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output extra is a content URI, not a file path, for the camera to write into.
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
