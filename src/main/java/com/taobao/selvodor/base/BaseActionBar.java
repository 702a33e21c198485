/*
 * Implements the support ActionBar contract with an ordinary inflated title layout placed into a
 * view group the activity supplies. The constructor inflates the layout, adds it to that parent at
 * full size and looks up its back, right, custom-view and centre-title parts. A tap on the back
 * part runs the activity's back handling until setBackClickListener replaces it. Title,
 * custom-view and home-as-up calls only switch those parts between visible and gone, while show
 * and hide switch the whole parent. Tab, navigation, subtitle, icon and logo members do nothing or
 * return 0 or null.
 */
package com.taobao.selvodor.base;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.taobao.alijk.common.R;

/**
 * 自定义ActionBarCompat样式
 */
public class BaseActionBar extends ActionBar {

    /**
     * Host activity: target of the default back tap, context for inflating custom views and source
     * of title strings.
     */
    private Activity mActivity;

    /**
     * View group holding the title; show, hide and isShowing act on it, so hiding also hides
     * anything else it holds.
     */
    private View mParent;

    private View mLeftLayout;
    private View mRightLayout;
    private ViewGroup mCustomLayout;
    private TextView mTitleTv;
    private View mCustomView;
    private View mDefaultView;

    private boolean isRightshow;

    /**
     * Match-parent in both directions; one instance is reused for the title in the parent and for
     * each custom view in its slot.
     */
    private final ViewGroup.LayoutParams TITLE_LAYOUTPARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Plain-text copy of the last title, returned by getTitle; null until a title is set.
     */
    private String mTitleCenter;

    private boolean isLeftShow = true;
    /**
     * Read by setCustomView when the same view is set again, to decide whether the title is
     * hidden.
     */
    private boolean isShowCustomView = false;
    private boolean isTitleShow = true;

    /**
     * The parent must be non-null, as the title is added to it at once; the layout is inflated
     * without a root and gets TITLE_LAYOUTPARAMS only when added.
     */
    public BaseActionBar(Activity activity, ViewGroup parent) {
        mActivity = activity;
        mParent = parent;
        mDefaultView = View.inflate(activity, R.layout.jk_custom_title, null);
        parent.addView(mDefaultView,TITLE_LAYOUTPARAMS);
        initViews(mDefaultView);
    }

    private void initViews(View rootView){
        mLeftLayout = rootView.findViewById(R.id.jk_title_left_layout);
        mRightLayout = rootView.findViewById(R.id.jk_title_right_layout);
        mCustomLayout = (ViewGroup) rootView.findViewById(R.id.jk_title_custom_layout);
        mTitleTv = (TextView)rootView.findViewById(R.id.jk_title_center_txt);

        // Default back behaviour; setBackClickListener swaps this listener out.
        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }


    @Override
    public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {

    }

    @Override
    public void addTab(Tab tab) {

    }

    @Override
    public void addTab(Tab tab, int position) {

    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {

    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {

    }

    @Override
    public View getCustomView() {
        return mCustomView;
    }

    /**
     * setDisplayOptions ignores its arguments, so the options are not tracked and this always
     * reports 0.
     */
    @Override
    public int getDisplayOptions() {
        return 0;
    }

    /**
     * Reports 0 whatever size the title layout is drawn at.
     */
    @Override
    public int getHeight() {
        return 0;
    }



    @Override
    public int getNavigationItemCount() {
        return 0;
    }



    @Override
    public int getNavigationMode() {
        return 0;
    }

    @Override
    public int getSelectedNavigationIndex() {
        return 0;
    }

    @Nullable
    @Override
    public Tab getSelectedTab() {
        return null;
    }

    @Nullable
    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return mTitleCenter;
    }

    @Override
    public Tab getTabAt(int index) {
        return null;
    }

    @Override
    public int getTabCount() {
        return 0;
    }

    @Override
    public void hide() {
        if(mParent != null)
        mParent.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return mParent != null && mParent.getVisibility() == View.VISIBLE;
    }

    @Override
    public Tab newTab() {
        return null;
    }

    @Override
    public void removeAllTabs() {

    }

    @Override
    public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {

    }

    @Override
    public void removeTab(Tab tab) {

    }

    @Override
    public void removeTabAt(int position) {

    }

    @Override
    public void selectTab(Tab tab) {

    }

    /**
     * When the view is already the slot's first child nothing is re-added, and the title is hidden
     * only while custom display is on. Any other view clears the slot, becomes its only child and
     * hides the title whatever that flag is. For example, calling this twice with the same view
     * while custom display is off changes nothing on the second call. As with any addView, a view
     * that already has another parent makes this throw.
     */
    @Override
    public void setCustomView(View view) {
        mCustomView = view;
        if(mCustomLayout.getChildCount() > 0 && mCustomView == mCustomLayout.getChildAt(0)){
            if(isShowCustomView){
                mTitleTv.setVisibility(View.GONE);
            }
        }else{
            mCustomLayout.removeAllViews();
            mCustomLayout.addView(mCustomView,TITLE_LAYOUTPARAMS);
            mTitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * The given layout params are ignored; the custom view always fills the slot.
     */
    @Override
    public void setCustomView(View view, LayoutParams layoutParams) {
        setCustomView(view);
    }

    @Override
    public void setCustomView(int resId) {
        // Inflated with no parent, so the resource root's layout attributes are dropped in favour
        // of the full-size params used by setCustomView.
        mCustomView = View.inflate(mActivity,resId,null);
        setCustomView(mCustomView);
    }

    @Override
    public void setDisplayOptions(int options) {

    }

    @Override
    public void setDisplayOptions(int options, int mask) {

    }

    /**
     * setCustomView and setTitle also change the title's visibility, so this flag reflects only
     * this call.
     */
    @Override
    public void setDisplayShowTitleEnabled(boolean isEnabled) {
        isTitleShow = isEnabled;
        if(isTitleShow){
            mTitleTv.setVisibility(View.VISIBLE);
        }else{
            mTitleTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        isLeftShow = showHomeAsUp;
        if(isLeftShow){
            mLeftLayout.setVisibility(View.VISIBLE);
        }else{
            mLeftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean showHome) {

    }

    @Override
    public void setDisplayUseLogoEnabled(boolean useLogo) {

    }

    @Override
    public void setNavigationMode(int mode) {

    }

    @Override
    public void setSelectedNavigationItem(int position) {

    }

    /**
     * Switches the container slot, not the custom view inside it.
     */
    @Override
    public void setDisplayShowCustomEnabled(boolean showCustom) {
        isShowCustomView = showCustom;
        if(isShowCustomView){
            mCustomLayout.setVisibility(View.VISIBLE);
        }else{
            mCustomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Applied to the inflated title layout, not to the parent.
        mDefaultView.setBackgroundDrawable(d);
    }

    @Override
    public void setSubtitle(int resId) {

    }

    @Override
    public void setSubtitle(CharSequence subtitle) {

    }

    @Override
    public void setTitle(CharSequence title) {
        // The view shows title as given, styling included; the stored copy is plain text.
        mTitleCenter = title == null ? null : title.toString();
        mTitleTv.setText(title);
        // Shows the title on every call, even after setDisplayShowTitleEnabled(false) or
        // setCustomView hid it.
        mTitleTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string and goes through setTitle(CharSequence), which stores the same text
        // again.
        mTitleCenter = mActivity.getString(resId);
        setTitle(mTitleCenter);
    }

    @Override
    public void show() {
        if(mParent != null)
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) {

    }

    /**
     * The back layout must contain the jk_title_left_txt text view; it is looked up on each call,
     * as in the other back-text setters.
     */
    public void setBackTextColor(int color){
        TextView backTv = ((TextView)mLeftLayout.findViewById(R.id.jk_title_left_txt));
        backTv.setTextColor(color);
    }

    public void setBackTextColor(ColorStateList colorStateList){
        TextView backTv = ((TextView)mLeftLayout.findViewById(R.id.jk_title_left_txt));
        backTv.setTextColor(colorStateList);
    }

    public void setBackText(CharSequence text){
        TextView backTv = ((TextView)mLeftLayout.findViewById(R.id.jk_title_left_txt));
        backTv.setText(text);
    }

    /**
     * 返回按钮的监听回调
     */
    public void setBackClickListener(View.OnClickListener l){
        // Replaces the default back tap installed by initViews, so the activity's back handling no
        // longer runs on a tap unless the new listener calls it.
        mLeftLayout.setOnClickListener(l);
    }

    @Override
    public void setIcon(int resId) {

    }

    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public void setLogo(int resId) {

    }

    @Override
    public void setLogo(Drawable logo) {

    }
}
