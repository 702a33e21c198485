/*
 * A drop-down popup menu that keeps a list of titled items with integer ids and turns them into a
 * column of text rows only when it is shown. Adding or removing items just edits the list and sets
 * invalidate; show then calls buildContentView, which rebuilds the rows only while that flag is
 * set. The direction given at construction picks the background and decides whether show displays
 * anything. Each row carries its Item as a tag, which onClick reads back.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.qui.QUI;
import com.taobao.qui.R;
import com.taobao.qui.cell.CeDivider;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class CoPopupMenu extends PopupWindow implements View.OnClickListener {

    /**
     * 弹窗向右下展开
     */
    public final static int DIR_RIGHT_DOWN = 1;
    /**
     * 弹窗向左下展开
     */
    public final static int DIR_LEFT_DOWN = 2;

    private Context context;

    private LinearLayout rootView;
    private ArrayList<Item> menuItems = new ArrayList<>(5);
    /**
     * Set by every list change and cleared by buildContentView, so repeated shows with an
     * unchanged list reuse the built rows.
     */
    boolean invalidate = false;
    private OnSelectMenuListener listener;
    int mDirection;

    private int itemHeight;

    public static final float DEF_TEXT_SIZE = 14f;
    public static final int DEF_TEXT_COLOR = 0xFFFFFFFF;
    public static final int DEF_ITEM_PADDING = 13;
    public static final int DEF_ITEM_HEIGHT = 40;

    private int padding;

    public CoPopupMenu(Context context, int direction) {
        this(context, direction, null);
    }

    public CoPopupMenu(Context context, int direction, OnSelectMenuListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.mDirection = direction;
        itemHeight = QUI.dp2px(context, DEF_ITEM_HEIGHT);
        padding = QUI.dp2px(context, DEF_ITEM_PADDING);

        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.qui_popup_menu, null);
        // A direction other than the two constants keeps the default background, and show then
        // displays nothing.
        switch (mDirection) {
            case DIR_LEFT_DOWN:
                rootView.setBackgroundResource(R.drawable.qui_popup_menu_left_down);
                break;
            case DIR_RIGHT_DOWN:
                rootView.setBackgroundResource(R.drawable.qui_popup_menu_right_down);
                break;
        }
        setContentView(rootView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setFocusable(true);
        setTouchable(true);
    }

    public void setOnSelectMenuListener(OnSelectMenuListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("all")
    @Override
    public void onClick(View v) {
        // Dismisses only when a listener is set and the clicked row carries an Item tag.
        Item item = (Item) v.getTag();
        if (listener != null && item != null) {
            dismiss();
        }
    }

    /**
     * Adds a full-width divider one pixel high before the row when asked, then a centred text row
     * of fixed height itemHeight, padded on both sides.
     */
    private void addMenu(Item item, boolean needDividr) {
        if (item == null)
            return;
        if (needDividr) {
            CeDivider divider = new CeDivider(context);
            ViewGroup.LayoutParams lpDivider = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(lpDivider);
            rootView.addView(divider);
        }

        TextView menuItem = new TextView(context);
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, itemHeight);
        menuItem.setLayoutParams(params);
        menuItem.setPadding(padding, 0, padding, 0);
        menuItem.setGravity(Gravity.CENTER);
        menuItem.setTextSize(DEF_TEXT_SIZE);
        menuItem.setTextColor(DEF_TEXT_COLOR);
        menuItem.setText(item.title);
        menuItem.setTag(item);
        menuItem.setOnClickListener(this);
        rootView.addView(menuItem);
    }

    private void buildContentView() {
        // Dividers go only between rows: three items give row, divider, row, divider, row, which
        // is five children.
        if (invalidate) {
            invalidate = false;
            rootView.removeAllViews();
            int item = 0;
            for (Item _item : menuItems) {
                addMenu(_item, item > 0);
                item++;
            }
        }
    }

    /**
     * A null array keeps the current items; any other array, even an empty one, replaces them with
     * ids 0 to n-1.
     */
    public void setMenus(String[] titles) {
        if (titles == null) {
            return;
        }

        menuItems.clear();
        addMenus(titles);
    }

    /**
     * 添加一个自定义ID的菜单
     * <p>
     * Add a menu with a custom itemId
     *
     * @param itemId    自定义menuId
     * @param itemTitle title
     */
    public void addMenu(int itemId, String itemTitle) {
        Item item = new Item();
        item.itemId = itemId;
        item.title = itemTitle;
        menuItems.add(item);
        invalidate = true;
    }

    /**
     * 添加一个默认ID的菜单
     * <p>
     * Add a menu with default itemId
     *
     * @param itemTitle title
     */
    public void addMenu(String itemTitle) {
        Item item = new Item();
        // The id is the current list size, so ids can repeat: with ids 0 and 1, removing 0 and
        // then adding gives a second item with id 1.
        item.itemId = menuItems.size();
        item.title = itemTitle;
        menuItems.add(item);
        invalidate = true;
    }

    public void addMenus(String[] itemTitles) {
        if (itemTitles != null && itemTitles.length > 0) {
            // Ids are the array positions starting at 0, whatever items are already in the list.
            for (int fori = 0; fori < itemTitles.length; fori++) {
                addMenu(fori, itemTitles[fori]);
            }
        }
    }

    /**
     * 删除一个菜单
     * <p>
     * Remove a menu
     *
     * @param itemId only the menuId were match, or menu wouldn't be removed.
     */
    public void removeMenu(int itemId) {
        // Only the first item with a matching id is removed; any duplicates remain.
        for (int fori = 0; fori < menuItems.size(); fori++) {
            Item item = menuItems.get(fori);
            if (item.itemId == itemId) {
                invalidate = true;
                menuItems.remove(fori);
                return;
            }
        }
    }

    public void removeMenu(String title) {
        for (int fori = 0; fori < menuItems.size(); fori++) {
            Item item = menuItems.get(fori);
            // TextUtils.equals lets a null title match an item whose title is null.
            if (TextUtils.equals(title, item.title)) {
                invalidate = true;
                menuItems.remove(fori);
                return;
            }
        }
    }

    /**
     * 显示
     * <p>
     * show
     */
    public void show(View anchor) {
        show(anchor, 0, 0);
    }

    public void show(View anchor, int xoff, int yoff) {
        // A call while the menu is visible closes it, so show toggles it. An empty list only logs
        // a warning, and errors are logged, not thrown.
        if (isShowing()) {
            dismiss();
            return;
        }
        try {
            if (menuItems.size() == 0) {
                Log.w("PopupMenu", "no menuItems to display.");
                return;
            }
            buildContentView();

            switch (mDirection) {
                case DIR_LEFT_DOWN:
                case DIR_RIGHT_DOWN:
                    showAsDropDown(anchor, xoff, yoff);
                    break;
            }
        } catch (Exception e) {
            Log.e("Popmenu", e.getMessage(), e);
        }
    }

    /**
     * 销毁，释放资源
     * <p>
     * Destroy, release resources
     */
    public void destroy() {
        if (isShowing()) {
            dismiss();
        }

        // buildContentView needs the context to create rows, so the menu cannot be rebuilt after
        // this.
        context = null;
        menuItems.clear();
    }

    public interface OnSelectMenuListener {
    }

    /**
     * The title is the row text, and itemId is what removeMenu(int) matches.
     */
    private class Item {
        String title;
        int itemId;
    }
}
