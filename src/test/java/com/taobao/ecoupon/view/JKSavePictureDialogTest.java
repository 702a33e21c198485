/*
 * Opens the gallery on a single blank 20x20 PNG from the cache and sends only a touch-down to the
 * page's image. Letting the screens settle turns that press into a long press. The test then taps
 * the dialog's save entry by its label text, checks that the dialog has closed and counts the
 * files in DCIM/SelvodorPic.
 */
package com.taobao.ecoupon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.briretec.client.uicore.R;
import com.selvodor.inspection.Screens;
import com.taobao.ecoupon.gallery.JKGalleryActivity;
import com.tmall.wireless.ui.util.TMImageUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gallery's bottom save dialog: a long press on the picture opens it, "save" saves the picture and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JKSavePictureDialogTest {
    @Test
    public void longPressInTheGalleryOffersSaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saving writes into the public DCIM folder, so the write permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TMImageUtil.init(app);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens screens = new Screens();
        JKGalleryActivity.start(screens.launch(Activity.class, null), new String[]{"file://" + file}, 0);
        screens.settle();
        ViewPager pager = screens.top().findViewById(R.id.big_gallery);
        View photo = pager.getChildAt(0).findViewById(R.id.ah_gallery_adapter_common_image);
        long now = SystemClock.uptimeMillis();
        // No ACTION_UP is sent, so the gesture never ends as a tap; the settle that follows gives
        // the long press its chance to fire.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        screens.settle();
        Dialog dialog = screens.dialog();
        assertTrue(dialog instanceof JKSavePictureDialog);
        // The entry is found by its string resource text, the label the user sees.
        screens.tap(app.getString(R.string.ah_gallery_save));
        assertFalse(dialog.isShowing());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SelvodorPic");
        // Counting exactly one file relies on nothing else having been saved to this folder during
        // the test.
        assertEquals(1, dir.listFiles().length);
    }
}
