package com.taobao.selvodor.view;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * @description 自定义actionBar
 */
public interface CustomActionBar {

    /**
     *Actionbar提供设置Title
     *@param title
     */
    void setTitle(String title);

    /**
     * Actionbar提供设置Title
     *
     * @param titleResID
     */
    void setTitle(int titleResID);

    /**
     * Actionbar提供设置Title颜色
     *
     * @param titleColor
     */
    void setTitleColor(int titleColor);

    /**
     * Actionbar提供设置Title是否可见
     *
     */
    void setTitleVisible(int visible);

    /**
     * Actionbar提供设置背后返回
     *
     * @param visible
     */
    void setBackBtnVisible(int visible);

    /**
     * Actionbar提供设置背后返回ICON颜色
     *
     * @param titleColor
     */
    void setBackBtnColor(int titleColor);

    /**
     * Actionbar提供设置菜单项
     */
    void onCreateOptionsMenu(MenuItem... menus);

    /**
     * 提供自定义view
     * @param views viewGroup
     */
    void onCreateOptionsMenu(View... views);

    /**
     * Actionbar提供自定义view
     * @param view
     */
    void setCustomView(View view);

    void setCustomView(View view, RelativeLayout.LayoutParams layoutParams);

    /**
     * 设置titlebar的背景颜色
     * @param color
     */
    void setActionBarBackgroundColor(int color);

    /**
     * 设置titlebar的背景Res
     * @param resid
     */
    void setActionBarBackground(int resid);

    /**
     * ActionBar样式
     *
     * @param style
     */
    void setActionBarStyle(Style style);

    /**
     * Actionbar提供返回事件
     */
    void onBackPressed();

    void showMessageMenu();

    void hideMessageMenu();

    /**
     * <p/>
     * Interface definition for a callback to be invoked when a menu item is
     * clicked.
     */
    static interface OnOptionItemSelectedListener {

        /**
         * This hook is called whenever an item in your options menu is selected.
         *
         * @param item id的值，表示是点击了哪个view
         */
        void onOptionItemSelected(int item);

    }

    /**
     * 为menu Item添加点击事件
     * @param optionSelectedListener 点击事件回调
     */
    void setOptionSelectedListener(OnOptionItemSelectedListener optionSelectedListener);

    /**
     * Passed to setActionBarStyle. Code that stores or compares ordinals depends on this
     * declaration order, so new styles belong at the end.
     */
    public static enum Style {
        /**
         * 白色style
         */
        WHITE,
        /**
         * 绿色style
         */
        GREEN,
        /**
         * 灰色style
         */
        GRAY
    }

    /**
     * 获取自定义 actionBar 视图对象
     *
     * @return 视图对象
     */
    View getView();
}
