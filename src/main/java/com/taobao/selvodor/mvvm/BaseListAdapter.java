/*
 * Backs a ListView whose rows have several layouts: each item is an IItemBean that names the
 * IViewProvider class to render it, and the constructor creates one provider instance per class. A
 * provider's position in the constructor list becomes its row view type. getItemViewType and
 * getView both find the provider by the same first-match search. getView then delegates inflating
 * and binding to that provider, passing the recycled convertView. Data is set through setDataList,
 * which swaps the list reference and triggers a redraw.
 */
package com.taobao.selvodor.mvvm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.selvodor.adapter.provider.IItemBean;
import com.taobao.selvodor.adapter.provider.IViewProvider;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter extends BaseAdapter {

    private Context mContext;
    // 数据
    private List<Object> mDataList;
    /**
     * Filled once in the constructor; the index of each entry is the view type id reported to the
     * ListView.
     */
    private List<IViewProvider> mProviders;

    public void setDataList(List<Object> dataList) {
        // Stores the caller's list by reference, so later edits to that list are seen but not
        // redrawn until notifyDataSetChanged is called again.
        this.mDataList = dataList;
        this.notifyDataSetChanged();
    }

    // 这里为了安全，所有IViewProvider的class类型不能相同
    public BaseListAdapter(Context context,
                           List<Class<? extends IViewProvider>> providerClasses) {

        mContext = context;

        mProviders = new ArrayList<>();

        if (providerClasses != null && providerClasses.size() > 0) {
            for (Class<? extends IViewProvider> clazz : providerClasses) {
                IViewProvider ip = null;
                try {
                    // Needs an accessible no-argument constructor; any failure leaves ip null,
                    // which becomes the IllegalArgumentException below.
                    ip = clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ip != null) {
                    // order is matter !!!
                    mProviders.add(ip);
                } else {
                    throw new IllegalArgumentException(clazz.getName() + "not add this provider");
                }
            }
        } else {
            // A null or empty list is rejected, so a newly built adapter has at least one
            // provider.
            throw new IllegalArgumentException("providers must not null or size < 1");
        }
    }

    public List<IViewProvider> getProviders() {
        return mProviders;
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A missing list or an out-of-range position falls back to type 0 instead of throwing.
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return 0;
        }

        // Every item must implement IItemBean, or this cast throws ClassCastException.
        IItemBean itemBean = (IItemBean) mDataList.get(position);

        if (itemBean.getViewProviderClass() == null) {
            throw new IllegalArgumentException("ItemBean implements method getViewProvider() return not null");
        }

        Class<? extends IViewProvider> clazz = itemBean.getViewProviderClass();
        if (mProviders != null) {
            int size = mProviders.size();
            for (int i = 0; i < size; i++) {
                // isInstance also matches subclasses, so the first provider in list order wins;
                // with providers [B, A] where B extends A, an item asking for A gets type 0 and is
                // drawn by the B instance.
                if (clazz.isInstance(mProviders.get(i))) {
                    return i;
                }
            }
        }

        // An item whose provider class was never registered also gets type 0 here, but getView
        // throws for it.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        if (mProviders != null) {
            int size = mProviders.size();
            // One view type per provider, with a minimum of 1.
            return (size > 0) ? size : 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this checks neither null nor range, so the position must be below
        // getCount.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IItemBean obj = (IItemBean) getItem(position);
        if (obj.getViewProviderClass() != null) {
            // Uses the same first-match search as getItemViewType, so the provider chosen here
            // matches the view type that convertView was recycled under.
            IViewProvider provider = getProvider(obj.getViewProviderClass());
            if (provider == null) {
                throw new IllegalArgumentException(obj.getViewProviderClass().getName() + " provider not exist");
            }
            View view = null;
            view = provider.getItemView(mContext,
                    convertView,
                    LayoutInflater.from(mContext),
                    obj,
                    position);
            return view;
        }
        throw new IllegalArgumentException(obj + " getViewProviderClass() return not null");
    }

    public IViewProvider getProvider(Class<? extends IViewProvider> cls) {
        if (mProviders != null && !mProviders.isEmpty()) {
            for (IViewProvider p : mProviders) {
                if (cls.isInstance(p)) {
                    return p;
                }
            }
        }
        return null;
    }
}
