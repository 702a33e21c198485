/*
 * A placeholder page for a network error, a general error or an empty result, inflated and
 * appended to the container the base class holds. The constructor finds the title, subtitle, icon
 * and retry views once, and setViewMoreInfo fills them for the chosen type. The chainable setters
 * then adjust single parts and skip a view that was not found. setCustomeView swaps in a caller's
 * view, and destroy detaches whichever view is current.
 */
package com.taobao.selvodor.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.selvodor.base.BaseEmptyView;
import com.taobao.alijk.common.R;
import com.taobao.diandian.util.TaoLog;

/**
 * 异常页面view
 * 
 */
public class JkExceptionView extends BaseEmptyView {
    private static final String TAG = "JkExceptionView";
    private TextView mMsgView;
    private TextView mSubMsgView;
    /**
     * Stored by the constructor; setViewMoreInfo takes its type as an argument and does not read
     * this field.
     */
    private ExceptionViewType mType;
    private ImageView mIconView;
    private BorderTextView mTryBtnView;
    
    public enum ExceptionViewType{
        NETERROR,
        ERROR,
        EMPTY
    }
    
    /**
     * 使用默认的提示View
     */
    public JkExceptionView(ViewGroup parentV,ExceptionViewType excepType) {
        
        super(parentV);
        mType = excepType;
        // Returning here leaves every view field null, so the setters below do nothing and nothing
        // is added.
        if(getContext()==null||getContainer()==null){
            TaoLog.Loge(TAG, "context and container can not be null");
            return;
        }
        mExcepView = LayoutInflater.from(getContext()).inflate(R.layout.selvodor_error_page, getContainer(), false);
        initView();
        setViewMoreInfo(excepType);
        // In a LinearLayout the page is added with MATCH_PARENT in both directions and a weight of
        // 17; other containers get their default layout params.
        if(getContainer() instanceof LinearLayout){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,17.0f);
            getContainer().addView(mExcepView, lp);
            return;
        }
        getContainer().addView(mExcepView);
     
       
    }
    
    

    /**
     * {@inheritDoc}
     */
    @Override
    public View getWrappedExcepView() {
        return mExcepView;
    }

    /**
     * 根据type不同,设置更多的对应信息
     */
    public void setViewMoreInfo(ExceptionViewType type){
        // NETERROR and ERROR differ only in their message. Only EMPTY hides the retry button and
        // uses the empty icon.
        switch(type){
            case NETERROR:
                setMessageText(getContext().getResources().getString(R.string.selvodor_common_neterror_title));
                setIcon(R.drawable.selvodor_error_tip_icon);
                setTryBtnVisible(View.VISIBLE);
                break;
                
            case ERROR:
                setMessageText(getContext().getResources().getString(R.string.selvodor_common_error_title));
                setIcon(R.drawable.selvodor_error_tip_icon);
                setTryBtnVisible(View.VISIBLE);
                break;
            case EMPTY:
                setMessageText(getContext().getResources().getString(R.string.selvodor_common_nodata_title));
                setIcon(R.drawable.selvodor_empty_tip_icon);
                setTryBtnVisible(View.GONE);
                break;
                
        }

    }
    
    private void initView() {
        
        mMsgView = (TextView) mExcepView.findViewById(R.id.selvodor_error_title);
        mSubMsgView = (TextView) mExcepView.findViewById(R.id.selvodor_error_subtitle);
        mIconView= (ImageView) mExcepView.findViewById(R.id.selvodor_error_image);
        mTryBtnView = (BorderTextView) mExcepView.findViewById(R.id.selvodor_error_try_btn);
    }

    @Override
    protected void setClickListener(View.OnClickListener clickListener) {
        // A null listener is ignored, which leaves any earlier one in place. The listener is set
        // on the whole page view, not on the retry button.
        if(clickListener!=null){
            mExcepView.setOnClickListener(clickListener);
        }
        
    }
    
    /**
     * 设置提示文案
     */
    public JkExceptionView setMessageText(String text) {
        
        // Null or empty text keeps the current message, unlike setSubMessageText, which hides its
        // view in that case.
        if(mMsgView!=null&&!TextUtils.isEmpty(text)){
            mMsgView.setText(text);
        }
        return this;
    }
    
    /**
     * 
     * 设置二级提示文案
     */
    public JkExceptionView setSubMessageText(String text){
        
        if(mSubMsgView!=null&&!TextUtils.isEmpty(text)){
            mSubMsgView.setText(text);
            mSubMsgView.setVisibility(View.VISIBLE);
        }else if(mSubMsgView!=null){
            mSubMsgView.setVisibility(View.GONE);
        }
        return this;
        
    }
    
    /**
     * 
     * 设置icon
     */
    public JkExceptionView setIcon(int resId) {
        
        // Zero or negative ids leave the current image.
        if(mIconView!=null&&resId>0){
            mIconView.setImageResource(resId);
        }
        return this;
        
    }
    
    /**
     * 
     * 设置重试按钮显示与否
     */
    public JkExceptionView setTryBtnVisible(int visibility){

        if(mTryBtnView!=null){
            mTryBtnView.setVisibility(visibility);
        }
        return this;
        
    }
    
    @Override
    public void destroy() {
        
        // A view with no parent is kept, so mExcepView stays non-null in that case.
        if(mExcepView!=null&&mExcepView.getParent()!=null){
           ((ViewGroup) mExcepView.getParent()).removeView(mExcepView);
           mExcepView = null;
       }
        
    }

    /**
     * 设置自定义view
     * @param excepView 自定义的异常view
     * */
    @Override
    public void setCustomeView(View excepView) {
        if(getContainer()==null){
            TaoLog.Loge(TAG, "container can not be null");
            return;
        }
        // The message, icon and button setters still target the views found in the default layout,
        // not views inside this custom view. A page added earlier is taken out of its container.
        if(mExcepView!=null&&mExcepView.getParent()!=null){
            ((ViewGroup) mExcepView.getParent()).removeView(mExcepView);
        }
        // The custom view is attached the same way as the inflated page in the constructor.
        mExcepView = excepView;
        if(getContainer() instanceof LinearLayout){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,17.0f);
            getContainer().addView(mExcepView, lp);
            return;
        }
        getContainer().addView(mExcepView);
    }
}
