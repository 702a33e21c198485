/*
 * Shows a multi-level option tree as side-by-side lists inside a full-screen, focusable popup,
 * with one ListView per level. The constructor first builds the selected path (selectedOptions,
 * one entry per level, padded with null). It then creates the lists, each backed by a
 * SelectListAdapter that reads that shared path to colour the selected row. Tapping a row records
 * it in the path and either loads its children into the next level's adapter or, for a leaf,
 * dismisses the popup and reports the choice through the selected listener.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.selvodor.ui.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Select PopupWindow.
 *
 */
public class SelectPopupWindow extends PopupWindow {

    /**
     * Root-level options; level 0 lists them, and each deeper list takes the children of the
     * selection one level up.
     */
    private List<SelectView.Option> options;
    private SelectView.OnSelectedListener onSelectedListener;
    private SelectView.OnOptionClickListener onOptionClickListener;
    private Context mContext;
    private LinearLayout mSelectView;
    private int levelCount;//level to show
    /**
     * Adapters in level order, so index level + 1 is the column that is reloaded when a row at
     * level is tapped.
     */
    private ArrayList<SelectListAdapter> selectListAdapters;//level adapter
    /**
     * Selected option per level, indexed by level and kept at length levelCount by initData.
     * Entries may be null when the chosen branch is shallower than levelCount. Every adapter reads
     * this list to find its highlighted row.
     */
    private LinkedList<SelectView.Option> selectedOptions;// selected option
    /**
     * When true, a childless first row in any column acts as 'All': picking it dismisses the popup
     * and reports its parent, or the row itself at the root level.
     */
    private boolean allAsFirstOption = true;
    /**
     * 0 in either colour field makes getView fall back to the built-in green or gray resource.
     */
    private int selectedColor;
    private int unselectedColor;

    /**
     * The init calls must run in this order: initContentView builds its lists from the path that
     * initData fills, and initPopupWindow installs the view that initContentView inflates. When
     * the tree holds a default-selected option, onSelectedListener is already called during
     * construction.
     */
    public SelectPopupWindow(Context context, List<SelectView.Option> options, int levelCount,
                             SelectView.OnSelectedListener onSelectedListener, SelectView.OnOptionClickListener onOptionClickListener) {
        super(context);
        mContext = context;
        this.options = options;
        this.levelCount = levelCount;
        this.onSelectedListener = onSelectedListener;
        this.onOptionClickListener = onOptionClickListener;
        initData();
        initContentView();
        initPopupWindow();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == 24) { // on Android 7.0, limit the height to the space below the anchor
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Example: a 1920 px tall display with the anchor's visible bottom at 300 px gives a
            // popup height of 1620 px.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Read each time a row is bound, so it takes effect on the next redraw; 0 for either value
     * keeps the default colour for that state.
     */
    public void setTextColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    /**
     * Without a default-selected option, the path is the first option at each level. This needs
     * options, and every first child down to level levelCount - 1, to have at least one child, or
     * get(0) throws. Example: levelCount 2 and roots [A(children a1, a2), B] give [A, a1].
     */
    private void initData() {
        selectListAdapters = new ArrayList<>(levelCount);
        selectedOptions = new LinkedList<>();
        if (!setDefaultSelection(options)) {
            selectedOptions.add(options.get(0));
            for (int i = 1; i < levelCount; ++i) {
                selectedOptions.add(selectedOptions.get(i - 1).getNextLevelOptions().get(0));
            }
        }
        // Padding keeps set(level, ...) and get(level) in the click handler and adapters in range
        // when the default branch is shorter than levelCount.
        while (selectedOptions.size() < levelCount) {
            selectedOptions.add(null);
        }
    }

    /**
     * Depth-first search, in list order, for the first option flagged as default. It reports that
     * option to the listener at once, then rebuilds the path from its ancestors, the option itself
     * and the first-child chain below it. Returns false when no option in the tree is flagged,
     * leaving selectedOptions untouched.
     */
    private boolean setDefaultSelection(List<SelectView.Option> options) {
        for (SelectView.Option option : options) {
            if (option.isDefaultSelected()) {
                onSelectedListener.onSelected(option);
                selectedOptions.clear();
                selectedOptions.addFirst(option);
                SelectView.Option tmpNode = option;
                // Each ancestor is prepended while walking up, so the root ends up at index 0.
                while (tmpNode.hasPreviousLevel()) {
                    selectedOptions.addFirst(tmpNode.getPreviousLevelOption());
                    tmpNode = tmpNode.getPreviousLevelOption();
                }
                tmpNode = option;
                // Descends through first children so the deeper columns open with a row selected;
                // the walk stops at the first option without children.
                while (tmpNode.hasNextLevel() && tmpNode.getNextLevelOptions().size() > 0) {
                    selectedOptions.add(tmpNode.getNextLevelOptions().get(0));
                    tmpNode = tmpNode.getNextLevelOptions().get(0);
                }
                return true;
            } else if (option.hasNextLevel()) {
                if (setDefaultSelection(option.getNextLevelOptions())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initContentView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectView = (LinearLayout) layoutInflater.inflate(R.layout.selvodor_ui_select_popup_window, null);
        // A tap on popDismiss_view closes the popup without reporting any selection.
        mSelectView.findViewById(R.id.popDismiss_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout ll = (LinearLayout) mSelectView.findViewById(R.id.selectArea_layout);//select container
        for (int i = 0; i < levelCount; ++i) {
            ListView listView;
            SelectListAdapter adapter;
            // Copied to a final local so each click listener keeps its own column's level.
            final int level = i;

            // Level 0 reuses the ListView from the inflated layout. Every deeper level gets a new
            // ListView added to selectArea_layout with width 0 and weight 1, so the added columns
            // split the remaining width equally.
            if (i == 0) {
                listView = (ListView) mSelectView.findViewById(R.id.area_oneLever_lv);//initialize level1
                // hasNext is false only for the last level, which hides that column's arrow and
                // dividers.
                adapter = new SelectListAdapter(mContext, i, i != levelCount - 1, options);
            } else {
                listView = new ListView(mContext);
                listView.setDividerHeight(0);
                listView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                ll.addView(listView);//add subsequently level
                // A null parent selection gives the adapter null options, which shows an empty
                // column.
                adapter = new SelectListAdapter(mContext, i, i != levelCount - 1,
                        selectedOptions.get(i - 1) != null ? selectedOptions.get(i - 1).getNextLevelOptions() : null);
            }
            selectListAdapters.add(adapter);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the rows from the parent selection at click time; this is the same
                    // list that was last handed to this column's adapter.
                    List<SelectView.Option> optionList;
                    if (level == 0) {
                        optionList = options;
                    } else {
                        optionList = selectedOptions.get(level - 1).getNextLevelOptions();
                    }
                    // The option-click listener sees the tapped row before the path changes.
                    if (onOptionClickListener != null) {
                        onOptionClickListener.onOptionClick(level, position, optionList.get(position));
                    }
                    selectedOptions.set(level, optionList.get(position));
                    //first option selected as 'All' and it has no next level
                    if (position == 0 && allAsFirstOption && !optionList.get(0).hasNextLevel()) {
                        dismiss();
                        // Example: tapping a childless first row 'All' under op1 reports op1; at
                        // level 0 there is no parent, so the row itself is reported.
                        if (optionList.get(0).hasPreviousLevel()) {
                            onSelectedListener.onSelected(selectedOptions.get(level).getPreviousLevelOption());
                        } else {
                            onSelectedListener.onSelected(selectedOptions.get(level));
                        }
                        return;
                    }
                    // Redraws this column so the highlight moves to the tapped row.
                    selectListAdapters.get(level).notifyDataSetChanged();
                    if (selectedOptions.get(level).hasNextLevel()) {
                        // selectListAdapters.get(level + 1) exists only above the last level, so
                        // options in the last column must have no children. Columns and path
                        // entries deeper than level + 1 are left as they were.
                        selectListAdapters.get(level + 1).setOptions(optionList.get(position).getNextLevelOptions());
                        selectListAdapters.get(level + 1).notifyDataSetChanged();
                    } else {
                        // dismiss runs before the selection is reported, so a dismiss listener has
                        // already reset the anchor when onSelected fires.
                        dismiss();
                        onSelectedListener.onSelected(selectedOptions.get(level));
                    }
                }
            });
        }
    }

    /**
     * The popup fills the screen and is focusable, so it takes input while open. Its background is
     * a black ColorDrawable with alpha 0x50.
     */
    private void initPopupWindow() {
        setContentView(mSelectView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.selvodor_ui_style_fade_animation);
        setBackgroundDrawable(new ColorDrawable(0x50000000));
    }


    public boolean isAllAsFirstOption() {
        return allAsFirstOption;
    }

    public void setAllAsFirstOption(boolean allAsFirstOption) {
        this.allAsFirstOption = allAsFirstOption;
    }

    /**
     * Binds one column. setOptions swaps its rows when the parent selection changes, and level
     * picks which entry of selectedOptions marks the highlighted row.
     */
    private class SelectListAdapter extends BaseAdapter {

        private Context context;
        private List<SelectView.Option> options;
        private int level;
        private boolean hasNext;

        public SelectListAdapter(Context context, int level, boolean hasNext, List<SelectView.Option> options) {
            super();
            this.context = context;
            this.options = options;
            this.level = level;
            this.hasNext = hasNext;
        }

        public void setOptions(List<SelectView.Option> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            // Null options count as an empty column, so the list never asks this adapter for
            // items.
            if (options != null) {
                return options.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View view = convertView;
            // A row is inflated only when no recycled view is offered, and its child views are
            // cached in a ViewHolder tag; recycled rows reuse that tag.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.selvodor_ui_select_item, null, true);
                holder.name = (TextView) view.findViewById(R.id.content_tv);
                holder.bgView = view.findViewById(R.id.content_layout);
                holder.verticalDivider = view.findViewById(R.id.vertical_divider);
                holder.horizontalDivider = view.findViewById(R.id.horizontal_divider);
                holder.select_iv = (ImageView) view.findViewById(R.id.select_iv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Every visibility is set on each bind because a recycled row still carries the state
            // of the row it last showed.
            if (hasNext) {
                holder.select_iv.setVisibility(View.VISIBLE);
                holder.verticalDivider.setVisibility(View.VISIBLE);
                holder.horizontalDivider.setVisibility(View.VISIBLE);
            } else {
                holder.select_iv.setVisibility(View.GONE);
                holder.verticalDivider.setVisibility(View.INVISIBLE);
                holder.horizontalDivider.setVisibility(View.GONE);
            }

            // The check compares by reference, so only the exact Option instance stored in the
            // path is highlighted.
            if (options.get(position) == selectedOptions.get(level)) {
                if (selectedColor != 0) {
                    holder.name.setTextColor(selectedColor);
                } else {
                    holder.name.setTextColor(view.getResources().getColor(R.color.selvodor_ui_color_green_00b4a4));
                }
                // The selected row hides its vertical divider; other rows show it only in columns
                // that have a next level.
                holder.verticalDivider.setVisibility(View.INVISIBLE);
            } else {
                if (unselectedColor != 0) {
                    holder.name.setTextColor(unselectedColor);
                } else {
                    holder.name.setTextColor(view.getResources().getColor(R.color.selvodor_ui_color_gray_666666));
                }
                if (hasNext) {
                    holder.verticalDivider.setVisibility(View.VISIBLE);
                }
            }
            holder.name.setText(options.get(position).getOptionName());
            return view;
        }

        class ViewHolder {
            View bgView;
            TextView name;
            View verticalDivider;
            View horizontalDivider;
            ImageView select_iv;
        }
    }

}
