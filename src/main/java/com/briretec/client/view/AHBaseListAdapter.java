/*
 * Adapts a list of items to an AdapterView. getView creates each row once through onCreateView,
 * keeps a ViewHolder in the row's tag and calls onBind with the current item on every display. The
 * holder records its bound position, and the click handlers attached at creation read that
 * position when fired, so a reused row reports its current item.
 */
package com.briretec.client.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用新版本的ViewHolder模型
 *
 * 泛型T表示列表中每个item数据的类型
 */
public abstract class AHBaseListAdapter<T> extends BaseAdapter {

    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    /**
     * Holds the list given to the constructor, not a copy, so notifyDateSet rewrites the caller's
     * list in place.
     */
    private final List<T> mList;
    private int maxCount;

    public AHBaseListAdapter(List<T> _list) {
        if (null == _list) {
            mList = new ArrayList<>();
        } else {
            mList = _list;
        }
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    /**
     * A null or empty list returns false and keeps the current rows, so this call cannot clear the
     * adapter. The copy is taken before clearing because the argument may be the very list this
     * adapter holds; clearing first would empty the source too.
     */
    public boolean notifyDateSet(List<T> list) {
        if (null == list || list.isEmpty()) {
            return false;
        }
        List<T> copy = new ArrayList<>(list);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
        return true;
    }



    @Override
    public int getCount() {
        // For example, with 5 items a maxCount of 3 gives 3 rows, while 0 or 8 gives all 5.
        if (maxCount > 0 && maxCount < mList.size()) {
            return maxCount;
        } else {
            return mList.size();
        }
    }

    @Nullable
    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final int pos = position;
        if (convertView == null) {
            convertView = onCreateView(parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Listeners are attached only when the row is first created; reused rows keep these.
            initListeners(convertView, parent, holder, pos);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, new or reused, because the click handlers read this field rather than
        // the position captured at creation.
        holder.mPosition = position;
        T item = getItem(position);
        // A null item gets no onBind call, so the row keeps whatever an earlier bind left in it.
        if (null != item) {
            onBind(holder, position, item);
        }
        return convertView;
    }

    private void initListeners(View view, final ViewGroup parent, final ViewHolder holder, final int pos) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(parent, holder, holder.mPosition, getItem(holder.mPosition));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null != mOnItemLongClickListener) {
                    return mOnItemLongClickListener.onItemLongClick(parent, holder, holder.mPosition, getItem(holder.mPosition));
                }
                return false;
            }
        });
    }

    /**
     * 创建itemView
     * @param parent
     * @return
     */
    @NonNull
    protected abstract View onCreateView(@NonNull ViewGroup parent);

    /**
     * 数据绑定
     * @param viewHolder 承载视图元素
     * @param position 数据位置
     * @param data 对应位置的数据对象
     */
    protected abstract void onBind(@NonNull ViewHolder viewHolder, int position, @NonNull T data);

    public void setOnItemClickListener(OnItemClickListener<T> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void OnItemLongClickListener(OnItemLongClickListener<T> longClickListener){
        this.mOnItemLongClickListener = longClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(@NonNull ViewGroup parent, @NonNull ViewHolder holder, int position, @Nullable T data);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(@NonNull ViewGroup parent, @NonNull ViewHolder holder, int position, @Nullable T data);
    }
    /**
     * 数据承载者，收藏视图元素
     */
    public static class ViewHolder {
        public final View itemView;
        /**
         * Caches lookups by view id; an id that findViewById cannot resolve is stored as null and
         * searched again on the next call.
         */
        private final SparseArrayCompat<View> mViews = new SparseArrayCompat<>();
        private int mPosition;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }

        /**
         * 通过控件的ID获取对应的控件，如果没有则加入集合，并返回。
         *
         * @param viewId
         * @return
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: the requested type must match the actual view, or a
            // ClassCastException surfaces at the caller's assignment.
            return (T) view;
        }

    }
}
