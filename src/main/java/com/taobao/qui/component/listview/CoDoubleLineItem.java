/*
 * Builds a two-line list row: the constructor inflates a fixed layout once and adds it as the only
 * child, and public setters fill and reveal its optional parts. Every setter goes through check(),
 * whose first run hides the content text, the describe text, both describe icons and the button,
 * so only parts later given a non-null value become visible. Null arguments are ignored and never
 * clear a part. One describe icon drawable goes into two ImageViews, a right one and a centered
 * one, and which one shows depends on whether the describe text is visible, so setDescribeText
 * re-runs setDescribeIcon to move it.
 */
package com.taobao.qui.component.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.qui.QUI;
import com.taobao.qui.R;
import com.taobao.qui.cell.CeButton;
import com.taobao.qui.cell.CeHeadImageView;

/**
 * COM组件. 两行综合型.
 * <p>
 * 1. Title: 标题, 不建议超过1行
 * <p>
 * 2. Content: 内容, 不建议超过1行
 * <p>
 * 3. Describe: 描述, 不建议超过1行
 */
public class CoDoubleLineItem extends RelativeLayout {
    private Context mContext;
    /**
     * Inflated root view; checkInitAndNull treats null here as not yet inflated and throws.
     */
    private View mView;

    private CeHeadImageView mHeadImageView;

    private TextView mTitleTextView;

    private TextView mContentTextView;
    private ImageView mRightImageView;
    private ImageView mCenterImageView;
    private TextView mRightTextView;

    private CeButton mRightButtonView;
    private View mDividerView;

    /* 首次调用check()时, 把可选的view统一设为隐藏, 之后只执行一次 */
    private boolean mIsViewVisibilityInited;

    public CoDoubleLineItem(Context context) {
        this(context, null);
    }

    public CoDoubleLineItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoDoubleLineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        addView(createItemView(this));
    }


    /**
     * Returns the cached root if it is already inflated, so a second call neither re-inflates nor
     * re-binds the child fields. Inflates with attachToRoot false, so the caller must add the
     * returned view itself, as the constructor does.
     */
    private View createItemView(ViewGroup parent) {
        if (mView != null) {
            return mView;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.qui_double_line_item, parent, false);

        mHeadImageView = (CeHeadImageView) mView.findViewById(R.id.head_icon);
        mTitleTextView = (TextView) mView.findViewById(R.id.title);

        mContentTextView = (TextView) mView.findViewById(R.id.content);
        mRightTextView = (TextView) mView.findViewById(R.id.describe);
        mRightImageView = (ImageView) mView.findViewById(R.id.describe_icon);
        mCenterImageView = (ImageView) mView.findViewById(R.id.center_describe_icon);

        mRightButtonView = (CeButton) mView.findViewById(R.id.right_button);
        mDividerView = mView.findViewById(R.id.divider);
        return mView;
    }

    /**
     * 设置Item的标题
     */
    public void setTitleText(String title) {
        // The title is not among the views hidden by setViewVisibility, so a null title leaves its
        // text and visibility exactly as they were.
        if (check(title)) {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置内容
     */
    public void setContentText(String content) {
        if (check(content)) {
            mContentTextView.setText(content);
            mContentTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边的文案
     */
    public void setDescribeText(String describeText) {
        if (check(describeText)) {
            mRightTextView.setText(describeText);
            mRightTextView.setVisibility(View.VISIBLE);

            // 用于切换图标居中或居右
            setDescribeIcon(mRightImageView.getDrawable());
        }
    }

    /**
     * 设置右边的图标
     */
    public void setDescribeIcon(Drawable describeIcon) {
        // The same drawable goes into both ImageViews and only visibility decides where it
        // appears. Example: setDescribeIcon(d) then setDescribeText("x") first shows d centered,
        // then the re-run finds the text visible and swaps to the right icon.
        if (check(describeIcon)) {
            mRightImageView.setImageDrawable(describeIcon);
            mCenterImageView.setImageDrawable(describeIcon);

            // 如果右边没有文案, 则icon是居中的.
            if (mRightTextView.getVisibility() != View.GONE) {
                mRightImageView.setVisibility(View.VISIBLE);
                mCenterImageView.setVisibility(View.GONE);
            } else {
                mRightImageView.setVisibility(View.GONE);
                mCenterImageView.setVisibility(View.VISIBLE);
            }

        }
    }

    public void setHeadImageView(Drawable headImage) {
        if (check(headImage)) {
            mHeadImageView.setDrawable(headImage);
            mHeadImageView.setVisibility(VISIBLE);
        }
    }

    public void setHeadImageView(int defResId , String headImageUrl) {
        // The URL is passed on before the null test, so only the switch to VISIBLE depends on it
        // being non-null.
        mHeadImageView.setImageUrl(defResId , headImageUrl);
        if (check(headImageUrl)) {
            mHeadImageView.setVisibility(VISIBLE);
        }
    }

    public void setHeadImageView(String headImageUrl) {
        mHeadImageView.setImageUrl(headImageUrl);
        if (check(headImageUrl)) {
            mHeadImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * A null text leaves the button hidden and its listener and style unchanged.
     */
    public void setButton(String text, OnClickListener clickListener , boolean isPositive) {
        if (check(text)) {
            mRightButtonView.setIsPositive(isPositive);
            mRightButtonView.setText(text);
            mRightButtonView.setOnClickListener(clickListener);
            mRightButtonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the divider's layout params with a full-width, 1dp-high bar pinned to the bottom.
     * With hasCell false there is no left margin; with it true, the indent is 12dp when the head
     * image is GONE, else 20dp plus getHeadSize(). Head visibility is read at call time, so call
     * this after setting the head image.
     */
    public void showDividerMargin(boolean hasCell) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, QUI.dp2px(mContext, 1));
        if (hasCell) {
            if(mHeadImageView.getVisibility() == GONE) {
                layoutParams.setMargins(QUI.dp2px(mContext, 12), 0, 0, 0);
            } else {
                layoutParams.setMargins(QUI.dp2px(mContext ,20) + mHeadImageView.getHeadSize(), 0, 0, 0);
            }
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mDividerView.setLayoutParams(layoutParams);
    }

    public CeHeadImageView getHeadImageView() {
        return mHeadImageView;
    }

    public CeButton getButton() {
        return mRightButtonView;
    }

    /**
     * 用户不调用addxxx, 以下view默认为.GONE状态
     */
    private void setViewVisibility() {
        if (mIsViewVisibilityInited) {
            return;
        }
        mIsViewVisibilityInited = true;

        mContentTextView.setVisibility(View.GONE);
        mRightTextView.setVisibility(View.GONE);
        mRightImageView.setVisibility(View.GONE);
        mCenterImageView.setVisibility(View.GONE);
        mRightButtonView.setVisibility(View.GONE);
    }

    /**
     * @return 是否允许add
     */
    private boolean check(Object object) {
        // The one-time hiding runs before the null test, so even a call with a null argument hides
        // the optional views.
        setViewVisibility();
        return checkInitAndNull(object);
    }

    /**
     * Returns false only for null; an empty string passes and is shown as empty text.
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
