/*
 * Supplies ViewPager pages for a full-screen picture gallery. setPicUrls fixes the page count,
 * instantiateItem inflates the layout given as resId for each page, and bindView loads that page's
 * URL into its PhotoView, hides the spinner once loading succeeds and wires the gestures. A long
 * press on any picture opens the single save-picture dialog built in the constructor. A tap goes
 * to the registered ImageClickListener or, when none is set, closes the hosting JKGalleryActivity.
 * Each bound image is recorded in images by index so callers can reach it through getImages.
 */
package com.taobao.ecoupon.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briretec.client.uicore.R;
import com.taobao.ecoupon.view.JKSavePictureDialog;
import com.taobao.ecoupon.view.photoview.PhotoView;
import com.taobao.ecoupon.view.photoview.PhotoViewAttacher;
import com.tmall.wireless.ui.widget.TMImageView;

public class JKGalleryPageViewAdapter extends PagerAdapter {
    private Activity       mActivity;
    private LayoutInflater inflater;
    private int            resId;
    private JKSavePictureDialog mDialog;
    private String[] picUrls;
    /**
     * Bound PhotoViews keyed by picture index; bindView replaces the entry whenever the page for
     * that index is rebuilt.
     */
    public SparseArray<ImageView>        images = new SparseArray<ImageView>();
    // 图片点击监听
    private ImageClickListener mImageClickListener;
    private JKSavePictureDialog.SavePictureListener mListener;

    public JKGalleryPageViewAdapter(Activity activity, int id, JKSavePictureDialog.SavePictureListener listener) {
        mActivity = activity;
        resId = id;
        inflater = LayoutInflater.from(mActivity);
        mListener = listener;
        // The dialog is created once here, so the listener passed to the constructor is the only
        // one this class gives it.
        initDialog();
    }

    private void initDialog() {
        mDialog = new JKSavePictureDialog(mActivity);
        if (null != mListener) {
            mDialog.setmListener(mListener);
        }
    }

    /**
     * 设置图片监听
     *
     * @param imageClickListener
     */
    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.mImageClickListener = imageClickListener;
    }

    public SparseArray<ImageView> getImages(){
        return images;
    }

    public void setPicUrls(String[] picUrls) {
        this.picUrls = picUrls;
    }

    @Override
    public int getCount() {
        // With no URLs set the pager shows zero pages.
        if (picUrls == null) {
            return 0;
        }
        return picUrls.length;
    }

    private void bindView(final int position, final ViewHolder viewHolder) {
        // Because getCount equals picUrls.length, position is already in range and the modulo
        // leaves it unchanged; with 5 URLs, position 3 maps to index 3.
        int realPosition = position % picUrls.length;
        final int actualPosition = realPosition;
        viewHolder.imageView.setImageUrl(picUrls[realPosition]);
        viewHolder.imageView.disableBorrowBitmap(true);
        viewHolder.imageView.disableDefaultPlaceHold(true);

        viewHolder.imageView.setSuccListener(new TMImageView.LoadSuccListener() {
            @Override
            public void onSuccess(ImageView imageView, String url, Drawable drawable, boolean isCache) {
                // The progress bar stays visible until this callback fires, and calling update
                // lets the PhotoView refresh for the newly loaded drawable.
                viewHolder.mProgressBar.setVisibility(View.GONE);
                if (imageView instanceof PhotoView) {
                    ((PhotoView) imageView).update();
                }
            }
        });
        images.put(actualPosition, viewHolder.imageView);

        viewHolder.imageView.setmCanScale(true);
        viewHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDialog.showDialog();
                // Returning true consumes the long press, so no further click handling follows it.
                return true;
            }
        });
        viewHolder.imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                if (null != mImageClickListener) {
                    // The listener receives the pager position, which is the same as the URL
                    // index.
                    mImageClickListener.onImageCLick(position);
                } else {
                    if (mActivity instanceof JKGalleryActivity) {
                        ((JKGalleryActivity) mActivity).exit();
                    }
                }
            }
        });
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The view is inflated without a parent and attached to the pager below with addView.
        View view = inflater.inflate(resId, null);

        if (picUrls == null) {
            // When no URLs are set, the blank page is returned without being added to the
            // container.
            return view;
        }
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (PhotoView) view.findViewById(R.id.ah_gallery_adapter_common_image);
        viewHolder.mProgressBar =
                (ProgressBar) view.findViewById(R.id.ah_gallery_adapter_loading_view);
        bindView(position, viewHolder);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
           // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a new
           // URL array from setPicUrls is shown.
           return  POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    public interface ImageClickListener {
        void onImageCLick(int position);
    }

    class ViewHolder {
        PhotoView imageView;
        ProgressBar mProgressBar;

        private ViewHolder() {
        }
    }
}
