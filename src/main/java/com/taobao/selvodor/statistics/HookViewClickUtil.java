/*
 * Walks a view tree and uses reflection on private Android fields to swap each existing click
 * listener, and each AdapterView item-click listener, for a proxy. The proxy calls a supplied hook
 * first and then the original listener. findAndHookAllClickView is the entry point: for every view
 * it asks needOnItemClickHookView and needOnClickHookView for a listener that is not yet wrapped,
 * passes it to the matching hook method, then recurses into the children. Existing proxies are
 * recognised and skipped, so the walk can be run again on the same tree without wrapping twice.
 * The remaining static helpers describe a clicked view by its nearby text and by its position path
 * inside the activity.
 */
package com.taobao.selvodor.statistics;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.alijk.common.R;
import com.taobao.selvodor.view.iconfont.IconFont;
import com.taobao.diandian.util.TaoLog;

import java.lang.reflect.Field;

/**
 * View on click 劫持
 */

public class HookViewClickUtil {

    private static final String TAG = "ViewClickHook";

    /**
     * 动态劫持view on click方法
     *
     * @param view              view
     * @param listener          原始的click监听
     * @param hookClickListener 劫持后的监听
     */
    private static void hookViewClick(View view, View.OnClickListener listener, OnHookClickListener hookClickListener) {

        // The proxy is built first so that it holds the original listener. It is installed only
        // when the view already has a ListenerInfo object.
        OnClickListenerProxy proxy = new OnClickListenerProxy(listener, hookClickListener);

        try {
            // mListenerInfo is a private View field holding the view's listener set; when it is
            // null, nothing is replaced.
            Class viewClass = Class.forName("android.view.View");
            Field listenerField = viewClass.getDeclaredField("mListenerInfo");
            listenerField.setAccessible(true);
            Object obj = listenerField.get(view);
            if (obj != null) {
                Class listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
                Field mOnClickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
                mOnClickListenerField.setAccessible(true);


                if (!mOnClickListenerField.isAccessible()) {
                    mOnClickListenerField.setAccessible(true);
                }
                // Writing the field directly swaps the listener without going through
                // setOnClickListener, so the view's clickable flag is left as it was.
                mOnClickListenerField.set(obj, proxy);

            }
        } catch (Exception e) {
            // Any reflection failure, such as a private field being absent on a given platform
            // build, is printed, and the view keeps its original listener.
            e.printStackTrace();
        }
    }

    /**
     * 动态劫持ItemView的on click方法
     *
     * @param view        view
     * @param listener    原始的click监听
     * @param hookListner 劫持后的监听
     */
    private static void hookItemViewClick(AdapterView view, AdapterView.OnItemClickListener
            listener,
                                          OnHookClickItemListener hookListner) {
        // The proxy is written straight into AdapterView's private mOnItemClickListener field; if
        // that fails, the original item listener stays in place.
        OnItemClickListenerProxy hookClickListener = new OnItemClickListenerProxy(listener, hookListner);
        try {
            Class clazz = Class.forName("android.widget.AdapterView");
            Field listenerField = clazz.getDeclaredField("mOnItemClickListener");
            listenerField.setAccessible(true);
            listenerField.set(view, hookClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the view's current click listener when it should be wrapped. It returns null when
     * the view is null or not clickable, has no listener info or no listener, or already holds an
     * OnClickListenerProxy.
     */
    private static View.OnClickListener needOnClickHookView(View view) {
        if (view == null) {
            return null;
        }
        // Views that are not clickable are skipped even if they carry a listener.
        if (!view.isClickable()) {
            return null;
        }

        Object onClickListener = null;
        try {
            Class viewClass = Class.forName("android.view.View");
            Field listenerField = viewClass.getDeclaredField("mListenerInfo");
            listenerField.setAccessible(true);
            Object obj = listenerField.get(view);
            if (obj != null) {
                Class listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
                Field mOnClickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
                mOnClickListenerField.setAccessible(true);
                if (!mOnClickListenerField.isAccessible()) {
                    mOnClickListenerField.setAccessible(true);
                }
                onClickListener = mOnClickListenerField.get(obj);

                if (onClickListener == null) { //没有click事件的view
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // After a reflection failure, onClickListener is still null, so the method ends up
            // returning null.
            e.printStackTrace();
            Log.e(TAG, "e:" + e.getMessage());
        }

        if (onClickListener instanceof OnClickListenerProxy) { //本身已经劫持过一次的不会再劫持
            return null;
        }

        return (View.OnClickListener) onClickListener;
    }

    /**
     * The same test for item clicks, applied only to AdapterView instances: it returns null when
     * the field is unset, cannot be read, or already holds a proxy.
     */
    private static AdapterView.OnItemClickListener needOnItemClickHookView(View view) {
        if (!(view instanceof AdapterView)) {
            return null;
        }

        AdapterView.OnItemClickListener onItemClickListener = null;
        try {
            Class clazz = Class.forName("android.widget.AdapterView");
            Field listenerField = clazz.getDeclaredField("mOnItemClickListener");
            listenerField.setAccessible(true);
            // The field is read and cast in one step; a failure here leaves onItemClickListener
            // null.
            onItemClickListener = (AdapterView.OnItemClickListener) listenerField.get(view);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (onItemClickListener == null) {
            return null;
        }

        if (onItemClickListener instanceof OnItemClickListenerProxy) { //本身已经劫持过一次的不会再劫持
            return null;
        }
        return onItemClickListener;
    }

    /**
     * Either hook argument may be null, which turns off that kind of wrapping. The recursion is
     * depth-first in child order and reaches every descendant, including the children of an
     * AdapterView.
     */
    public static void findAndHookAllClickView(View rootView, OnHookClickListener hookClickListener, OnHookClickItemListener hookClickListenerItem) {
        if (rootView == null) {
            return;
        }
        if (hookClickListenerItem != null) {
            AdapterView.OnItemClickListener onItemClickListener = HookViewClickUtil.needOnItemClickHookView(rootView);
            if (onItemClickListener != null) {
                HookViewClickUtil.hookItemViewClick((AdapterView) rootView, onItemClickListener, hookClickListenerItem);
            }
        }

        if (hookClickListener != null) {

            View.OnClickListener clickListener = HookViewClickUtil.needOnClickHookView(rootView);

            if (clickListener != null) {
                HookViewClickUtil.hookViewClick(rootView, clickListener, hookClickListener);
            }
        }


        // Children are visited after their parent is handled. For list-like views, only the
        // children attached when the call runs are reached.
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                findAndHookAllClickView(viewGroup.getChildAt(i), hookClickListener, hookClickListenerItem);
            }
        }


    }

    /**
     * Builds a label of the form viewText:X   viewParentText:Y. When the view itself yields text,
     * only the parent's own text is used; otherwise the parent's whole subtree is searched.
     * Example: a Button labelled Buy inside a LinearLayout gives viewText:Buy
     * viewParentText:null, because a LinearLayout is not a TextView.
     */
    public static String checkoutView(View v) {
        String viewTvTxt = HookViewClickUtil.checkoutDeepView(v);

        // v must be non-null and have a ViewGroup parent, because the parent is cast without a
        // check.
        ViewGroup vboss = (ViewGroup) v.getParent();
        String parentViewTvTxt = "";
        if (!TextUtils.isEmpty(viewTvTxt)) {
            parentViewTvTxt = HookViewClickUtil.checkoutThisView(vboss);//只看看本级文本
        } else {
            parentViewTvTxt = HookViewClickUtil.checkoutDeepView(vboss);//深度看
        }

        return "viewText:" + viewTvTxt + "   viewParentText:" + parentViewTvTxt;
    }

    /**
     * Returns the view's own text only when it is a TextView other than IconFont; any other view,
     * or null, gives null.
     */
    private static String checkoutThisView(View view) {
        String tText = null;
        if (null != view) {
            if (view instanceof TextView && !(view instanceof IconFont)) {
                tText = ((TextView) view).getText().toString();
            }
        }
        return tText;
    }

    /**
     * A TextView gives its own text. A ViewGroup gives the text of each TextView descendant, each
     * prefixed with a space, scanning children from last to first. Anything else, including
     * IconFont views, adds nothing, and the result is empty rather than null. Example: a group
     * with TextView A then TextView B returns " B A".
     */
    private static String checkoutDeepView(View view) {
        String tText = "";
        if (view != null) {
            if (view instanceof TextView && !(view instanceof IconFont)) {
                tText = ((TextView) view).getText().toString();
            } else if (view instanceof ViewGroup) {
                ViewGroup parentBoss = (ViewGroup) view;

                int lenC = parentBoss.getChildCount();
                View vv;
                for (int ii = lenC - 1; ii >= 0; ii--) {
                    vv = parentBoss.getChildAt(ii);
                    if (vv instanceof TextView && !(vv instanceof IconFont)) {
                        tText = tText + " " + ((TextView) vv).getText().toString();

                    } else if (vv instanceof ViewGroup) {
                        tText = tText + " " + checkoutDeepView(vv);
                    }

                }
            }
        }
        return tText;
    }

    /**
     * Builds the activity's simple class name followed by one {[ClassName][index]} entry per
     * level, starting at the clicked view and walking upward. Example: a TextView at index 2 of a
     * LinearLayout at index 0 of the content container in MainActivity gives
     * MainActivity{[TextView][2]},{[LinearLayout][0]}. A null view or activity gives null.
     */
    public static String getPath(View v, Activity act){
        if (v == null || act == null){
            return null;
        }
        View ele = v;
        StringBuffer sb = new StringBuffer();
        sb.append(act.getClass().getSimpleName());
        boolean isFirst = true;
        while(true){
            if (ele.getParent() != null && ViewGroup.class.isInstance(ele.getParent())){
                ViewGroup p = (ViewGroup) ele.getParent();
                int pos = getViewPositionInParent(p, ele);
                String tag = ele.getClass().getSimpleName();
                if (isFirst){
                    sb.append("{[").append(tag).append("][").append(pos).append("]}");
                }else{
                    sb.append(",{[").append(tag).append("][").append(pos).append("]}");
                }
                isFirst = false;

                // The walk stops once it has recorded the child of the content container or the
                // action bar container; that container itself is never added.
                if (!isRootContainer(p)){
                    ele = p;
                }else{
                    return sb.toString();
                }
            }else{
                // When the parent is missing or is not a ViewGroup, as at the top of a detached
                // tree, the error is logged and the path built so far is returned.
                TaoLog.Loge(TAG, "error:" + (ele.getParent() != null ? ele.getParent().getClass().getName() : null));
                return sb.toString();
            }
        }
    }

    /**
     * ListView parents and the tabcontent container always give 0. Other parents are scanned by
     * identity, and a child that is not found also yields 0.
     */
    private static int getViewPositionInParent(ViewGroup parent, View child){
        boolean isListView = false;
        if (ListView.class.isInstance(parent)){
            isListView = true;
        }else if (parent.getId() == android.R.id.tabcontent){
            isListView = true;
        }

        // 列表和tab容器中的位置固定为0
        int res = 0;
        if (!isListView){
            int size = parent.getChildCount();
            for(int i = 0; i < size; i++){
                if (parent.getChildAt(i) == child){
                    res = i;
                }
            }
        }

        return res;
    }

    /**
     * True for the activity content frame and for the view with the app's action_bar_container id;
     * getPath treats both as the top of the path.
     */
    private static boolean isRootContainer(View view){
        int id = view.getId();
        if (id == android.R.id.content){
            return true;
        }else if (id == R.id.action_bar_container){
            return true;
        }
        return false;
    }

     /* interface */

    public interface OnHookClickListener {
        void onClick(View v);
    }

    public interface OnHookClickItemListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

     /*内部类*/
     /*
     * 事件代理listener，做一个代理
     * */

    private static class OnClickListenerProxy implements View.OnClickListener {

        private View.OnClickListener wrappedListener;
        private OnHookClickListener mHookClickListener;

        private OnClickListenerProxy(View.OnClickListener listener, OnHookClickListener hookClickListener) {
            wrappedListener = listener;
            mHookClickListener = hookClickListener;
        }

        /**
         * The hook runs before the original listener, so the hook sees the click even if the
         * original listener then throws.
         */
        @Override
        public void onClick(View v) {

            if (mHookClickListener != null) {
                mHookClickListener.onClick(v);
            }
            //本行代码是为了保证真实的点击事件也能响应
            if (wrappedListener != null) {
                wrappedListener.onClick(v);
            }
        }
    }


    private static class OnItemClickListenerProxy implements AdapterView.OnItemClickListener {

        private AdapterView.OnItemClickListener wrappedListener;
        private OnHookClickItemListener mHookClickListener;

        private OnItemClickListenerProxy(AdapterView.OnItemClickListener listener, OnHookClickItemListener hookClickListener) {
            wrappedListener = listener;
            mHookClickListener = hookClickListener;
        }

        /**
         * Same order for item clicks: the hook gets the four AdapterView arguments first, then the
         * original listener gets the same ones.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mHookClickListener != null) {
                    mHookClickListener.onItemClick(parent,view,position,id);
                }

                if (wrappedListener != null) {
                    wrappedListener.onItemClick(parent, view, position, id);

                }

        }
    }

}
