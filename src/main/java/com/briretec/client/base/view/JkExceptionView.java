/*
 * Builds an exceptional page from a layout, fills its title, subtitle, icon and retry button
 * according to one of four page types, and adds it to the given container. The constructor
 * inflates the page, finds its child views, applies the type's text and icon, then attaches it.
 * With a null container it logs and leaves mExcepView null, so the base class's show and hide do
 * nothing. Setters return this so they can be chained, setCustomeView swaps in a caller's own
 * view, and destroy detaches the page and drops the reference.
 */
package com.briretec.client.base.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretec.client.designpattern.R;
import com.briretec.client.uitils.UIUtils;
import com.taobao.diandian.util.AHLog;

/**
 * 健康业务类，健康异常页面
 * 健康异常页面类型
 * 包括网络异常，普通异常，服务器异常以及内容空白
 */
public class JkExceptionView extends BaseEmptyView {
    private final static String TAG = "JkExceptionView";

    /**
     * 异常页面枚举
     */
    public enum ExceptionViewType{
        NETERROR,
        ERROR,
        SERVERERROR,
        EMPTY;
    }

    private TextView mMsgView, mSubMsgView, mTryBtnView;
    private ImageView mIconView;
    /**
     * Set once at construction; later setViewMoreInfo calls do not update it.
     */
    private ExceptionViewType mType;

    public JkExceptionView(ViewGroup container, ExceptionViewType type) {
        super(container);
        mType = type;
        if(getContext() == null || getContainer() == null) {
            AHLog.Loge(TAG, "context and container can not be null");
            return;
        }
        // Passing the container with attachToRoot false lets the layout's root params be resolved
        // against it while leaving the actual add to the addView calls below.
        mExcepView = LayoutInflater.from(getContext()).inflate(R.layout.ahbase_error_page, getContainer(), false);
        initView();
        setViewMoreInfo(type);
        if(getContainer() instanceof  LinearLayout) {
            // Inside a LinearLayout the page fills both directions and gets weight 17, which only
            // matters when other children also carry weights.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17f);
            getContainer().addView(mExcepView, param);
        } else {
            getContainer().addView(mExcepView);
        }
    }

    @Override
    public View getWrappedExcepView() {
        return mExcepView;
    }

    /**
     * 根据异常页面类型设置更多异常页面的属性
     * @param type
     */
    public void setViewMoreInfo(ExceptionViewType type) {
        // NETERROR, ERROR and SERVERERROR differ only in strings and icon and all show the retry
        // button; EMPTY shows just a title and hides the retry button. A null type throws
        // NullPointerException at the switch.
        switch (type) {
            case NETERROR:
                // change the mError message view
                setMessageText(getContext().getResources().getString(R.string.ahbase_neterror_title)).
                        setSubMessageText(getContext().getResources().getString(R.string.ahbase_neterror_desc))
                        .setIcon(R.drawable.ahbase_error_page_net_error_icon).setTryBtnVisible(View.VISIBLE);
                break;
            case ERROR:
                setMessageText(getContext().getResources().getString(R.string.ahbase_error_title)).
                        setSubMessageText(getContext().getResources().getString(R.string.ahbase_error_desc))
                        .setIcon(R.drawable.ahbase_error_page_error_icon).setTryBtnVisible(View.VISIBLE);
                break;
            case SERVERERROR:
                setMessageText(getContext().getResources().getString(R.string.ahbase_servererror_title)).
                        setSubMessageText(getContext().getResources().getString(R.string.ahbase_servererror_desc))
                        .setIcon(R.drawable.ahbase_error_page_server_error_icon).setTryBtnVisible(View.VISIBLE);
                break;
            case EMPTY:
                // Passing null is what makes setSubMessageText hide the subtitle view.
                setMessageText(getContext().getResources().getString(R.string.ahbase_nodata_title)).setSubMessageText(null)
                        .setIcon(R.drawable.ahbase_error_page_empty_icon).setTryBtnVisible(View.GONE);
                break;
        }
    }


    private void initView() {
        mMsgView = mExcepView.findViewById(R.id.selvodor_error_title);
        mSubMsgView =  mExcepView.findViewById(R.id.selvodor_error_subtitle);
        mIconView = mExcepView.findViewById(R.id.selvodor_error_image);
        mTryBtnView = mExcepView.findViewById(R.id.selvodor_error_try_btn);
        View content = mExcepView.findViewById(R.id.selvodor_error_content_layout);
        // 内容区域按屏幕高度居中后再上移64dp
        int topPadding = (mExcepView.getResources().getDisplayMetrics().heightPixels -UIUtils.dip2px(mExcepView.getContext(), 227))/2
                -UIUtils.dip2px(mExcepView.getContext(), 64);
        content.setPadding(0,topPadding , 0, 0);
    }

    /**
     * 给自己创建的异常页添加事件监听
     * @param clickListener
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
       // The listener goes on the whole page, not the retry button, which setRetryBtnListener sets
       // separately.
       if(clickListener != null) {
           mExcepView.setOnClickListener(clickListener);
       }

    }

    /**
     * 设置消息内容
     * @param text
     * @return
     */
    public JkExceptionView setMessageText(String text) {
        // Null or empty text keeps the previous title, unlike setSubMessageText, which hides its
        // view in that case.
        if(mMsgView == null || TextUtils.isEmpty(text)) {
            return this;
        }
        mMsgView.setText(text);
        return this;
    }

    /**
     * 设置副消息
     * @param text
     * @return
     */
    public JkExceptionView setSubMessageText(String text) {
        if(mSubMsgView == null || TextUtils.isEmpty(text)) {
            if(mSubMsgView != null) {
                mSubMsgView.setVisibility(View.GONE);
            }
        } else {
            mSubMsgView.setText(text);
            mSubMsgView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置异常页图标
     * @param resId
     * @return
     */
    public JkExceptionView setIcon(int resId) {
        // An id of zero or less is ignored, so the layout's own image stays.
        if(mIconView != null && resId > 0) {
            mIconView.setImageResource(resId);
        }
        return this;
    }

    /**
     * 设置试一试是否可见
     * @param visible
     * @return
     */
    public JkExceptionView setTryBtnVisible(int visible) {
        // Expects a View visibility constant such as VISIBLE or GONE.
        if(mTryBtnView != null) {
            mTryBtnView.setVisibility(visible);
        }

        return this;
    }

    /**
     * 设置试一试按钮监听器
     * @param listener
     */
    public void setRetryBtnListener(View.OnClickListener listener) {
        if(mTryBtnView != null) {
            mTryBtnView.setOnClickListener(listener);
        }
    }

    @Override
    public void destroy() {
        // A page without a parent keeps its reference; once it is nulled, show and hide become
        // no-ops.
        if(mExcepView != null && mExcepView.getParent() != null) {
            ((ViewGroup)mExcepView.getParent()).removeView(mExcepView);
            mExcepView = null;
        }
    }

    @Override
    public void setCustomeView(View customeView) {
        if(getContainer() == null) {
            AHLog.Loge(TAG, "container can not be null");
            return;
        }
        // A page added earlier is taken out of its container before the reference changes.
        if(mExcepView != null && mExcepView.getParent() != null) {
            ((ViewGroup)mExcepView.getParent()).removeView(mExcepView);
        }
        // The title, subtitle, icon and button fields still point at the inflated page's children,
        // so the setters no longer change what is shown; the new view must have no parent, or
        // addView throws IllegalStateException.
        mExcepView = customeView;
        if(getContainer() instanceof  LinearLayout) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17f);
            getContainer().addView(mExcepView, param);
        } else {
            getContainer().addView(mExcepView);
        }
    }

}
