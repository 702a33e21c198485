/*
 * Dialog with the BaseDialog theme that sizes its window to the full display width and enters with
 * Dialog_anim. It offers three set-ups. initView(View) uses the display height minus a system bar.
 * initView(int) inflates a layout at two thirds of the display height. initViewAutoHeight wraps
 * its content at bottom gravity. Static helpers read framework resources and system properties,
 * partly through reflection, to estimate navigation and smart-bar heights, and dismiss hides the
 * soft keyboard first.
 */
package com.taobao.selvodor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.briretec.client.uicore.R;
import com.briretec.client.uitils.UIUtils;
import com.taobao.uikit.utils.UIKITLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BottomDialog extends Dialog {
    /**
     * Context used for display measurement and inflation in the initView methods.
     */
    private Context context;

    public BottomDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    private BottomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The view set by the most recent initView call; null until one runs.
     */
    private View content;


    public void initView(View contentView){
        content = contentView;
        setContentView(contentView);

        // Width and height come from the default display through the window service, not from the
        // parent or the window.
        int contentWidth = getWinWidth(context);
        int contentHeight = getWinHeight(context);
        // 计算对话框高度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = contentWidth;
        int navigationBarHeight = getNavigationBarHeight(context);
        int smartBarHeight = getSmartBarHeight(context);
        // Takes the first case that matches. When isMeizuFlymeOS is true and the smart bar is
        // visible, it subtracts both the smart bar and the status bar. Otherwise a navigation bar
        // alone is subtracted, and failing that only the status bar. For example, a 2340-high
        // display with a 126-pixel navigation bar gets a height of 2214.
        if(isMeizuFlymeOS() && smartBarHeight > 0){
            lp.height = contentHeight - smartBarHeight - UIUtils.getStatusBarHeight(context);
        }else if (navigationBarHeight > 0) {
            lp.height = contentHeight - getNavigationBarHeight(context);
        }else{
            lp.height = contentHeight - UIUtils.getStatusBarHeight(context);
        }
        lp.y = contentHeight;
        getWindow().setWindowAnimations(R.style.Dialog_anim);
        getWindow().setAttributes(lp);
        // Both back and outside touches cancel the dialog; ADJUST_RESIZE lets the window shrink
        // when the keyboard opens, while STATE_HIDDEN keeps the keyboard closed on entry.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    public void initView(int contentLayoutId){
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        content = LayoutInflater.from(context).inflate(contentLayoutId, null);
        setContentView(content);

        int contentWidth = getWinWidth(context);
        int contentHeight = getWinHeight(context);
        // 计算对话框高度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = contentWidth;
        // Fixed at two thirds of the display height, rounded down by integer division; 1920
        // becomes 1280.
        lp.height = contentHeight * 2 / 3;
        lp.y = contentHeight;
        getWindow().setWindowAnimations(R.style.Dialog_anim);
        getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void initViewAutoHeight(View contentView) {
        content = contentView;
        setContentView(content);

          int contentWidth = getWinWidth(context);
        // 计算对话框高度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = contentWidth;
        // The content decides the height, and bottom gravity anchors the sheet to the lower edge,
        // unlike the other two set-ups.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.Dialog_anim);
        getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    public View getContentView() {
        return content;
    }

    public int getWinWidth(Context context){
        //get window width
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public int getWinHeight(Context context){
        //get window height
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public void show(){
        super.show();
    }

    public void dismiss(){
        // The keyboard is hidden while the window still holds its focused view, before the dialog
        // is torn down.
        hideKeyboard();
        super.dismiss();
    }

    private void hideKeyboard(){
        // Does nothing when no view in the window has focus.
        if(getWindow().getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
     * property override it. "1" means no bar, and "0" forces a bar. Any other value, or a
     * reflection failure, keeps the resource value.
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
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

    private static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        // Returns 0 unless the framework dimension exists and the device is judged to have a
        // navigation bar.
        if (resourceId > 0 && checkDeviceHasNavigationBar(context)) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }


    /**
     * 检测是否为魅族Flyme系统
     *
     * @return
     */
    public static boolean isMeizuFlymeOS() {
        // getSystemProperty returns null when reflection fails, and isEmpty treats that like the
        // empty default, giving false.
        String str = getSystemProperty("ro.build.display.id", "");
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // The lower-cased test also matches mixed-case forms of the word, which the first test
        // alone would miss.
        if (str.contains("flyme") || str.toLowerCase().contains("flyme")) {
            return true;
        }
        return false;
    }

    /**
     * Calls the hidden SystemProperties.get(key, default) by reflection; on any exception it logs
     * and returns null rather than defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        Object str = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            str = method.invoke(clazz, key, defaultValue);
            return (String) str;
        } catch (Exception e) {
            UIKITLog.e("BottomDialog", "SystemUtil=================>" + e.getMessage());
            return null;
        }
    }

    /**
     * 魅族机型上获取智能按键栏高度，其他机型返回普通底部虚拟按键栏高度
     * 判断状态 Settings.System.getInt(getContentResolver(), "mz_smartbar_auto_hide", 0),1为 隐藏，0为显示
     * 取值 id 为 mz_action_button_min_height
     */

    public static int getSmartBarHeight(Context context) {
        String brand = Build.MANUFACTURER;
        boolean isMeizu = false;
        // The manufacturer string must match exactly, including case.
        if (brand.equals("Meizu")) {
            isMeizu = true;
        }
        int isHideVirtualButton = Settings.System.getInt(context.getContentResolver(), "mz_smartbar_auto_hide", 0);
        boolean isFlymeHideNavibar = false;
        if (isHideVirtualButton == 1) {
            isFlymeHideNavibar = true;
        }
        // For that manufacturer, an auto-hiding bar counts as height 0 and no dimension is read.
        if (isMeizu) {
            if (isFlymeHideNavibar) {
                return 0;
            } else {
                try {
                    // Reads the mz_action_button_min_height id from the internal dimension class
                    // by reflection; any failure, including a missing field, falls back to the
                    // ordinary navigation bar height.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("mz_action_button_min_height");
                    int id = Integer.parseInt(field.get(obj).toString());
                    return context.getResources().getDimensionPixelSize(id);
                } catch (Throwable e) {
                    return getNormalNavigationBarHeight(context);
                }

            }
        } else {
            return getNormalNavigationBarHeight(context);
        }
    }

    /**
     * 普通底部虚拟按键栏高度
     *
     * @return
     */
    protected static int getNormalNavigationBarHeight(Context context) {
        // Returns navigation_bar_height only when config_showNavigationBar exists and is true;
        // unlike checkDeviceHasNavigationBar, it ignores the property override, and every failure
        // yields 0.
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                if (rs.getBoolean(id)) {
                    int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        return rs.getDimensionPixelSize(resourceId);
                    }
                }
            }
        } catch (Throwable e) {
            UIKITLog.e("FBTools", "getNormalNavigationBarHeight() exception:" + e.getMessage());
        }
        return 0;
    }

    /**
     * @Description 确认框，已废弃
     **/
    @Deprecated
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
    }

    /**
     * @Description 确认框监听器，已废弃
     **/
    @Deprecated
    public interface OnConfirmListener {
        public void onConfirm(int resultCode);
    }
}
