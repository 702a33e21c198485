/*
 * Drives a grid of upload thumbnails with one cell per ImageBean, followed by one extra add cell.
 * Each picture cell shows its upload state and offers delete or retry to a single
 * OnUploadListener. getView inflates the item layout, keeps the holder from view2Holder in the
 * view's tag, and hands it to bindView. bindView picks the cell's look from its position and the
 * bean's state. Subclasses can swap the layout, the holder and the binding. Once the list holds
 * maxCount pictures, the add cell sits at position maxCount and is hidden.
 */
package com.taobao.selvodor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.selvodor.bean.ImageBean;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.utils.GetImageHelper;
import com.taobao.selvodor.view.widget.JKUrlImageView;

import java.util.List;

public class UploadImageAdapter extends BaseAdapter {

    private List<ImageBean> mList;
    private OnUploadListener mListener;
    private Context mContext;

    /**
     * This is the picture limit, 4 by default: the cell whose position equals it is hidden instead
     * of offering another add.
     */
    private int maxCount = 4;

    private int mItemLayoutResource = R.layout.grid_item_upload_image;

    public interface OnUploadListener {
        public void onDelete(int position);
        public void onRetry(int position);
    }

    public UploadImageAdapter(Context context, List<ImageBean> list) {
        super();
        this.mList = list;
        mContext = context;
    }

    public void setOnDeleteListener(OnUploadListener listener) {
        mListener = listener;
    }


    protected ViewHolder view2Holder(View award){
        return new Holder(award);
    }

    @Override
    public int getCount() {
        // A null list still reports the single add cell.
        if (mList == null) {
            return 1;
        }
        // There is one cell more than the pictures, for the add cell. For example, 3 pictures give
        // 4 cells: positions 0 to 2 show pictures and position 3 is the add button.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // This is only valid for positions below the list size, because the trailing add cell has
        // no bean.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(v==null){
            v = LayoutInflater.from(mContext).inflate(mItemLayoutResource, null);
            // The holder is stored in the tag so a recycled view reuses its looked-up child views.
            v.setTag(view2Holder(v));
        }

        bindView((ViewHolder)v.getTag(), position);
        return v;
    }
    protected void bindView(ViewHolder vh,final int position){
    	Holder holder = (Holder) vh;
    	// The image is reset to visible because a recycled view may come from the hidden cell at
    	// maxCount.
    	holder.image.setVisibility(View.VISIBLE);
        // This is tested before the add-cell case. With 4 pictures and maxCount 4, position 4
        // equals both values and is hidden rather than shown as the add button.
        if (position == maxCount) {
            holder.image.setVisibility(View.GONE);
            holder.image.setBackgroundResource(R.drawable.selvodor_default_no_bg);
            holder.mask.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
        }else if (position == mList.size()) { // 上传图片
            holder.image.setImageResource(R.drawable.fd_icon_add_focused);
            holder.image.setBackgroundResource(R.drawable.selvodor_tab_bg_pressed);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.mask.setVisibility(View.GONE);
        } else { // 显示图片
            final ImageBean bean = mList.get(position);
            String url = bean.url;
            // The decode target is the square of the image view's larger side. For example, a
            // 200x150 view gives 40000, and a view not yet laid out gives 0.
            int max = Math.max(holder.image.getWidth(),holder.image.getHeight());
            int decodeSqare = max*max;
            Bitmap bit = GetImageHelper.decodeFile(url, decodeSqare);
            if(bit != null){
                holder.image.setImageBitmap(bit);
            }else{
            	holder.image.setImageUrl(url);
            }

            holder.image.setBackgroundResource(R.drawable.selvodor_default_no_bg);

            // State 0 shows the bare picture, with neither the mask nor the delete icon.
            if (bean.state == 0) {
                holder.mask.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
            } else if (bean.state == 1) { // uploading: progress shown
                holder.mask.setVisibility(View.VISIBLE);
                holder.error.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.GONE);
            } else if (bean.state == 2) {
                holder.mask.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else if (bean.state == 3) { // failed: error shown, tap mask to retry
                holder.mask.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.error.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.GONE);
                // Retry reports the position this cell was bound with, not the bean itself.
                holder.mask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onRetry(position);
                        }
                    }
                });
            }
            // Any state other than 0, 1 and 3 ends with the delete icon visible. That covers 2 and
            // also unknown values such as 5.
            if (bean.state != 0 && bean.state != 1 && bean.state != 3) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
        }

        // The delete listener is set on every cell, including the add and hidden cells where the
        // icon is gone. It reports the position captured at bind time.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelete(position);
                }
            }
        });
    }
    
    /**
     * The holder caches the cell's child views and rounds the image corners once per inflated
     * view.
     */
    private class Holder extends ViewHolder{
        public JKUrlImageView image;
        public TextView error;
        public ProgressBar progressBar;
        public ImageView deleteIcon;
        public View mask;
        public Holder(View v) {
            deleteIcon = (ImageView)v.findViewById(R.id.img_delete_icon);
            image = (JKUrlImageView)v.findViewById(R.id.img_upload_image);
            mask = v.findViewById(R.id.layout_mask);
            error = (TextView)v.findViewById(R.id.tv_upload_error);
            progressBar = (ProgressBar)v.findViewById(R.id.upload_progress_bar);
            image.setRoundCornerViewFeature(10.0F);
        }
    }

    /**
     * The limit is read on each bind, so a new value shows only after the grid rebinds its cells.
     */
    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
    }

    /**
     * This layout is used only for views inflated afterwards, and it must contain every id that
     * Holder looks up.
     */
    public void setItemLayoutResource(int mItemLayoutResource) {
        this.mItemLayoutResource = mItemLayoutResource;
    }
}
