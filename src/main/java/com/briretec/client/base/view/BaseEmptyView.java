/*
 * Base for exceptional pages: it holds the container the page lives in, that container's context,
 * and the page view that subclasses create and assign to mExcepView. showExceptionalView and
 * hideExceptionalView only toggle that view's visibility, so both do nothing until a subclass has
 * set it.
 */
package com.briretec.client.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.selvodor.view.IExceptionalView;

/**
 * 抽象的异常页面，支持不同的View
 */
public abstract  class BaseEmptyView implements IExceptionalView {
    /**
     * Taken from the container in the constructor and left null when the container is null.
     */
    private Context mContext;
    private ViewGroup mContainer;

    private View.OnClickListener mListener;
    protected View mExcepView;

    public BaseEmptyView(ViewGroup container) {
        mContainer = container;
        if(mContainer != null) {
            mContext = mContainer.getContext();
        }
    }

    /**
     * 显示异常页
     * @param listener
     */
    @Override
    public void showExceptionalView(View.OnClickListener listener) {
        if (mExcepView != null) {
            if (null != listener) {
                // A null listener keeps whatever click listener the page already had.
                mListener = listener;
                setClickListener(listener);
            }
            mExcepView.setVisibility(View.VISIBLE);
            // bringToFront moves the page to the end of its parent's child list so it draws above
            // its siblings.
            mExcepView.bringToFront();
        }
    }

    /**
     * 隐藏异常页
     */
    @Override
    public void hideExceptionalView() {
        if (mExcepView != null) {
            mExcepView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点击事件，子类必须要设置点击的view，这样才能检测到点击事件
     * @param listener
     */
    protected abstract void setClickListener(View.OnClickListener listener);

    @Override
    public void destroy() {

    }
    /**
     * get container of mExcepView
     * @return
     */
    public ViewGroup getContainer(){
        return mContainer;
    }

    public Context getContext() {
        return mContext;
    }
}
