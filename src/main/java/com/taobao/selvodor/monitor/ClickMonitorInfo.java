/*
 * Holds one click record, either a plain view or a list item, and renders it as a single behavior
 * log line.
 */
package com.taobao.selvodor.monitor;

/**
 * 点击事件结构
 * 包括按钮名称、携带参数
 */
public class ClickMonitorInfo extends BaseMonitorInfo {

    // 按钮的类型：列表Item还是普通按钮点击
    public int type = VIEW_CLICK;
    // 按钮的名称
    public String buttonName;
    // 按钮携带的参数
    public String buttonParam;
    public static int VIEW_CLICK = 0;
    public static int ITEM_CLICK = 1;
    public static String VIEW_CLICK_STR = "按钮: ";
    public static String ITEM_CLICK_STR = "列表Item: ";
    public static String ACTION_STR = "｜[点击]｜";

    @Override
    public String toString() {
        // Only ITEM_CLICK gets the list-item label; every other type value falls back to the
        // button label.
        String typeStr = (type == ITEM_CLICK ? ITEM_CLICK_STR : VIEW_CLICK_STR);
        return "[behavior]|" + timeStr + ACTION_STR + "[" + typeStr + buttonName + "]|[" + buttonParam + "]";
    }

}
