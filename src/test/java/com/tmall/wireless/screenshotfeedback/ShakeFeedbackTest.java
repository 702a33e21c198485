/*
 * Walks the shake-to-feedback path, from a shake through a prompt, a drawing on the screenshot and
 * two reports sent to the gateway. The test adds an accelerometer, makes Wi-Fi the connected
 * active network with mobile disconnected, initialises FeedbackOverallMgr and then sends five
 * alternating accelerometer events. It clicks the prompt's feedback view, builds
 * ScreenShotActivity from the intent the page started, picks a colour and draws one stroke. It
 * then sends a report and waits for the confirmation toast. A second report is sent with the
 * screenshot path cleared and is counted by the number of toasts shown.
 */
package com.tmall.wireless.screenshotfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static gateway.GatewayRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tmall.wireless.screenshotfeedback.view.HandWriteView;

import gateway.GatewayRule;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A shake opens the feedback prompt; the screenshot is drawn on in ScreenShotActivity and
 * sent, picture and bug report, to the gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeFeedbackTest {
    @Rule
    public final GatewayRule gateway = new GatewayRule();

    @Test
    public void shakeScreenshotDrawAndSend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The shadow sensor manager has no accelerometer until one is added, so listeners for that
        // type can be reached by the events sent later.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        // on Wi-Fi only, as a device reports it (with the network's type name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // Wi-Fi is the active network, and mobile is listed but disconnected.
        network.setActiveNetworkInfo(wifi);
        FeedbackOverallMgr.init(app);
        // The app version and the shake parameters 2000L, 3000 and 4 are passed as they stand.
        FeedbackOverallMgr.getInstance().setAppVersion("1.4.0.1").setShakeParam(2000L, 3000, 4);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The x values run 20, -20, 20, -20, 20, each event stamped with the current elapsed time
        // and sent 60 ms after the last.
        for (int i = 0; i < 5; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                    new float[]{i % 2 == 0 ? 20 : -20, 0, 0}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            Thread.sleep(60);
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        // The prompt's feedback view is found by its tag, doFeedbackView.
        prompt.getWindow().getDecorView().findViewWithTag("doFeedbackView").performClick();

        // Robolectric's bitmaps hand back the view's drawing cache itself for the whole window, and
        // the cache is recycled once the shot is taken; a device copies it. The shot's copy:
        if (DoScreenShot.getScreenshotBitmap().isRecycled()) {
            // A blank 320 by 470 ARGB_8888 bitmap takes the place of the recycled one, and only
            // when it has been recycled.
            ReflectionHelpers.setStaticField(DoScreenShot.class, "screenshotBitmap",
                    Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        }
        // The feedback click started ScreenShotActivity from the page, and that intent builds the
        // activity.
        Intent next = shadowOf(page).getNextStartedActivity();
        ScreenShotActivity shot = Robolectric.buildActivity(ScreenShotActivity.class, next).setup().get();
        ViewGroup canvas = shot.findViewById(R.id.screenshot_activity_handwriteview_container);
        shot.findViewById(R.id.screenshot_activity_bottom_selectcolor).performClick();
        ((ViewGroup) shot.findViewById(R.id.screenshot_activity_tuya_control_container)).getChildAt(2).performClick();
        assertEquals(shot.getResources().getColor(R.color.screenshot_color3), ((HandWriteView) canvas.getChildAt(0)).color);
        long t = SystemClock.uptimeMillis();
        // A down at (10, 10) and an up at (80, 90) 50 ms later make a single stroke.
        canvas.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 80, 90, 0));
        // Send is clicked once before the employee ID and bug detail are filled in and once after;
        // the second click submits.
        shot.findViewById(R.id.screenshot_activity_title_sendiconview).performClick();
        ((EditText) shot.findViewById(R.id.screenshot_activity_employeeId_edit)).setText("12345");
        ((EditText) shot.findViewById(R.id.screenshot_activity_bugDetail_edit)).setText("按钮文字被截断");
        shot.findViewById(R.id.screenshot_activity_title_sendiconview).performClick();
        await(() -> "反馈已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());

        // the dialog opens again empty; with no screenshot file the next report is still sent
        shot.findViewById(R.id.screenshot_activity_bottom_wenzi).performClick();
        EditText detail = shot.findViewById(R.id.screenshot_activity_bugDetail_edit);
        assertEquals("", detail.getText().toString());
        // Clearing the screenshot path makes the next report go out without a picture.
        ReflectionHelpers.setStaticField(DoScreenShot.class, "screenShotFilePath", null);
        detail.setText("列表不刷新");
        // The count is taken first, since the next toast has the same text as the last one, so
        // only a higher count shows that it arrived.
        int toasts = ShadowToast.shownToastCount();
        shot.findViewById(R.id.screenshot_activity_title_sendiconview).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
    }
}
