/*
 * Defines the window actions of a bridge plugin as static Runnable classes: toast, progress
 * dialog, action-bar title and visibility, screen orientation and the web view's layer type. Each
 * class takes its inputs in package-private fields, which must be set before run() is called. The
 * two progress runnables share the plugin's mProgressDialog field: show creates the dialog on
 * first use and dismiss clears it, so a later show builds a new dialog. Five of the runnables cast
 * the plugin's ctx to BrowserActivity and need that activity as their context.
 */
package com.tmall.wireless.webview.plugins;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.webview.BrowserActivity;
import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

import org.json.JSONObject;

public class TMWindowPlugin extends TMJsApiPlugin {

    /**
     * Shared by ShowProgressRunnable and DismissProgressRunnable. It is null before the first show
     * and after each dismiss.
     */
    ProgressDialog mProgressDialog;

    static class EmptyRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    static class ShowToastRunnable implements Runnable {
        /**
         * Must be set before run; only its text and duration keys are read.
         */
        JSONObject obj;

        @Override
        public void run() {
            String text = obj.optString("text");
            int duration = obj.optInt("duration");
            // A missing, zero or negative duration falls back to 2000. For example, {"text":"hi"}
            // is shown with duration 2000.
            if (duration <= 0) {
                duration = 2000;
            }
            // An empty or missing text shows no toast at all.
            if (!TextUtils.isEmpty(text)) {
                MessageUtils.showToast(text, duration);
            }
        }
    }

    static class DismissProgressRunnable implements Runnable {
        TMWindowPlugin plugin;

        @Override
        public void run() {
            // A second dismiss finds null and does nothing.
            if (plugin.mProgressDialog != null) {
                plugin.mProgressDialog.dismiss();
                plugin.mProgressDialog = null;
            }
        }
    }

    static class ShowProgressRunnable implements Runnable {
        TMWindowPlugin plugin;
        String textOnProgressBar;

        @Override
        public void run() {
            // An existing dialog is reused, so repeated shows only replace the message and do not
            // stack dialogs.
            if (plugin.mProgressDialog == null) {
                plugin.mProgressDialog = new ProgressDialog(plugin.ctx);
            }

            plugin.mProgressDialog.setMessage(textOnProgressBar);
            plugin.mProgressDialog.show();
        }
    }

    static class SetTitleRunnable implements Runnable {
        TMWindowPlugin plugin;
        String title;

        @Override
        public void run() {
            // getActionBar() returns null when the activity has no action bar, and the title is
            // then left unchanged.
            if (((BrowserActivity) plugin.ctx).getActionBar() != null) {
                ((BrowserActivity) plugin.ctx).getActionBar().setTitle(title);
            }
        }
    }

    static class ShowActionBarRunnable implements Runnable {
        TMWindowPlugin plugin;

        @Override
        public void run() {
            // With no action bar, nothing is shown.
            if (((BrowserActivity) plugin.ctx).getActionBar() != null) {
                ((BrowserActivity) plugin.ctx).getActionBar().show();
            }
        }
    }

    static class HideActionBarRunnable implements Runnable {
        TMWindowPlugin plugin;

        @Override
        public void run() {
            // With no action bar, nothing is hidden.
            if (((BrowserActivity) plugin.ctx).getActionBar() != null) {
                ((BrowserActivity) plugin.ctx).getActionBar().hide();
            }
        }
    }

    static class SetLandscapeRunnable implements Runnable {
        TMWindowPlugin plugin;

        @Override
        public void run() {
            ((BrowserActivity) plugin.ctx).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    static class SetPortraitRunnable implements Runnable {
        TMWindowPlugin plugin;

        @Override
        public void run() {
            ((BrowserActivity) plugin.ctx).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    static class SetLayerTypeRunnable implements Runnable {
        TMWindowPlugin plugin;
        boolean hardwareFlag;

        @Override
        public void run() {
            // A true hardwareFlag sets LAYER_TYPE_NONE, which removes any off-screen layer. False
            // forces software rendering through LAYER_TYPE_SOFTWARE.
            if (hardwareFlag) {
                plugin.webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                plugin.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }
}
