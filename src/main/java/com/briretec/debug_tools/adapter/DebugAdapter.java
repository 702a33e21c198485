/*
 * Shows the debug entries in a RecyclerView, choosing the row layout by each bean's type: type 0
 * inflates the title layout and any other type inflates the kit layout. The adapter holds one list
 * reference that setData swaps in, and every position lookup reads that list. Each holder
 * remembers the bean last bound to it, and its click listener reports the click under a fixed
 * tracking key with the bean's title before calling the bean's own listener.
 */
package com.briretec.debug_tools.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briretec.client.usertrack.UserTrackHelper;
import com.briretec.debug_tools.R;
import com.briretec.debug_tools.bean.DebugItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData is first called.
     */
    private List<DebugItemBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list, not a copy, and redraws all rows; later edits to that list only
     * show after another notify call.
     */
    public void setData(List<DebugItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ah_debug_tools_list_item_test, parent, false));
        } else {
            return new KitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ah_debug_tools_list_item_kit, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holders bind the same way, so the split only matters for which layout was inflated.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindData(list.get(position));
        } else if (holder instanceof KitViewHolder){
            ((KitViewHolder) holder).bindData(list.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's stored type unchanged; the activity's span lookup depends on this
        // same value, so the two must stay in step.
        return list.get(position).type;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The listener is attached once, when the holder is created, and reads the bean field at click
     * time, so a recycled holder acts for whichever bean was bound to it last.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private DebugItemBean bean;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A bean without a listener is neither tracked nor handled, so tapping it does
                    // nothing.
                    if (bean != null && bean.onClickListener != null) {
                        Map<String, String> args = new HashMap<>();
                        args.put("kit_type", bean.title);
                        UserTrackHelper.viewClicked("alihospital_app.testmain.home.kit", "debugtools", args);
                        bean.onClickListener.onClick(v);
                    }
                }
            });
        }

        public void bindData(DebugItemBean bean) {
            this.bean = bean;
            tvTitle.setText(bean.title);
        }
    }

    /**
     * Behaves like the title holder with its null checks nested; only the inflated layout differs.
     */
    public static class KitViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private DebugItemBean bean;

        public KitViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null) {
                        if (bean.onClickListener != null) {
                            Map<String, String> args = new HashMap<>();
                            args.put("kit_type", bean.title);
                            UserTrackHelper.viewClicked("alihospital_app.testmain.home.kit", "debugtools", args);
                            bean.onClickListener.onClick(v);
                        }
                    }
                }
            });
        }

        public void bindData(DebugItemBean bean) {
            this.bean = bean;
            tvTitle.setText(bean.title);
        }
    }
}
