/*
 * Builds a single-line list row: the constructor inflates a fixed layout once and adds it, and
 * setters fill and reveal its parts. Each setter calls check(), whose first run hides the left
 * head icon, the right icon and the button, so only parts later given a non-null value show.
 * addCustomView puts one caller-supplied control into the custom area. Null arguments are ignored
 * and never clear a part.
 */
package com.taobao.qui.component.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.qui.QUI;
import com.taobao.qui.R;
import com.taobao.qui.cell.CeButton;
import com.taobao.qui.cell.CeHeadImageView;

/**
 * COM组件. 单行综合型
 */
public class CoSingleLineItem extends RelativeLayout {
    private static final String TAG = "CoSingleLineItem";
    private Context mContext;
    /**
     * Inflated root; while it is null, checkInitAndNull throws instead of letting a setter touch
     * unbound child fields.
     */
    private View mView;
    /**
     * Holds at most one caller view, since addCustomView clears it before each add.
     */
    private LinearLayout mCustomLayout;
    private CeHeadImageView mLeftIconImageView;
    private TextView mTitleTextView;
    private ImageView mRightIconImageView;
    private CeButton mRightButtonView;
    private View mDividerView;
    /* 首次调用check()时, 把可选的view统一设为隐藏, 之后只执行一次 */
    private boolean mIsViewVisibilityInited;

    public CoSingleLineItem(Context context) {
        this(context, null);
    }

    public CoSingleLineItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoSingleLineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        addView(createItemView(this));
    }


    /**
     * Inflates with attachToRoot false and caches the root, so a second call returns the same view
     * without re-binding fields; the constructor adds the result as the only child.
     */
    private View createItemView(ViewGroup parent) {
        if (mView != null) {
            return mView;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.qui_single_line_item, parent, false);

        mLeftIconImageView = (CeHeadImageView) mView.findViewById(R.id.left_icon);
        mTitleTextView = (TextView) mView.findViewById(R.id.title);
        mCustomLayout = (LinearLayout) mView.findViewById(R.id.custom_layout);
        mRightIconImageView = (ImageView) mView.findViewById(R.id.right_icon);
        mRightButtonView = (CeButton) mView.findViewById(R.id.right_button);
        mDividerView = mView.findViewById(R.id.divider);
        return mView;
    }

    /**
     * 增加一个自定义的控件(如checkbox, toggle button等)在item中
     */
    public void addCustomView(View customView) {
        // Removing all children first makes each call replace the previous custom view instead of
        // stacking them.
        if (check(customView)) {
            mCustomLayout.removeAllViews();
            mCustomLayout.addView(customView);
            mCustomLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The title is not hidden by initViewVisibility, so a null title leaves its text and
     * visibility as they were.
     */
    public void setTitleText(String title) {
        if (check(title)) {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * 增加一个item右边的icon
     */
    public void setRightImageIcon(Drawable drawable) {
        if (check(drawable)) {
            mRightIconImageView.setImageDrawable(drawable);
            mRightIconImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 增加一个item的头像
     */
    public void setHeadImageView(Drawable drawable) {
        if (check(drawable)) {
            mLeftIconImageView.setDrawable(drawable);
            mLeftIconImageView.setVisibility(VISIBLE);
        }
    }

    public void setHeadImageView(String headImageUrl) {
        // setImageUrl is called before the null test; only the switch to VISIBLE waits on a
        // non-null URL.
        mLeftIconImageView.setImageUrl(headImageUrl);
        if (check(headImageUrl)) {
            mLeftIconImageView.setVisibility(VISIBLE);
        }
    }

    public void setHeadImageView(int defResId, String headImageUrl) {
        mLeftIconImageView.setImageUrl(defResId, headImageUrl);
        if (check(headImageUrl)) {
            mLeftIconImageView.setVisibility(VISIBLE);
        }
    }

    public void setButton(String text, OnClickListener clickListener, boolean isPositive) {
        if (check(text)) {
            mRightButtonView.setIsPositive(isPositive);
            mRightButtonView.setText(text);
            mRightButtonView.setOnClickListener(clickListener);
            mRightButtonView.setVisibility(VISIBLE);
        }
    }

    public CeHeadImageView getHeadImageView() {
        return mLeftIconImageView;
    }

    public CeButton getButton() {
        return mRightButtonView;
    }

    /**
     * Rebuilds the divider as a full-width 1dp bar at the bottom. Left indent: none when hasCell
     * is false, 12dp when the head icon is GONE, else 20dp plus getHeadSize(). Visibility is read
     * at call time, so if setHeadImageView has not shown the icon after the first check(), the
     * 12dp indent is used.
     */
    public void showDividerMargin(boolean hasCell) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, QUI.dp2px(mContext, 1));
        if (hasCell) {
            if (mLeftIconImageView.getVisibility() == GONE) {
                layoutParams.setMargins(QUI.dp2px(mContext, 12), 0, 0, 0);
            } else {
                layoutParams.setMargins(QUI.dp2px(mContext, 20) + mLeftIconImageView.getHeadSize(), 0, 0, 0);
            }
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mDividerView.setLayoutParams(layoutParams);
    }

    /**
     * 用户不调用addxxx, 以下view默认为.GONE状态
     */
    private void initViewVisibility() {
        if (mIsViewVisibilityInited) {
            return;
        }
        mIsViewVisibilityInited = true;
        // The custom layout and the title are not in this list, so their visibility stays as the
        // layout defines until a setter changes it.
        mLeftIconImageView.setVisibility(View.GONE);
        mRightIconImageView.setVisibility(View.GONE);
        mRightButtonView.setVisibility(View.GONE);
    }

    /**
     * @return 是否允许add
     */
    private boolean check(Object object) {
        // Hides the optional views on first use even when object is null, since this runs before
        // the null test.
        initViewVisibility();
        return checkInitAndNull(object);
    }

    /**
     * 如果用户没有调用createItemView()方法 , 则抛出异常。
     * 如果用户调用了createItemView() , 看下用户传入的参数是否为null, 如果null则返回false
     */
    private boolean checkInitAndNull(Object object) {
        if (mView == null) {
            throw new RuntimeException("请先调用createItemView()方法");
        }
        if (object == null) {
            return false;
        }
        return true;
    }
}
