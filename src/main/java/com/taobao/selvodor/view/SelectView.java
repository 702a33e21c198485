/*
 * Provides a title bar that opens a multi-level option picker. init checks the Option tree,
 * inflates the bar and creates a SelectPopupWindow; a tap on the bar switches it to its pressed
 * look and shows the popup below it. Choices coming back from the popup rewrite the title text
 * before reaching the caller's listener, and dismissing the popup restores the resting colours,
 * arrow and divider. Option is the tree node type: setNextLevelOptions adds children and links
 * each one back to its parent. Most styling setters store values that the tap and dismiss handlers
 * read, but setTextSize acts only on an inflated title and setItemTextColor needs the popup that
 * init creates.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.selvodor.ui.R;

import java.util.LinkedList;
import java.util.List;

public class SelectView extends LinearLayout {
    private static final String TAG = "SelectView";
    private RelativeLayout mLlSelect;
    private ImageView mIvSelect;
    private TextView mTvSelect;
    private View mViewLine;
    private View selectView;
    private SelectPopupWindow selectPopupWindow;
    private List<Option> options;
    /**
     * Deepest tree that validateOptions accepts.
     */
    private int maxLevelCount = 2;
    /**
     * Depth of the deepest branch, found by validateOptions and passed to the popup as its number
     * of columns.
     */
    private int levelCount;//level to show
    /**
     * Here and in the colour fields below, 0 means the built-in resource or colour is used
     * instead.
     */
    private int downImageRes;
    private int upImageRes;
    /**
     * The title passed to init; it is shown again when an option with code "-1" is picked and has
     * no usable parent.
     */
    private String oldTitle;
    private int textColor;
    private int textSize;
    private int backgroundColor;
    private int pressedTextColor;
    private int pressedBackgroundColor;
    private boolean showDivider = true;

    public SelectView(Context context) {
        super(context, null, 0);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initialize the SelectView
     *
     * @param title    the text you want to show in title
     * @param options  source data
     * @param listener on option selected
     */
    public void init(String title, List<Option> options, OnSelectedListener listener) {
        // The result of setOptions decides whether the title bar accepts clicks.
        boolean initComplete = setOptions(options);
        initView(initComplete, title, listener, null);
    }

    /**
     * Initialize the SelectView
     *
     * @param title    the text you want to show in title
     * @param options  source data
     * @param listener on option selected
     */
    public void init(String title, List<Option> options, OnSelectedListener listener, OnOptionClickListener onOptionClickListener) {
        // Like the three-argument form, plus a listener told about title taps and option taps.
        boolean initComplete = setOptions(options);
        initView(initComplete, title, listener, onOptionClickListener);
    }

    /**
     * Fills the view with two-level sample data and shows each selection's name in a toast.
     */
    public void initMock() {
        init("Mock title", mockData(), new OnSelectedListener() {
            @Override
            public void onSelected(Option option) {
                Toast.makeText(getContext().getApplicationContext(), option.getOptionName(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initOneLevelMock() {
        init("Mock title", mockOneLevelData(), new OnSelectedListener() {
            @Override
            public void onSelected(Option option) {
                Toast.makeText(getContext().getApplicationContext(), option.getOptionName(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * levelCount is reset first because validateOptions only ever raises it. Returns false when
     * the tree is deeper than maxLevelCount or the first-child chain is shorter than that depth;
     * options is then not assigned.
     */
    private boolean setOptions(List<Option> options) {
        levelCount = 0;
        if (!validateOptions(options, 1) || !validateDefaultOption(options, levelCount)) {
            return false;//available options is not match levelCount
        }
        this.options = options;
        return true;
    }

    /**
     * enableSelect controls whether the bar takes clicks. The popup is created last, after
     * mTvSelect and oldTitle are set, because a default selection already rewrites the title
     * during its construction.
     */
    private void initView(boolean enableSelect, final String title, final OnSelectedListener listener, final OnOptionClickListener onOptionClickListener) {
        selectView = inflate(getContext(), R.layout.selvodor_ui_select_view, this);
        mLlSelect = (RelativeLayout) selectView.findViewById(R.id.select_layout);
        mIvSelect = (ImageView) selectView.findViewById(R.id.select_iv);
        mTvSelect = (TextView) selectView.findViewById(R.id.select_title);
        mViewLine = selectView.findViewById(R.id.select_line);

        oldTitle = title;
        mTvSelect.setText(oldTitle);

        mLlSelect.setEnabled(enableSelect);
        // The title listener runs before the look changes; unset pressed colours fall back to a
        // white background and green text.
        mLlSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionClickListener != null) {
                    onOptionClickListener.onTitleClick(title);
                }
                //update view state
                mLlSelect.setBackgroundColor(pressedBackgroundColor != 0 ? pressedBackgroundColor : getResources().getColor(R.color.white));
                mTvSelect.setTextColor(pressedTextColor != 0 ? pressedTextColor : getResources().getColor(R.color.selvodor_ui_color_green_00b4a4));
                if (upImageRes != 0) {
                    mIvSelect.setImageResource(upImageRes);
                } else {
                    mIvSelect.setImageResource(R.drawable.selvodor_ui_ic_arrow_up_green);// set arrow up
                }
                mViewLine.setVisibility(GONE);//hide divider when expanded
                //show popupWindow
                selectPopupWindow.showAsDropDown(mLlSelect);
            }
        });
        initPopupWindow(listener, onOptionClickListener);
    }

    /**
     * Before init this only stores the colours, and the bar shows color after the popup is first
     * dismissed. pressedColor is applied on each tap, and color is restored on each dismiss.
     */
    public void setBackgroundColor(int color, int pressedColor) {
        if (mLlSelect != null) {
            mLlSelect.setBackgroundColor(color);
        }
        backgroundColor = color;
        pressedBackgroundColor = pressedColor;
    }

    /**
     * Same pattern as setBackgroundColor: color is restored on each dismiss, and pressedColor is
     * applied on each tap.
     */
    public void setTextColor(int color, int pressedColor) {
        if (mTvSelect != null) {
            mTvSelect.setTextColor(color);
        }
        textColor = color;
        pressedTextColor = pressedColor;
    }

    /**
     * The size is not stored, so calling this before init has no effect.
     */
    public void setTextSize(int textSize) {
        if (mTvSelect != null) {
            mTvSelect.setTextSize(textSize);
        }
    }

    /**
     * Stored so onDismiss knows whether to show the divider again; the tap handler hides it while
     * the popup is open in either case.
     */
    public void setDividerVisible(boolean visible) {
        if (mViewLine != null) {
            if (visible) {
                mViewLine.setVisibility(VISIBLE);
            } else {
                mViewLine.setVisibility(GONE);
            }
        }
        showDivider = visible;
    }

    /**
     * Icons are stored for the tap and dismiss handlers, but the margin and layout params are
     * applied only when the icon view already exists, that is, after init.
     */
    public void setSelectIcon(int downIcon, int upIcon, int leftMarginPx) {
        downImageRes = downIcon;
        upImageRes = upIcon;
        if (mIvSelect != null) {
            mIvSelect.setImageResource(downIcon);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.leftMargin = leftMarginPx;
            mIvSelect.setLayoutParams(lp);
        }
    }

    /**
     * Must be called after init, since selectPopupWindow is created there.
     */
    public void setItemTextColor(int selected, int notSelected) {
        selectPopupWindow.setTextColor(selected, notSelected);
    }

    private void setMaxLevelCount(int levelCount) {
        this.maxLevelCount = levelCount;
    }

    /**
     * levelCount becomes the deepest depth seen; setOptions resets it first. For example, options whose
     * children have children reach depth 3, which exceeds the default maxLevelCount of 2 and
     * fails.
     */
    private boolean validateOptions(List<Option> options, int depth) {
        levelCount = Math.max(levelCount, depth);
        if (levelCount > maxLevelCount) {
            Log.e(TAG, "Validate option data failed for too many levels. Please checkout your data or increase maxLevelCount");
            return false;
        }
        for (Option op : options) {
            // Only null child lists are skipped, so an empty child list still raises levelCount to
            // depth + 1.
            if (op.nextLevelOptions != null && !validateOptions(op.nextLevelOptions, depth + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that following the first option down gives at least level nested, non-empty lists;
     * this is the first-child path that SelectPopupWindow builds when nothing is default. Example:
     * level 2 with roots [A(children [a1]), B] checks the roots, then A's children, then returns
     * true at level 0. If A had no children, the null list at level 1 would return false.
     */
    private boolean validateDefaultOption(List<Option> options, int level) {
        if (level == 0) {
            return true;
        }
        if (options == null || options.size() == 0) {
            return false;
        }
        return validateDefaultOption(options.get(0).getNextLevelOptions(), level - 1);
    }

    /**
     * Wraps the caller's listener so the title text is updated before the caller hears about the
     * selection.
     */
    private void initPopupWindow(final OnSelectedListener onSelectedListener, final OnOptionClickListener onOptionClickListener) {
        selectPopupWindow = new SelectPopupWindow(getContext(), options, levelCount, new OnSelectedListener() {
            @Override
            public void onSelected(Option option) {
                // Code "-1" shows the parent's name, or the original title when there is no parent
                // or the parent's code is also "-1".
                if ("-1".equals(option.getOptionCode())) {
                    Option parentOption = option.getPreviousLevelOption();
                    if (parentOption != null) {
                        if (!"-1".equals(parentOption.getOptionCode())) {
                            mTvSelect.setText(parentOption.getOptionName());
                        } else {
                            mTvSelect.setText(oldTitle);
                        }
                    } else {
                        mTvSelect.setText(oldTitle);
                    }
                } else {
                    // Example with the mock data: picking 'sec1_3' (code "3") under op1 (code "1")
                    // shows 'sec1_3'.
                    Option parentOption = option.getPreviousLevelOption();
                    if (parentOption != null) {
                        // A null option code never matches. A
                        // child sharing its parent's code shows the parent's name.
                        if (option.getOptionCode() != null && option.getOptionCode().equals(parentOption.getOptionCode())) {
                            mTvSelect.setText(parentOption.getOptionName());
                        } else {
                            mTvSelect.setText(option.getOptionName());
                        }
                    } else {
                        // A top-level option shows its own name.
                        mTvSelect.setText(option.getOptionName());
                    }
                }
                onSelectedListener.onSelected(option);
            }
        }, onOptionClickListener);

        // Restores the resting look however the popup was closed; unset colours fall back to a
        // light gray background and gray text.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //update view state
                if (showDivider) {
                    mViewLine.setVisibility(VISIBLE);
                }
                mLlSelect.setBackgroundColor(backgroundColor != 0 ? backgroundColor : getResources().getColor(R.color.selvodor_ui_color_gray_f8f8f8));
                mTvSelect.setTextColor(textColor != 0 ? textColor : getResources().getColor(R.color.selvodor_ui_color_gray_666666));
                if (downImageRes != 0) {
                    mIvSelect.setImageResource(downImageRes);// set arrow down
                } else {
                    mIvSelect.setImageResource(R.drawable.selvodor_ui_ic_arrow_down_gray);// set arrow down
                }
            }
        });
    }

    public TextView getTitleTextView() {
        return mTvSelect;
    }

    public ImageView getSelectIcon() {
        return mIvSelect;
    }

    /**
     * Builds a two-level tree: 'All selection' with a single child 'All', then op1 to op3, each
     * with an 'All' child followed by ten numbered children. Because the popup treats a childless
     * first row as 'All', picking one of those 'All' rows reports its parent.
     */
    private List<Option> mockData() {
        List<Option> thirdOptions = new LinkedList<>();
        thirdOptions.add(new Option("1", "All"));

        List<Option> secondOptions1 = new LinkedList<>();
        secondOptions1.add(new Option("2", "All"));
        for (int i = 0; i < 10; ++i) {
            secondOptions1.add(new Option(i + "", "sec1_" + i));
        }
        List<Option> secondOptions2 = new LinkedList<>();
        secondOptions2.add(new Option("3", "All"));
        for (int i = 0; i < 10; ++i) {
            secondOptions2.add(new Option(i + "", "sec2_" + i));
        }
        List<Option> secondOptions3 = new LinkedList<>();
        secondOptions3.add(new Option("4", "All"));
        for (int i = 0; i < 10; ++i) {
            secondOptions3.add(new Option(i + "", "sec3_" + i));
        }

        Option firstAll = new Option("5", "All selection");
        firstAll.setNextLevelOptions(thirdOptions);
        Option op1 = new Option("1", "op1");
        op1.setNextLevelOptions(secondOptions1);
        Option op2 = new Option("2", "op2");
        op2.setNextLevelOptions(secondOptions2);
        Option op3 = new Option("3", "op3");
        op3.setNextLevelOptions(secondOptions3);
        List<Option> firstOptions = new LinkedList<>();
        firstOptions.add(firstAll);
        firstOptions.add(op1);
        firstOptions.add(op2);
        firstOptions.add(op3);
        return firstOptions;
    }

    private List<Option> mockOneLevelData() {
        List<Option> firstOptions = new LinkedList<>();
        Option firstAll = new Option("1", "All selection");
        firstOptions.add(firstAll);
        // The loop runs once (i = 1), so the list is 'All selection' plus 'op1'.
        for (int i = 1; i < 2; ++i) {
            Option op1 = new Option(i + "", "op" + i);
            firstOptions.add(op1);
        }
        return firstOptions;
    }

    /**
     * Tree node: children are kept in nextLevelOptions, and each child points back to its parent
     * through previousLevelOption. defaultSelected marks the option the popup opens on, and
     * optionCode drives the title rules in initPopupWindow.
     */
    public static class Option {
        private List<Option> nextLevelOptions;
        private Option previousLevelOption;
        private boolean defaultSelected = false;
        private String optionName;
        private String optionCode;

        private List<String> optionInfo;

        public Option(String optionName) {
            this.optionName = optionName;
        }

        public Option(String optionName, List<String> optionInfo) {
            this.optionName = optionName;
            this.optionInfo = optionInfo;
        }

        /**
         * Takes the code first, then the name; the other two-argument constructor takes the name
         * first.
         */
        public Option(String optionCode, String optionName) {
            this.optionCode = optionCode;
            this.optionName = optionName;
        }

        /**
         * A null list is ignored, so children cannot be cleared this way. Each child's parent link
         * is overwritten, so an option placed under two parents points to the last one.
         */
        public void setNextLevelOptions(List<Option> nextLevelOptions) {
            if (nextLevelOptions != null) {
                for (Option o : nextLevelOptions) {
                    o.previousLevelOption = this;
                }
                this.nextLevelOptions = nextLevelOptions;
            }
        }

        /**
         * An empty child list counts as having no next level.
         */
        public boolean hasNextLevel() {
            return nextLevelOptions != null && nextLevelOptions.size() != 0;
        }

        public boolean hasPreviousLevel() {
            return previousLevelOption != null;
        }

        public List<Option> getNextLevelOptions() {
            return nextLevelOptions;
        }

        public String getOptionName() {
            return optionName;
        }

        public List<String> getOptionInfo() {
            return optionInfo;
        }

        public Option getPreviousLevelOption() {
            return previousLevelOption;
        }

        /**
         * get default selected
         */
        public boolean isDefaultSelected() {
            return defaultSelected;
        }

        /**
         * set default selected
         *
         * @param defaultSelected
         */
        public void setDefaultSelected(boolean defaultSelected) {
            this.defaultSelected = defaultSelected;
        }

        public String getOptionCode() {
            return optionCode;
        }

        public void setOptionCode(String optionCode) {
            this.optionCode = optionCode;
        }

        /**
         * Always returns null; use {@link #optionCode} instead.
         */
        public String getId() {
            return null;
        }

        /**
         * Always returns null; use {@link #optionName} instead.
         */
        public String getName() {
            return null;
        }

        /**
         * Always returns 0.
         */
        public int getType() {
            return 0;
        }
    }

    public interface OnSelectedListener {
        void onSelected(SelectView.Option option);
    }

    /**
     * onTitleClick runs when the bar is tapped, before the popup shows. onOptionClick runs on each
     * row tap, before the popup records the row, and receives the row's level and its index within
     * that column.
     */
    public interface OnOptionClickListener {
        void onTitleClick(String title);

        void onOptionClick(int level, int index, SelectView.Option option);
    }
}
