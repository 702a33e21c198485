/*
 * A rounded picture tile inflated from a layout. It carries a delete button, a progress overlay
 * and a reupload overlay, and callers switch each of them on or off. A tap on the delete button or
 * the reupload overlay is passed, with the tile's current url field, to whichever listener is set;
 * with no listener the tap does nothing. The public url, locationUrl, uploadComplete and addView
 * fields hold no logic here; the upload container keeps each tile's state in them.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.alijk.common.R;
import com.taobao.selvodor.view.widget.JKUrlImageView;

public class JKPictureImageView extends RelativeLayout {
    /**
     * The main picture, given a corner value of 8 in init; every picture method below forwards to
     * it.
     */
    private JKUrlImageView selvodorCommonPictureImageview;

    private JKUrlImageView selvodorCommonDeleteImageview;

    private FrameLayout selvodorCommonPictureProgressbar;

    private FrameLayout selvodorCommonPictureReupload;

    private OnMerchantPictureImageViewDeleteListener onMerchantPictureImageViewDeleteListener;
    private OnMerchantPictureImageViewReUploadListener onMerchantPictureImageViewReUploadListener;

    /**
     * Passed unchanged to both listeners, so it is null there if no caller has set it.
     */
    public String url;
    public String locationUrl;

    /**
     * Starts false; only callers set it, and nothing in this class reads it.
     */
    public boolean uploadComplete;

    /**
     * Starts false; the container sets it after attaching the tile, so a tile is attached only
     * once.
     */
    public boolean addView;

    public void setOnMerchantPictureImageViewDeleteListener(
            OnMerchantPictureImageViewDeleteListener onMerchantPictureImageViewDeleteListener) {
        this.onMerchantPictureImageViewDeleteListener = onMerchantPictureImageViewDeleteListener;
    }

    public void setOnMerchantPictureImageViewReUploadListener(
            OnMerchantPictureImageViewReUploadListener onMerchantPictureImageViewReUploadListener) {
        this.onMerchantPictureImageViewReUploadListener = onMerchantPictureImageViewReUploadListener;
    }

    interface OnMerchantPictureImageViewDeleteListener {
        void deleteView(String url, JKPictureImageView view);
    }

    interface OnMerchantPictureImageViewReUploadListener {
        void reupload(String url, JKPictureImageView view);
    }

    public JKPictureImageView(Context context) {
        super(context);
        init(context);
    }

    public JKPictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JKPictureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * inflate attaches the layout to this view, so the findViewById lookups below only work after
     * it.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.selvodor_common_picture_imageview, this);

        selvodorCommonPictureImageview = (JKUrlImageView) findViewById(R.id.selvodor_common_message_picture_imageview);
        selvodorCommonPictureImageview.setRoundCornerViewFeature(8);
        selvodorCommonDeleteImageview = (JKUrlImageView) findViewById(R.id.selvodor_dr_common_message_picture_delete_imageview);
        selvodorCommonPictureProgressbar = (FrameLayout) findViewById(R.id.selvodor_common_message_picture_progressbar);
        selvodorCommonPictureReupload = (FrameLayout) findViewById(R.id.selvodor_dr_common_message_picture_reupload);
        selvodorCommonDeleteImageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after init still
                // receives the tap.
                if (null != onMerchantPictureImageViewDeleteListener) {
                    onMerchantPictureImageViewDeleteListener.deleteView(url, JKPictureImageView.this);
                }
            }
        });
        selvodorCommonPictureReupload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onMerchantPictureImageViewReUploadListener) {
                    onMerchantPictureImageViewReUploadListener.reupload(url, JKPictureImageView.this);
                }
            }
        });
    }


    public void setScaleType(ImageView.ScaleType scaleType) {
        selvodorCommonPictureImageview.setScaleType(scaleType);
    }

    public void setImageUrl(String imageUrl, String localPath) {
        selvodorCommonPictureImageview.setImageUrl(imageUrl, localPath);
    }


    /**
     * The background drawable is cleared after the resource is set, leaving only the resource on
     * the picture view.
     */
    public void setImageResourse(int resourceId) {
        selvodorCommonPictureImageview.setImageResource(resourceId);
        selvodorCommonPictureImageview.setBackgroundDrawable(null);
    }

    public void hideDeleteButton() {
        selvodorCommonDeleteImageview.setVisibility(GONE);
    }

    public void displayDeleteButton() {
        selvodorCommonDeleteImageview.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        selvodorCommonPictureProgressbar.setVisibility(GONE);
    }

    public void displayProgressBar() {
        selvodorCommonPictureProgressbar.setVisibility(VISIBLE);
    }

    public void displayReuploadButton(){
    	selvodorCommonPictureReupload.setVisibility(VISIBLE);
    }
    
    public void hideReuploadButton(){
    	selvodorCommonPictureReupload.setVisibility(GONE);
    }
}
