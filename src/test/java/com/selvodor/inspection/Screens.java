package com.selvodor.inspection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a person would under Robolectric: starts activities that the app starts, lets the main looper and
 * the boot threads run, finds what the screen shows (the top activity, or a dialog over it) and taps a view by its text.
 */
public class Screens {
    public final List<Activity> started = new ArrayList<>();

    /**
     * Writes the app key into the SecurityGuard stand-in's static data store, as provisioning a device does: the app
     * reads its key from there and makes up none (-Dappkey sets another one).
     */
    public static void provisionAppKey(Context context) {
        context.getSharedPreferences("security_guard_static_data", Context.MODE_PRIVATE).edit()
                .putString("appkey_0", System.getProperty("appkey", "24680135")).commit();
    }

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c.get());
        settle();
        return c.get();
    }

    /**
     * Runs the main looper, its clock moving on as time passes, until the app has been idle for a while; starts the
     * activity that the app starts, if any.
     */
    public void settle() {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis(), deadline = quietSince + 20000;
        // quiet: 0.7 s of real time for other threads, and 1 s on the app's clock (a busy machine runs fewer rounds)
        int quietRounds = 0;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && !started.isEmpty()) {
                next = shadowOf(top()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                try {
                    launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                return;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
                quietRounds = 0;
            } else if (++quietRounds >= 10 && System.currentTimeMillis() - quietSince > 700) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return started.get(started.size() - 1);
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public View screen() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public void tap(String text) {
        View v = find(screen(), text);
        if (v == null) {
            throw new AssertionError("no view shows \"" + text + "\"\n" + describe());
        }
        v.performClick();
        settle();
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder("activity: ").append(top().getClass().getName()).append('\n');
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog: ").append(d.getClass().getName()).append('\n');
        }
        tree(screen(), "  ", sb);
        return sb.toString();
    }

    private static void tree(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }

    public void screenshot(File png) throws Exception {
        View v = screen();
        int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
