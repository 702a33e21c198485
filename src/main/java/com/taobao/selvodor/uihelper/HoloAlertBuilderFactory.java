/*
 * Produces AlertDialog builders that use the app's dialog theme, including a builder subclass that
 * restyles the platform alert views the first time its dialog is shown.
 * StylizedAlertBuilder.create() wraps any show listener set on the builder in a
 * StylizedOnShowListener. That wrapper runs the caller's listener first, then finds the title,
 * divider, content panel, message and button panel by their framework id names and sets gravity,
 * text sizes, colours and minimum dimensions. dp2px converts dp to pixels from the default
 * display's density.
 */
package com.taobao.selvodor.uihelper;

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

import com.taobao.alijk.common.R;

public class HoloAlertBuilderFactory {

    public static AlertDialog.Builder createHoloBuilder(Context context) {

        // The constructor that takes a theme is available only from API level 11; older devices
        // get the default dialog look.
        if (Build.VERSION.SDK_INT >= 11) {
            return new AlertDialog.Builder(context, R.style.ddt_alert_dialog);
        } else {
            return new AlertDialog.Builder(context);
        }
    }

    public static StylizedAlertBuilder createStylizedBuilder(Context context) {

        return new StylizedAlertBuilder(context);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 45dp at density 1.5 is 67.5 +
     * 0.5, giving 68.
     */
    public static int dp2px(Context context, int dp) {

        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return (int) (dp * dm.density + 0.5f);
    }

    public static class StylizedAlertBuilder extends AlertDialog.Builder {

        /**
         * Held only until create(), which passes it into the dialog's wrapper and then clears it,
         * so a second create() on the same builder does not reuse it.
         */
        private DialogInterface.OnShowListener mOnShowListener;

        public StylizedAlertBuilder(Context context) {

            super(context, R.style.ddt_alert_dialog);
        }

        public StylizedAlertBuilder(Context context, int theme) {

            super(context, theme);
        }

        /**
         * Must be called before create(). Setting a listener directly on the dialog afterwards
         * replaces the wrapper, so no styling happens.
         */
        public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {

            mOnShowListener = onShowListener;
        }

        @Override
        public AlertDialog create() {

            AlertDialog dialog = super.create();
            dialog.setOnShowListener(new StylizedOnShowListener(dialog, mOnShowListener));
            mOnShowListener = null;
            return dialog;
        }

        class StylizedOnShowListener implements DialogInterface.OnShowListener {

            AlertDialog dialog;
            /**
             * Becomes true after the first styling pass, whether it succeeded or failed, so later
             * shows of the same dialog skip restyling.
             */
            boolean stylized = false;
            DialogInterface.OnShowListener onShowListener;

            StylizedOnShowListener(AlertDialog dialog, DialogInterface.OnShowListener onShowListener) {

                this.dialog = dialog;
                this.onShowListener = onShowListener;
            }

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The caller's listener is outside the try, so its exception reaches the caller. A
                // styling exception is logged and styling is not tried again.
                if (onShowListener != null) {
                    onShowListener.onShow(dialogInterface);
                }
                try {
                    if (stylized) {
                        return;
                    }

                    // title style
                    int id1 = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
                    // getIdentifier with a full "android:id/..." name resolves framework ids. Any
                    // view that the current layout lacks comes back null, and its block is
                    // skipped.
                    TextView ttvTitle = (TextView) dialog.findViewById(id1);
                    if (ttvTitle != null) {
                        ttvTitle.setGravity(Gravity.CENTER);
                        ttvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        // The title colour is read through the builder's context, while the other
                        // colours below are read through the dialog's context.
                        ttvTitle.setTextColor(StylizedAlertBuilder.this.getContext().getResources().getColor(R.color.jk_green));
                        View vv = (View) ttvTitle.getParent();
                        vv.setMinimumHeight(dp2px(dialog.getContext(), 45));
                    }
                    // } title style

                    // title divider style
                    int ivd = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                    View ivdd = dialog.findViewById(ivd);
                    if (ivdd != null) {

                        ivdd.setBackgroundColor(0xff23c2aa);
                        // This height is 2 raw pixels, not dp, so the divider gets thinner on
                        // denser screens.
                        ivdd.getLayoutParams().height = 2;
                    }
                    // } title divider style

                    // content container style: at least 4/5 of the screen width
                    int id11 = dialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
                    View ivv = dialog.findViewById(id11);
                    if (ivv != null) {
                        DisplayMetrics dm = new DisplayMetrics();
                        Display display = ((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        display.getMetrics(dm);
                        View vv = (View) ivv.getParent();
                        // Shifting left by 2 multiplies by 4, so a 1080-pixel-wide screen gives
                        // 4320 / 5 = 864 pixels.
                        vv.setMinimumWidth((dm.widthPixels << 2) / 5);
                    }
                    // } content container style

                    // text style
                    int id2 = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
                    TextView ttvMessage = (TextView) dialog.findViewById(id2);
                    if (ttvMessage != null) {
                        ttvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        ttvMessage.setTextColor(0xff666666); // grey
                        ttvMessage.setGravity(Gravity.CENTER);
                        ttvMessage.setMinimumHeight(dp2px(dialog.getContext(), 88));
                    }
                    // } text style

                    // button style
                    int id3 = dialog.getContext().getResources().getIdentifier("android:id/buttonPanel", null, null);
                    ViewGroup iddd3 = (ViewGroup) dialog.findViewById(id3);
                    if (iddd3 != null) {
                        // Each button gets at least 46dp of height.
                        int btnH = dp2px(dialog.getContext(), 46);

                        // This assumes the first child of the button panel is a ViewGroup; children
                        // that are not Buttons, such as spacers, are skipped.
                        ViewGroup vv = (ViewGroup) iddd3.getChildAt(0);
                        for (int i = 0; i < vv.getChildCount(); i++) {
                            if (!(vv.getChildAt(i) instanceof Button)) {
                                continue;
                            }
                            Button btn = (Button) vv.getChildAt(i);
                            btn.setMinimumHeight(btnH);
                            // tc_green
                            btn.setTextColor(dialog.getContext().getResources().getColor(R.color.jk_tc_green));
                            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        }
                    }
                    // } button style

                    stylized = true;
                } catch (Exception e) {
                    stylized = true;
                    Log.w("HoloAlertBuilderFactory", "Dialog styling failed", e);
                }
            }
        } // StylizedOnShowListener
    } // StylizedAlertBuilder
}
