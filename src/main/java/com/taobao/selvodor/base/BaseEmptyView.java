/*
 * Base for a placeholder view kept in a container: a subclass builds mExcepView and wires clicks
 * in setClickListener, while showExceptionalView makes it visible above its siblings and
 * hideExceptionalView sets it gone.
 */
package com.taobao.selvodor.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.selvodor.view.IExceptionalView;

/**
 * 缺省页
 */
public abstract class BaseEmptyView  implements IExceptionalView {

    private ViewGroup mContainer;
    private Context mContext;

    protected View mExcepView;
    private View.OnClickListener mListener;

    public BaseEmptyView(ViewGroup container){
        mContainer = container;
        if(mContainer != null){
            mContext = mContainer.getContext();
        }
    }

   @Override
   public void showExceptionalView(View.OnClickListener l) {
       // Does nothing until a subclass has set mExcepView; a null listener keeps whichever
       // listener was set before.
       if(mExcepView != null){
           if(l != null){
               mListener = l;
               setClickListener(mListener);
           }
           mExcepView.setVisibility(View.VISIBLE);
           mExcepView.bringToFront();
       }
   }

    @Override
    public void hideExceptionalView() {
        if(mExcepView != null){
            mExcepView.setVisibility(View.GONE);
        }
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void destroy() {

    }

    /**
   * 设置点击监听
   */
   protected abstract void setClickListener(View.OnClickListener l);
}
