/*
 * Drives the gallery screen end to end under Robolectric. Two one-colour PNGs written to the cache
 * are opened through JKGalleryActivity.start at index 1, and the pager is turned back to the
 * first. The save button is pressed and the stored file's pixel colour is checked. Last, a
 * synthetic tap on the page's image must finish the activity. Screens launches the caller
 * activity, and settle is called after each action before its result is checked.
 */
package com.taobao.ecoupon.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briretec.client.uicore.R;
import com.selvodor.inspection.Screens;
import com.tmall.wireless.ui.util.TMImageUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The gallery as a caller opens it, over the app's image loading (file urls): "n/total" follows the pager, save writes
 * the shown picture to DCIM/SelvodorPic, a tap on the picture closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JKGalleryActivityTest {
    @Test
    public void pagesSavesAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saving writes into the public DCIM folder, so the write permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TMImageUtil.init(app);
        Screens screens = new Screens();
        // Start index 1 selects the second, blue picture, hence "2/2" below, since the indicator
        // counts from one.
        JKGalleryActivity.start(screens.launch(Activity.class, null),
                new String[]{picture(app, "a", Color.RED), picture(app, "b", Color.BLUE)}, 1);
        screens.settle();
        Activity gallery = screens.top();
        TextView index = gallery.findViewById(R.id.tm_activity_gallery_tv);
        assertEquals("2/2", index.getText().toString());
        ViewPager pager = gallery.findViewById(R.id.big_gallery);
        // The indicator must change at once; no settle comes between the move and the check.
        pager.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());

        gallery.findViewById(R.id.tm_activity_gallery_save_btn).performClick();
        screens.settle();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SelvodorPic").listFiles();
        // Exactly one file is expected, because only the save press after moving to page 0 wrote
        // anything.
        assertEquals(1, saved.length);
        // Thresholds rather than equality allow small colour changes in the saved copy. Red above
        // 200 and blue below 50 rules out the blue picture.
        int pixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(5, 5);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 50);

        // The image view is looked up inside the pager's first child view.
        View photo = pager.getChildAt(0).findViewById(R.id.ah_gallery_adapter_common_image);
        long now = SystemClock.uptimeMillis();
        // A down, then an up 50 ms later at the same point, forms a short tap and not the long
        // press that opens the save dialog.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        screens.settle();
        assertTrue(gallery.isFinishing());
    }

    private static String picture(Application app, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getPath();
    }
}
