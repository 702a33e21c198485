/*
 * Builds AlertDialog.Builder instances that use the AH_AlertDialog theme, plus a builder subclass
 * that restyles the platform dialog's views when the dialog is first shown.
 * StylizedAlertBuilder.create wraps any listener set through its own setOnShowListener in a
 * StylizedOnShowListener. That listener runs the caller's listener, then, once per dialog, finds
 * the title, divider, content panel, message and buttons by their android:id names and resizes and
 * recolours whichever exist. dp2px converts the density-independent sizes used for that styling.
 */
package com.briretec.client.factory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.briretec.client.uicore.R;

/**
 * Factory to create holo alert dialog builder
 *
 */
public class HoloAlertBuilderFactory {
    public static AlertDialog.Builder createHoloBuilder(Context context) {
        // The Builder constructor that takes a theme needs HONEYCOMB, so older devices get a
        // builder with the default theme.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(
                context, R.style.AH_AlertDialog) : new AlertDialog.Builder(context);
    }

    public static StylizedAlertBuilder createStylizedBuilder(Context context) {
        return new StylizedAlertBuilder(context);
    }

    public static int dp2px(Context context, int dp) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Rounds to the nearest pixel by adding 0.5 before truncating: 45 dp at density 2.75 gives
        // 123.75 + 0.5 = 124.25, so 124 px.
        return (int) (((float) dp) * metrics.density + 0.5f);
    }

    /**
     * Show listeners must go through this class's setOnShowListener so that create can chain them.
     * Calling setOnShowListener on the created dialog directly would replace the wrapper and skip
     * the styling.
     */
    public static class StylizedAlertBuilder extends AlertDialog.Builder {
        public StylizedAlertBuilder(Context context) {
            super(context, R.style.AH_AlertDialog);
        }

        public StylizedAlertBuilder(Context context, int themeResId) {
            super(context, themeResId);
        }

        private DialogInterface.OnShowListener mOnShowListener;

        public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            mOnShowListener = onShowListener;
        }

        @Override
        public AlertDialog create() {
            AlertDialog dialog = super.create();
            dialog.setOnShowListener(new StylizedOnShowListener(dialog, mOnShowListener));
            // Cleared after use, so a second create() from the same builder gets a wrapper with no
            // caller listener unless one is set again.
            mOnShowListener = null;
            return dialog;
        }

        /**
         * Non-static so that it can call the enclosing builder's getContext(), which supplies the
         * title colour.
         */
        class StylizedOnShowListener implements DialogInterface.OnShowListener {

            /**
             * Each create() makes a new wrapper, so this flag is per dialog.
             */
            boolean stylized = false;
            AlertDialog dialog;
            DialogInterface.OnShowListener onShowListener;

            StylizedOnShowListener(AlertDialog target,
                    DialogInterface.OnShowListener onShowListener) {
                dialog = target;
                this.onShowListener = onShowListener;
            }

            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (onShowListener != null) {
                    // Runs first and on every show. If it throws, the exception reaches the
                    // caller and the styling is skipped for this show.
                    onShowListener.onShow(dialogInterface);
                }
                try {
                    if (stylized)
                        return;
                    // Views are looked up by framework id names at runtime. A name the platform
                    // lacks yields no view, and the null checks skip that step.
                    int titleId = dialog.getContext().getResources()
                            .getIdentifier("android:id/alertTitle", null, null);
                    TextView title = (TextView) dialog.findViewById(titleId);
                    // The title is centred at 18 dp in the base primary colour, and its parent is
                    // held to at least 45 dp tall.
                    if (title != null) {
                        title.setGravity(Gravity.CENTER);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        title.setTextColor(
                                getContext().getResources().getColor(R.color.ah_color_base_primary));
                        ((View) title.getParent()).setMinimumHeight(dp2px(dialog.getContext(), 45));
                    }

                    int material = dialog.getContext().getResources().getIdentifier(
                            "android:id/titleDivider", null, null);
                    View materialUi = dialog.findViewById(material);
                    if (materialUi != null) {
                        // The divider gets a fixed ARGB colour and a height of 2 raw pixels, a
                        // value not converted through dp2px like the other sizes.
                        materialUi.setBackgroundColor(0xff23c2aa);
                        materialUi.getLayoutParams().height = 2;
                    }
                    int contentPanelId = dialog.getContext().getResources().getIdentifier(
                            "android:id/contentPanel", null, null);
                    View contentPanel = dialog.findViewById(contentPanelId);
                    if (contentPanel != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        WindowManager wm = (WindowManager) dialog.getContext().getSystemService(
                                Context.WINDOW_SERVICE);
                        // The content panel's parent gets a minimum width of four fifths of the
                        // screen, multiplying before the integer division. A 1080 px wide display
                        // gives 4 * 1080 / 5 = 864 px.
                        wm.getDefaultDisplay().getMetrics(metrics);
                        ((View) contentPanel.getParent())
                                .setMinimumWidth(4 * metrics.widthPixels / 5);
                    }
                    int messageID = dialog.getContext().getResources()
                            .getIdentifier("android:id/message", null, null);

                    TextView message = (TextView) dialog.findViewById(messageID);
                    if (message != null) {
                        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        message.setTextColor(0xff666666);
                        message.setGravity(Gravity.CENTER);
                        message.setMinimumHeight(dp2px(dialog.getContext(), 88));
                    }
                    int buttonPanelId = dialog.getContext().getResources()
                            .getIdentifier("android:id/buttonPanel", null, null);
                    ViewGroup buttonPanel = (ViewGroup) dialog.findViewById(buttonPanelId);
                    if (buttonPanel != null) {
                        // Computed once before the loop and applied to every button found.
                        int buttonHeight = dp2px(dialog.getContext(), 46);
                        // Expects the panel's first child to be a ViewGroup; children that are not
                        // Buttons, such as spacers, are skipped. Any other layout throws, and the
                        // catch below ends styling for this dialog.
                        ViewGroup view = (ViewGroup) buttonPanel.getChildAt(0);
                        for (int i = 0; i < view.getChildCount(); ++i) {
                            View child = view.getChildAt(i);
                            if (!(child instanceof Button))
                                continue;
                            Button button = (Button) child;
                            button.setMinimumHeight(buttonHeight);
                            button.setTextColor(
                                    dialog.getContext().getResources().getColor(R.color.ah_color_base_primary));
                            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        }
                    }
                    // Set once every step succeeds; an attempt that threw is not retried either.
                    stylized = true;
                } catch (Exception e) {
                    // Views styled before the failure keep their changes, and the warning log
                    // carries the exception.
                    stylized = true;
                    Log.w("HoloAlertBuilderFactory", "Dialog styling failed", e);
                }
            }
        }
    }

}
