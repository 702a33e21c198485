/*
 * Generic list adapter that holds a data list and answers count and item lookups from it, treating
 * a missing list as empty.
 */
package com.taobao.selvodor.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.diandian.util.TaoLog;

import java.util.List;

public class DdtBaseAdapter<T> extends BaseAdapter {

    private List<T> mData;

    public void setData(List<T> list){
        mData = list;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0..size-1, or no list at all, yield null instead of throwing.
        if(mData == null || (position < 0 ) || position >= mData.size()){
            return null;
        }else{
            return mData.get(position);
        }

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if(observer != null){
            // BaseAdapter's observable throws when the observer was never registered, so that
            // exception is logged here rather than passed to the caller.
            try {
                super.unregisterDataSetObserver(observer);
            }catch (Exception e){
                TaoLog.Loge("DdtBaseAdapter", e.getMessage());
            }

        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
