/*
 * A camera permission task is run twice from the started app's top page, and each time the
 * permission page it opens is built and answered: first granted, then denied. The request helper
 * builds and runs the task and returns the page, built from the intent the task started. Both
 * tasks write into one list, so the list's order shows which callback each answer reached. The
 * denied answer leaves the page open until the dialog's "取消" button is tapped. A last page is
 * built directly for the overlay permission and gets a cancelled settings result.
 */
package com.briretec.ahpermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.briretec.StartedApp;
import com.selvodor.inspection.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A permission task from a page of the started app, answered by the system once yes, once no. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class PermissionTest {

    @Test
    public void permissionPageHandsTheAnswerToTheTask() {
        // Booting to the login choice gives screens.top() an activity, which the task needs as its
        // host.
        Screens screens = StartedApp.start();
        // One list is shared by both requests, so after the second answer it holds both outcomes
        // in the order they ran.
        List<String> outcomes = new ArrayList<>();

        // granted
        Activity page = request(screens, outcomes);
        // The page's view tree must hold the rationale text "相机访问权限" before any answer arrives.
        assertNotNull(Screens.find(page.getWindow().getDecorView(), "相机访问权限"));
        // Robolectric records what the page asked the system for, and that must be exactly the one
        // permission passed to the task.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        // A granted answer must both reach the granted callback and make the page finish.
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(page.isFinishing());
        // denied: the in-app dialog offers the settings page; cancel closes it
        page = request(screens, outcomes);
        // A denied answer does not finish the page at once; it shows an AhPermissionDialog first.
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screens.dialog() instanceof AhPermissionDialog);
        // Only after the dialog's cancel is tapped has the denied callback run, giving "[granted,
        // denied]".
        Screens.find(screens.dialog().getWindow().getDecorView(), "取消").performClick();
        assertEquals("[granted, denied]", outcomes.toString());
        assertTrue(page.isFinishing());
        // the overlay settings page returns after the task slot was emptied (process recreated)
        Intent overlay = new Intent(page, AhPermissionActivity.class)
                .putExtra("permissions", new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
        // No task was executed for this intent, so the page starts with nothing to hand a result
        // to.
        page = Robolectric.buildActivity(AhPermissionActivity.class, overlay).setup().get();
        // The result is delivered as if the overlay settings screen had returned with
        // RESULT_CANCELED and no data; the page must still finish.
        shadowOf(page).receiveResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + page.getPackageName())), Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
    }

    /**
     * The page comes back already set up (created, started, resumed), so the caller can answer it
     * straight away.
     */
    private static Activity request(Screens screens, final List<String> outcomes) {
        AhPermissionUtil.buildPermissionTask(screens.top(), new String[]{Manifest.permission.CAMERA})
                .setTaskOnPermissionGranted(() -> outcomes.add("granted"))
                .setTaskOnPermissionDenied(() -> outcomes.add("denied"))
                .execute();
        // The call takes the oldest started intent off the queue, so a second call sees only the
        // intent from its own execute.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent must target the permission page; otherwise the page built below would not be
        // the one the task opened.
        assertEquals(AhPermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AhPermissionActivity.class, intent).setup().get();
    }
}
