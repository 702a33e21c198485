/*
 * Builds a title bar from an inflated layout holding left, center and right panels, a divider and
 * a centered title. The constructor reads styled attributes, creates a TextAction title through
 * setTitle and, unless disabled, adds a left back action that finishes the hosting Activity. The
 * add methods tag each action with its location, record it in mActions and place its view in the
 * matching panel; removeAction and removeAllActions undo both steps. The title action sits
 * directly in the root container and is kept out of mActions, so action-wide calls such as
 * setActionTextColor skip it.
 */
package com.taobao.qui.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.qui.QUI;
import com.taobao.qui.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * CoTitleBar
 * 
 * @attr ref R.styleable#CoTitleBar_title_text
 * @attr ref R.styleable#CoTitleBar_back_action_drawable
 * @attr ref R.styleable#CoTitleBar_back_action
 */
public class CoTitleBar extends RelativeLayout {

    private View divider;

    public static final int LOCATION_LEFT = 1;
    public static final int LOCATION_RIGHT = 2;
    public static final int LOCATION_CENTER = 3;

    public static final float DEFAULT_TITLE_SIZE = 16;
    public static final int TITLE_TEXT_COLOR = Color.parseColor("#3d4145");
    public static final int ACTION_TEXT_COLOR = Color.parseColor("#5F646E");
    public static final int DIVIDER_DEF_COLOR = Color.parseColor("#dcdde3");

    /**
     * Applied to each action at the moment it is added, so a later change reaches existing actions
     * only through setActionTextColor.
     */
    int mActionTextColor = ACTION_TEXT_COLOR;
    /**
     * Read by setTitle only when it creates the title; setTitleTextColor does not update this
     * field.
     */
    int mTitleTextColor = TITLE_TEXT_COLOR;

    /**
     * The single back action, also held in mActions. It is cleared when removed, so that
     * setBackActionDrawable can build a new one.
     */
    private DrawableAction mBackAction;
    private Action mTitleAction;

    private ViewGroup rootView;
    private LinearLayout leftPanel;
    private LinearLayout centerPanel;
    private LinearLayout rightPanel;

    /**
     * Left, center and right actions, appended except right ones, which go to the front. The title
     * action is never stored here.
     */
    private ArrayList<Action> mActions = new ArrayList<Action>(4);

    public CoTitleBar(Context context) {
        this(context, null);
    }

    public CoTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaces only the top padding with the status bar height, so repeated calls do not stack;
     * below KITKAT nothing changes.
     */
    public void useImmersivePadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = QUI.getStatusBarHeight(getContext());
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }

    }

    /**
     * Creates the back action at most once, and a null drawable falls back to ic_mxdc_return. The
     * default listener finishes the host only when the context is an Activity.
     */
    private void buildDefaultBackAction(Drawable drawable, boolean visible) {
        if (mBackAction == null) {
            mBackAction = new DrawableAction(drawable == null ? getResources().getDrawable(
                    R.drawable.ic_mxdc_return) : drawable);
            mBackAction.setActionListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            // Added before setVisible because DrawableAction ignores visibility until
            // addLeftAction has built its view.
            addLeftAction(mBackAction);
            mBackAction.setVisible(visible);
        } else {
            Log.e("TitleBar", "already has back action, set invalidate");
        }
    }

    public CoTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Inflating with this bar as parent makes the layout's views children, so the findViewById
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.qui_title_bar, this, // add this view to viewgroup
                true);
        rootView = (ViewGroup) findViewById(R.id.titlebar_container);
        leftPanel = (LinearLayout) rootView.findViewById(R.id.left_panel);
        centerPanel = (LinearLayout) rootView.findViewById(R.id.center_panel);
        rightPanel = (LinearLayout) rootView.findViewById(R.id.right_panel);
        divider = rootView.findViewById(R.id.divider);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoTitleBar, defStyle,
                R.style.QUI_Component_TitleBar);

        // A background set by XML or style is kept; only a missing one gets qui_titlebar_bg.
        if (null == getBackground()) {
            setBackgroundResource(R.drawable.qui_titlebar_bg);
        }

        String title = a.getString(R.styleable.CoTitleBar_title_text);

        // Read before setTitle, because setTitle copies mTitleTextColor into the new title action.
        mTitleTextColor = a.getColor(R.styleable.CoTitleBar_title_text_color, TITLE_TEXT_COLOR);
        // Runs even when title_text is absent, so a title action always exists after construction,
        // with an empty view in that case.
        setTitle(title);

        boolean showBackAction = a.getBoolean(R.styleable.CoTitleBar_back_action, true);

        if (showBackAction) {
            buildDefaultBackAction(a.getDrawable(R.styleable.CoTitleBar_back_action_drawable), true);
        }

        divider.setBackgroundColor(a.getColor(R.styleable.CoTitleBar_qui_divider_color,
                DIVIDER_DEF_COLOR));

        if (a.getBoolean(R.styleable.CoTitleBar_use_immersive_padding, false)) {
            useImmersivePadding();
        }

        // Read after the back action was added, which is harmless for it since DrawableAction
        // ignores text color; only actions added later pick this value up.
        mActionTextColor = a.getColor(R.styleable.CoTitleBar_action_text_color, ACTION_TEXT_COLOR);

        a.recycle();

    }

    /**
     * The first call creates a TextAction sized DEFAULT_TITLE_SIZE and as tall as
     * qw_title_bar_height, with QUI.dp2px(80) side margins, centered in rootView. Later calls only
     * change its text, and do nothing if replaceTitleAction installed a non-TextAction.
     */
    public void setTitle(String title) {
        if (mTitleAction == null) {
            TextAction ta = new TextAction(title);
            ta.setTextSize(DEFAULT_TITLE_SIZE);
            ta.setTextColor(mTitleTextColor);
            mTitleAction = ta;
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height));
            lps.leftMargin = QUI.dp2px(getContext(), 80);
            lps.rightMargin = QUI.dp2px(getContext(), 80);
            lps.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            View contentView = mTitleAction.buildContentView(getContext());
            contentView.setLayoutParams(lps);
            rootView.addView(contentView);
        } else {
            if (mTitleAction instanceof TextAction) {
                ((TextAction) mTitleAction).setText(title);
            }
        }
    }

    public Action getTitleAction() {
        return mTitleAction;
    }

    /**
     * Swaps the centered title view and returns the previous action. Passing the current action
     * does nothing, and passing null removes the title, after which setTitle creates a fresh
     * TextAction. The new view wraps its content with no side margins, unlike the one from
     * setTitle.
     */
    public Action replaceTitleAction(Action newAction) {
        Action oldTitleAction = mTitleAction;
        if (oldTitleAction == newAction) {
            return oldTitleAction;
        }
        if (oldTitleAction != null) {
            rootView.removeView(oldTitleAction.getView());
        }
        mTitleAction = newAction;
        if (mTitleAction != null) {
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            View contentView = mTitleAction.buildContentView(getContext());
            contentView.setLayoutParams(lps);
            rootView.addView(contentView);
        }
        return oldTitleAction;
    }

    /**
     * Affects only the current title action, and does nothing for actions that keep the base
     * setTextColor.
     */
    public void setTitleTextColor(int color) {
        if (mTitleAction != null) {
            mTitleAction.setTextColor(color);
        }
    }

    public void setTitleActionListener(OnClickListener listener) {
        if (mTitleAction != null) {
            mTitleAction.setActionListener(listener);
        }
    }

    /**
     * Stores the color for later additions and reapplies it to every action in mActions; the title
     * is not in that list.
     */
    public void setActionTextColor(int color) {
        this.mActionTextColor = color;
        if (mActions != null) {
            for (Action a : mActions) {
                a.setTextColor(color);
            }
        }
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setBackActionVisible(boolean visible) {
        if (mBackAction != null) {
            mBackAction.setVisible(visible);
        }
    }

    /**
     * With no back action, one is built first. A null drawable then leaves the default icon, since
     * setDrawable ignores null for an already built view.
     */
    public void setBackActionDrawable(Drawable playDrawable) {
        if (mBackAction == null) {
            buildDefaultBackAction(playDrawable, true);
        }
        mBackAction.setDrawable(playDrawable);
    }

    /**
     * Replaces the Activity-finishing default listener, but only while a back action exists.
     */
    public void setBackActionListener(OnClickListener onClickListener) {
        if (mBackAction != null) {
            mBackAction.setActionListener(onClickListener);
        }
    }

    /**
     * Compares by identity, so a distinct but equal action is not found, and the title action is
     * never reported.
     */
    public boolean contains(Action action) {
        for (Action a : mActions) {
            if (a == action) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null is ignored. Adding the same action twice passes its cached view to addView again, which
     * Android rejects because the view already has a parent.
     */
    public void addLeftAction(Action action) {
        if (action != null) {
            action.location = LOCATION_LEFT;
            action.setTextColor(mActionTextColor);
            mActions.add(action);
            leftPanel.addView(action.buildContentView(getContext()));
        }

    }

    public void addRightAction(Action action) {
        if (action != null) {
            action.location = LOCATION_RIGHT;
            action.setTextColor(mActionTextColor);
            // Inserted at index 0 in both the list and the panel, so each new right action appears
            // left of earlier ones: adding A then B lays out B, A.
            mActions.add(0, action);
            rightPanel.addView(action.buildContentView(getContext()), 0);
        }

    }

    public void addCenterAction(Action action) {
        if (action != null) {
            action.location = LOCATION_CENTER;
            action.setTextColor(mActionTextColor);
            mActions.add(action);
            centerPanel.addView(action.buildContentView(getContext()));
        }

    }

    /**
     * Has no effect on an action whose view was never built, for example one never added.
     */
    public void showAction(Action action) {
        if (action != null) {
            action.setVisible(true);
        }

    }

    public void hideAction(Action action) {
        if (action != null) {
            action.setVisible(false);
        }
    }

    /**
     * Does a linear identity search and removes only the first match. It clears mBackAction when
     * the match is the back action, and returns null when the action is absent.
     */
    private Action remove(Action action) {
        int size = mActions.size();
        for (int i = 0; i < size; i++) {
            Action act = mActions.get(i);
            if (act == action) {
                mActions.remove(i);
                if (mBackAction == action) {
                    mBackAction = null;
                }
                return act;
            }
        }
        return null;
    }

    /**
     * The iterator's remove lets entries be dropped during iteration without a
     * ConcurrentModificationException.
     */
    private void removeAll(int location) {
        Iterator<Action> listIterator = mActions.listIterator();
        while (listIterator.hasNext()) {
            Action act = listIterator.next();
            if (act.getLocation() == location) {
                listIterator.remove();
                if (mBackAction == act) {
                    mBackAction = null;
                }
            }
        }
    }

    /**
     * Views are detached only when the action was found in mActions, using the location its add
     * method stored.
     */
    public void removeAction(Action action) {
        if (action != null) {
            Action removed = remove(action);
            if (removed != null) {
                int location = action.getLocation();
                switch (location) {
                case LOCATION_LEFT:
                    leftPanel.removeView(action.getView());
                    break;
                case LOCATION_CENTER:
                    centerPanel.removeView(action.getView());
                    break;
                case LOCATION_RIGHT:
                    rightPanel.removeView(action.getView());
                    break;
                }
            }

        }
    }

    /**
     * Clears the list entries and every view in that panel. An unknown location matches no entry
     * and no case, so nothing changes.
     */
    public void removeAllActions(int location) {
        removeAll(location);
        switch (location) {
        case LOCATION_LEFT:
            leftPanel.removeAllViews();
            break;
        case LOCATION_RIGHT:
            rightPanel.removeAllViews();
            break;
        case LOCATION_CENTER:
            centerPanel.removeAllViews();
            break;

        }
    }

}
