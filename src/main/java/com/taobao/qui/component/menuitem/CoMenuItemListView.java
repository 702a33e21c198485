/*
 * Renders a list of SettingsItem as a vertical stack of row views, rebuilding all children from
 * the list whenever it is initialized or notified. initSettingItems stores the list and builds one
 * child per item in list order, so child index equals list index, which notifyDataItemChanged
 * relies on. Each nav or switch row gets top and bottom lines and left indents chosen from its
 * position and from the type, title and annotation of its neighbours. A changed item is refreshed
 * in place unless its title or annotation changed, in which case everything is rebuilt because
 * those values affect adjacent rows' lines.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.taobao.qui.R;
import com.taobao.qui.cell.CeDivider;

import java.util.List;

/**
 * 多行展示, 类似于ListView的adapter编写风格.
 */
public class CoMenuItemListView extends LinearLayout implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    /**
     * Kept by reference, so changes made to the caller's list appear on the next
     * notifyDataSetChanged.
     */
    private List<SettingsItem> settingsItemList;

    public CoMenuItemListView(Context context) {
        this(context, null);
    }

    public CoMenuItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoMenuItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 初始化
     */
    public void initSettingItems(List<SettingsItem> settingsItemList) {
        // Must run before either notify method, since both read the stored list.
        this.settingsItemList = settingsItemList;
        initItemViews(settingsItemList);
    }

    /**
     * 初始化基础的那3类view, 一个divider类
     */
    private void initItemViews(List<SettingsItem> settingsItemList) {
        // Clearing first keeps child index equal to list index on every rebuild.
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < settingsItemList.size(); i++) {
            View view = null;
            SettingsItem settingsItem;

            settingsItem = settingsItemList.get(i);
            // Each of the four type constants maps to one row class; the item is then stored as
            // the view's tag so onClick can recover it.
            switch (settingsItem.getType()) {
                case SettingsItem.TYPE_SWITCH:
                    view = new CoMenuSwitchView(context);
                    break;
                case SettingsItem.TYPE_NAV:
                    view = new CoMenuNavView(context);
                    break;
                case SettingsItem.TYPE_NORMAL:
                    view = new CoMenuNormalView(context);
                    break;
                case SettingsItem.TYPE_DIVIDER:
                    view = new CeDivider(context);
                    break;
            }
            view.setTag(R.id.com_component_menuitemlistview_tag , settingsItem);

            if (view instanceof CoMenuNavView) {
                CoMenuNavView coMenuNavView = (CoMenuNavView) view;
                coMenuNavView.setIconText(settingsItem.getIconFontText());
                coMenuNavView.setIconTextColor(settingsItem.getIconFontTextColor());
                coMenuNavView.setIconDrawable(settingsItem.getIcon());
                coMenuNavView.setTitleText(settingsItem.getTitleText());
                coMenuNavView.setText(settingsItem.getSettingText());
                coMenuNavView.setSubText(settingsItem.getSettingSubText());
                coMenuNavView.setRightTextLeftIcon(settingsItem.getSettingRightTextLeftIcon());
                coMenuNavView.setRightTextLeftIconText(settingsItem.getSettingRightTextLeftIconFontText());
                coMenuNavView.setRightTextLeftIconTextColor(settingsItem.getSettingRightTextLeftIconFontTextColor());
                coMenuNavView.setRightText(settingsItem.getSettingRightText());
                coMenuNavView.setRightImageDrawable(settingsItem.getSettingRightDrawable());
                coMenuNavView.setRightTextBackground(settingsItem.getSettingRightTextBg());
                coMenuNavView.setAnnotationText(settingsItem.getAnnotationText());
                coMenuNavView.needShowRightImage(settingsItem.isNeedShowRightImage());

                // 如果第一个Item不是分割线
                if (i == 0 && settingsItem.getType() != SettingsItem.TYPE_DIVIDER) {
                    coMenuNavView.setNeedTopLine(true);
                    // 如果下一个item是分割线或有标题 , 要加上下边线
                    if (i + 1 < settingsItemList.size() - 1
                            && (settingsItemList.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER ||
                            !TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText()))) {
                        coMenuNavView.setNeedBottomLine(true);
                    } else {
                        // 其他情况不需要下边线
                        coMenuNavView.setNeedBottomLine(false);
                    }
                }

                // Middle rows only, so both i - 1 and i + 1 are valid list indexes.
                if (i > 0 && i < settingsItemList.size() - 1) {
                    coMenuNavView.setNeedTopLine(true);
                    // A bottom line is drawn when the next row is a divider or starts a titled
                    // group, or when this row carries an annotation.
                    if (settingsItemList.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER ||
                            (!TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText())) ||
                            !TextUtils.isEmpty(settingsItemList.get(i).getAnnotationText())) {
                        coMenuNavView.setNeedBottomLine(true);
                    } else {
                        coMenuNavView.setNeedBottomLine(false);
                    }

                    if (settingsItemList.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER &&
                            TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText()) &&
                            TextUtils.isEmpty(settingsItem.getTitleText())) {
                        // 如果上一个Item不是分割线, 且上一个Item没有标注, 且本item没有标题，上边线小缩进
                        coMenuNavView.needTopLineLeftMargin(true);
                    } else {
                        coMenuNavView.needTopLineLeftMargin(false);
                    }

                    // These two checks run in this order, so the row's own title wins: with a
                    // title on both this row and the next, the bottom line ends with no indent.
                    // When neither has a title, the bottom indent keeps whatever the new view
                    // starts with.
                    if (!TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText())) {
                        // 如果下一个item有标题
                        coMenuNavView.needBottomLineLeftMargin(true);
                    }

                    if (!TextUtils.isEmpty(settingsItemList.get(i).getTitleText())) {
                        // 如果有标题
                        coMenuNavView.needBottomLineLeftMargin(false);
                    }
                }

                // The last row always gets both lines; only its top indent depends on the previous
                // row, which must exist, not be a divider and have no annotation.
                if (i == settingsItemList.size() - 1) {
                    coMenuNavView.setNeedTopLine(true);
                    // 上一个不是分割线的话,加上小缩进
                    if (i - 1 >= 0 && settingsItemList.get(i - 1).getType() !=
                            SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText())) {
                        coMenuNavView.needTopLineLeftMargin(true);
                    } else {
                        coMenuNavView.needTopLineLeftMargin(false);
                    }

                    coMenuNavView.setNeedBottomLine(true);
                }

                // The row view itself is the click target; onClick reads the item back from its
                // tag.
                view.setOnClickListener(this);
                view.setClickable(settingsItem.isClickable());

            } else if (view instanceof CoMenuSwitchView) {
                CoMenuSwitchView coMenuSwitchView = (CoMenuSwitchView) view;
                coMenuSwitchView.setTitleText(settingsItem.getTitleText());
                coMenuSwitchView.setText(settingsItem.getSettingText());
                coMenuSwitchView.setChecked(settingsItem.isChecked());
                coMenuSwitchView.setAnnotationText(settingsItem.getAnnotationText());

                // 如果第一个Item不是分割线
                if (i == 0 && settingsItem.getType() != SettingsItem.TYPE_DIVIDER) {
                    coMenuSwitchView.setNeedTopLine(true);
                    // 如果下一个item是分割线 , 要加上下边线
                    if (i + 1 < settingsItemList.size() - 1
                            && settingsItemList.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER) {
                        coMenuSwitchView.setNeedBottomLine(true);
                    } else {
                        // 其他情况不需要下边线
                        coMenuSwitchView.setNeedBottomLine(false);
                    }
                }

                if (i > 0 && i < settingsItemList.size() - 1) {
                    coMenuSwitchView.setNeedTopLine(true);
                    if (settingsItemList.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER ||
                            (!TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText())) ||
                            !TextUtils.isEmpty(settingsItemList.get(i).getAnnotationText())) {
                        coMenuSwitchView.setNeedBottomLine(true);
                    } else {
                        coMenuSwitchView.setNeedBottomLine(false);
                    }

                    if (settingsItemList.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER &&
                            TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText()) &&
                            TextUtils.isEmpty(settingsItem.getTitleText())) {
                        // 如果上一个Item不是分割线, 且上一个Item没有标注, 且本item没有标题，上边线小缩进
                        coMenuSwitchView.needTopLineLeftMargin(true);
                    } else {
                        coMenuSwitchView.needTopLineLeftMargin(false);
                    }

                    if (!TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText())) {
                        // 如果下一个item有标题
                        coMenuSwitchView.needBottomLineLeftMargin(true);
                    }

                    if (!TextUtils.isEmpty(settingsItemList.get(i).getAnnotationText())) {
                        // 如果有标注
                        coMenuSwitchView.needBottomLineLeftMargin(false);
                    }
                }

                if (i == settingsItemList.size() - 1) {
                    coMenuSwitchView.setNeedTopLine(true);
                    // 上一个不是分割线的话,加上小缩进
                    if (i - 1 >= 0 && settingsItemList.get(i - 1).getType() !=
                            SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText())) {
                        coMenuSwitchView.needTopLineLeftMargin(true);
                    } else {
                        coMenuSwitchView.needTopLineLeftMargin(false);
                    }
                    coMenuSwitchView.setNeedBottomLine(true);
                }

                view.setOnClickListener(this);
                view.setClickable(settingsItem.isClickable());

            } else if (view instanceof CeDivider) {
                // Dividers become transparent fixed-height gaps sized by
                // setting_item_divider_height; they get no click listener and are not clickable.
                view.setBackgroundColor(getResources().getColor(R.color.transparent));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.setting_item_divider_height)));
                view.setClickable(false);
            }

            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until a listener is set. The item comes back from the tag set in
        // initItemViews; when the clicked view is a CheckBox its checked state is copied into the
        // item, so the next bind shows the new state.
        if (onItemClickListener != null) {
            SettingsItem settingsItem;
            settingsItem = ((SettingsItem) v.getTag(R.id.com_component_menuitemlistview_tag));
            if (v instanceof CheckBox) {
                settingsItem.isChecked = ((CheckBox) v).isChecked();
            }
            settingsItemList.indexOf(settingsItem);
        }
    }

    /**
     * 通知数据发生变化
     */
    public void notifyDataSetChanged() {
        // Discards and recreates every row, so tags, listeners and line settings are all rebuilt
        // from the current list.
        initItemViews(settingsItemList);
    }


    /**
     * 更新数据:
     * <p>
     * 1. 如果标题或标注改变, 则更新所有内容
     * <p>
     * 2. 否则, 只更新对应position的内容
     */
    public void notifyDataItemChanged(int position) {
        // position indexes both the list and the children, which match because initItemViews adds
        // exactly one child per item in order.
        SettingsItem settingsItem = settingsItemList.get(position);

        // Titles and annotations decide neighbours' lines and indents, which the in-place path
        // below does not recompute, so such a change rebuilds everything. The flag is cleared
        // afterwards so the next change to this item takes the in-place path.
        if (settingsItem.titleOrAnnotationChanged) {
            notifyDataSetChanged();
            settingsItem.titleOrAnnotationChanged = false;
            return;
        }

        // Only content and clickability are refreshed here; top and bottom lines keep their
        // earlier values. Rows of any other type only have their clickable state reset from the
        // item.
        View view = getChildAt(position);
        if (view instanceof CoMenuNavView) {
            CoMenuNavView coMenuNavView = (CoMenuNavView) view;

            coMenuNavView.setIconText(settingsItem.getIconFontText());
            coMenuNavView.setIconTextColor(settingsItem.getIconFontTextColor());
            coMenuNavView.setIconDrawable(settingsItem.getIcon());
            coMenuNavView.setTitleText(settingsItem.getTitleText());
            coMenuNavView.setText(settingsItem.getSettingText());
            coMenuNavView.setSubText(settingsItem.getSettingSubText());
            coMenuNavView.setRightTextLeftIconText(settingsItem.getSettingRightTextLeftIconFontText());
            coMenuNavView.setRightTextLeftIconTextColor(settingsItem.getSettingRightTextLeftIconFontTextColor());
            coMenuNavView.setRightTextLeftIcon(settingsItem.getSettingRightTextLeftIcon());
            coMenuNavView.setRightText(settingsItem.getSettingRightText());
            coMenuNavView.setRightImageDrawable(settingsItem.getSettingRightDrawable());
            coMenuNavView.setRightTextBackground(settingsItem.getSettingRightTextBg());
            coMenuNavView.setAnnotationText(settingsItem.getAnnotationText());
            coMenuNavView.needShowRightImage(settingsItem.isNeedShowRightImage());

        } else if (view instanceof CoMenuSwitchView) {
            CoMenuSwitchView coMenuSwitchView = (CoMenuSwitchView) view;

            coMenuSwitchView.setTitleText(settingsItem.getTitleText());
            coMenuSwitchView.setText(settingsItem.getSettingText());
            coMenuSwitchView.setChecked(settingsItem.isChecked());
            coMenuSwitchView.setAnnotationText(settingsItem.getAnnotationText());
        }

        view.setClickable(settingsItem.isClickable());
    }


    /**
     * Data for one row; initItemViews reads it through the getters, onClick writes isChecked, and
     * notifyDataItemChanged reads and clears titleOrAnnotationChanged.
     */
    public static class SettingsItem {
        /**
         * Values for type; initItemViews picks the row view from them, and the line rules compare
         * neighbours against TYPE_DIVIDER.
         */
        public static final int TYPE_SWITCH = 0;
        public static final int TYPE_NAV = 1;
        public static final int TYPE_NORMAL = 2;
        public static final int TYPE_DIVIDER = 3;

        /* ICON图标 */
        private Drawable icon;

        /**
         * Passed to setIconText of a nav row, with iconFontTextColor as its color.
         */
        private CharSequence iconFontText;

        private int iconFontTextColor;

        /* Item的类别 */
        private int type;

        /* Title */
        private CharSequence titleText;

        /* Annotation */
        private CharSequence annotationText;

        /* 设置文案 */
        private CharSequence settingText;

        /* 设置副文案 */
        private CharSequence settingSubText;

        /* 右边已经设置的的新文案 */
        private CharSequence settingRightText;

        /**
         * Passed to a nav row through setRightTextLeftIcon, setRightTextLeftIconText and
         * setRightTextLeftIconTextColor.
         */
        private Drawable settingRightTextLeftIcon;
        private CharSequence settingRightTextLeftIconFontText;
        private int settingRightTextLeftIconFontTextColor;

        /* 右边已经设置的的新图标 */
        private Drawable settingRightDrawable;

        /**
         * Passed to setRightTextBackground of a nav row.
         */
        private Drawable settingRightTextBg;

        /* 设置文案后的开关状态 */
        private boolean isChecked;

        /* 是否显示右边的图片 */
        private boolean needShowRightImage;

        /* 是否可以点击 */
        private boolean clickable = true;

        /* Title或Annotation改变时为true, 更新时会刷新全部内容 */
        private boolean titleOrAnnotationChanged;

        public int getType() {
            return type;
        }

        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getIconFontText() {
            return iconFontText;
        }

        public CharSequence getTitleText() {
            return titleText;
        }

        public CharSequence getAnnotationText() {
            return annotationText;
        }

        public CharSequence getSettingText() {
            return settingText;
        }

        public CharSequence getSettingSubText() {
            return settingSubText;
        }

        public Drawable getSettingRightTextLeftIcon() {
            return settingRightTextLeftIcon;
        }

        public CharSequence getSettingRightTextLeftIconFontText() {
            return settingRightTextLeftIconFontText;
        }

        public CharSequence getSettingRightText() {
            return settingRightText;
        }

        public Drawable getSettingRightDrawable() {
            return settingRightDrawable;
        }

        public Drawable getSettingRightTextBg() {
            return settingRightTextBg;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public int getIconFontTextColor() {
            return iconFontTextColor;
        }

        public int getSettingRightTextLeftIconFontTextColor() {
            return settingRightTextLeftIconFontTextColor;
        }

        public boolean isNeedShowRightImage() {
            return needShowRightImage;
        }

        public boolean isClickable() {
            return clickable;
        }
    }

    public interface OnItemClickListener {}
}
