/*
 * Shows a full-width dialog using the app's dialog theme and animation styles, whose content is
 * supplied by one of the initView methods before show. The two fixed-height variants size the
 * window to two thirds of the display height. initViewAutoHeight instead wraps the content and
 * uses bottom gravity. All three let a touch outside cancel the dialog and keep the soft keyboard
 * hidden at first while letting the window resize for it. Dismissing hides any open keyboard
 * first.
 */
package com.taobao.ecoupon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.taobao.selvodor.ui.R;

import java.lang.reflect.Method;

public class BottomDialog extends Dialog {
    private Context context;
    private OnConfirmListener listener;
    private View content;

    /**
     * Public entry point; always applies the BootomBaseDialog theme.
     */
    public BottomDialog(Context context) {
        this(context, R.style.BootomBaseDialog);
    }

    private BottomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    /**
     * Width is the full display width and height two thirds of its height, e.g. a 1920-pixel-tall
     * display gives (1920 << 1) / 3 = 1280; the y offset is set to the full display height and no
     * gravity is set.
     */
    public void initView(View contentView) {
        this.content = contentView;
        setContentView(content);
        int winWidth = getWinWidth(context);
        int winHeight = getWinHeight(context);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = winWidth;
        lp.height = (winHeight << 1) / 3;
        lp.y = winHeight;
        dialogWindow.setWindowAnimations(R.style.Dialog_anim);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * Same sizing as the View overload, but the layout is inflated with no parent, so layout
     * attributes on its root view are not applied.
     */
    public void initView(int contentViewId) {
        content = LayoutInflater.from(context).inflate(contentViewId, null);
        setContentView(content);
        int winWidth = getWinWidth(context);
        int winHeight = getWinHeight(context);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = winWidth;
        lp.height = (winHeight << 1) / 3;
        lp.y = winHeight;
        dialogWindow.setWindowAnimations(R.style.Dialog_anim);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Lets the content decide its height and pins the window to the bottom edge, instead of the
     * fixed two-thirds height.
     */
    public void initViewAutoHeight(View contentView) {
        this.content = contentView;
        setContentView(content);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getWinWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setWindowAnimations(R.style.Dialog_anim);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {

    }

    /**
     * Returns the view from the last initView call, or null if none has run.
     */
    public View getContentView() {
        return content;
    }

    public int getWinWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public int getWinHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss so the focused view and its window token are
        // still available.
        hideKeyboard();
        super.dismiss();
    }

    private void hideKeyboard() {
        if (getWindow().getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the
     * qemu.hw.mainkeys system property, read by reflection, override it: "1" means no navigation
     * bar, "0" means one. Any reflection failure is ignored and the resource value stands.
     */
    private static boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // The system property overrides the resource setting when present.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * Returns the framework navigation_bar_height dimension in pixels, or 0 when that resource is
     * absent or the device reports no navigation bar.
     */
    private static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && checkDeviceHasNavigationBar(context)) {
            result = resources.getDimensionPixelSize(id);
        }
        return result;
    }
}
