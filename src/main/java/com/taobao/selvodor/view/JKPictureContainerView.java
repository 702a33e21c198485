/*
 * Lays out a grid of rounded, center-cropped thumbnails from an array of URLs and opens a gallery
 * at the tapped picture. Each call creates image views only for positions past the current child
 * count, reuses existing children for the rest and hides the leftovers, so the container can be
 * refilled with a new list. New views are placed with RelativeLayout rules that point at the ids
 * 1..n given to earlier images. The row size depends on containerWidth, picWidth and picMargin, so
 * their setters must run before the images they should affect are first created.
 */
package com.taobao.selvodor.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.utils.Utils;
import com.taobao.selvodor.view.widget.JKUrlImageView;
import com.taobao.ecoupon.gallery.JKGalleryActivity;

public class JKPictureContainerView extends RelativeLayout {

    /**
     * Stays 0 until setContainerWidth is called. With 0 the quotient in the row formula is 0 for
     * any positive sizes, so the Math.max floor gives one picture per row.
     */
    private int containerWidth;
    private int picWidth;
    private int picMargin;

    public JKPictureContainerView(Context context) {
        super(context);

        // The defaults come from Utils.dip2px with the application context rather than the view's
        // context, and they are the same in all three constructors.
        picWidth = Utils.dip2px(GlobalConfig.getApplication().getApplicationContext(), 80f);
        picMargin = Utils.dip2px(GlobalConfig.getApplication().getApplicationContext(), 10f);
    }

    public JKPictureContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        picWidth = Utils.dip2px(GlobalConfig.getApplication().getApplicationContext(), 80f);
        picMargin = Utils.dip2px(GlobalConfig.getApplication().getApplicationContext(), 10f);
    }

    public JKPictureContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picWidth = Utils.dip2px(GlobalConfig.getApplication().getApplicationContext(), 80f);
        picMargin = Utils.dip2px(GlobalConfig.getApplication().getApplicationContext(), 10f);
    }

    public void setContainerWidth(int width) {
        containerWidth = width;
    }

    /**
     * Only views created after this call use the new size; reused children keep the layout params
     * they were built with.
     */
    public void setPicWidth(int width) {
        this.picWidth = width;
    }

    public void setPicMargin(int margin) {
        this.picMargin = margin;
    }

    public void setPicturesInContainer(final String[] pics) {
        // n pictures fit in a row when n*picWidth + (n-1)*picMargin <= containerWidth, which gives
        // this formula. For example, (360 + 10) / (80 + 10) = 4 per row. At least one per row.
        int numInOneRow = Math.max(1, (containerWidth + picMargin) / (picWidth + picMargin));
        int childCount = getChildCount();

        // i starts at 1 and doubles as the view id set below, while click_position is the 0-based
        // index into pics.
        for (int i = 1; i <= pics.length; i++) {
            JKUrlImageView image = null;
            final int click_position = i - 1;
            final String url = pics[click_position];
            if (i > childCount) {
                image = new JKUrlImageView(getContext());
                image.setPlaceHoldImageResId(R.drawable.selvodor_common_pic_default);
                image.setErrorImageResId(R.drawable.selvodor_common_pic_default);
                image.setRoundCornerViewFeature(Utils.dip2px(getContext(), 4f));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams params = new LayoutParams(picWidth, picWidth);
                image.setId(i);
                if (i > numInOneRow) {
                    // Image i goes below id i - numInOneRow, the image one row up: with 4 per row,
                    // image 6 sits below image 2.
                    params.addRule(RelativeLayout.BELOW, i - numInOneRow);
                    params.topMargin = picMargin;
                }
                // A remainder of 0 for i - 1 marks the first column. With 4 per row, images 1, 5 and 9 start
                // rows and get no RIGHT_OF rule.
                if ((i - 1) % numInOneRow != 0) {
                    // click_position equals i - 1, which is the id of the left neighbour in the
                    // same row.
                    params.addRule(RelativeLayout.RIGHT_OF, click_position);
                    params.leftMargin = picMargin;
                }

                image.setLayoutParams(params);
                addView(image);
            } else {
                // A reused child keeps its old layout params. Only its URL and visibility change,
                // and setOnClickListener below replaces its previous listener.
                image = (JKUrlImageView) getChildAt(click_position);
            }
            image.setVisibility(View.VISIBLE);
            image.setImageUrl(url);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery gets every picture, not just the tapped one, each with a
                    // bigPic=true parameter: "a.jpg" becomes "a.jpg?bigPic=true" and "a.jpg?w=1"
                    // becomes "a.jpg?w=1&bigPic=true".
                    String[] arrayURL = new String[pics.length];
                    for (int i = 0; i < arrayURL.length; i++) {
                        Uri uri = Uri.parse(pics[i]);
                        if (TextUtils.isEmpty(uri.getQuery())) {
                            arrayURL[i] = pics[i] + "?bigPic=true";
                        } else {
                            arrayURL[i] = pics[i] + "&bigPic=true";
                        }

                    }

                    // The cast requires the view's context to be an Activity; click_position tells
                    // the gallery which picture to show first.
                    JKGalleryActivity.start((Activity)getContext(), arrayURL, click_position);
                }
            });
        }

        // Children past the new list are hidden rather than removed, so a later call with more
        // URLs reuses them. With 5 children and 3 URLs, indexes 3 and 4 become GONE.
        if (pics.length < childCount) {
            for (int i = pics.length; i < childCount; i++) {
                View view = getChildAt(i);
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Same layout as the one-array form, but thumbnails load from pics while the gallery opens
     * realpic. A null array or unequal lengths make the call do nothing.
     */
    public void setPicturesInContainer(String[] pics, final String[] realpic) {
        if (pics == null || realpic == null || (pics.length != realpic.length)) {
            return;
        }
        int numInOneRow = Math.max(1, (containerWidth + picMargin) / (picWidth + picMargin));
        int childCount = getChildCount();

        for (int i = 1; i <= pics.length; i++) {
            JKUrlImageView image = null;
            final int click_position = i - 1;
            final String url = pics[click_position];
            if (i > childCount) {
                image = new JKUrlImageView(getContext());
                image.setPlaceHoldImageResId(R.drawable.selvodor_common_pic_default);
                image.setErrorImageResId(R.drawable.selvodor_common_pic_default);
                image.setRoundCornerViewFeature(Utils.dip2px(getContext(), 4f));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams params = new LayoutParams(picWidth, picWidth);
                image.setId(i);
                if (i > numInOneRow) {
                    params.addRule(RelativeLayout.BELOW, i - numInOneRow);
                    params.topMargin = picMargin;
                }
                if ((i - 1) % numInOneRow != 0) {
                    params.addRule(RelativeLayout.RIGHT_OF, click_position);
                    params.leftMargin = picMargin;
                }

                image.setLayoutParams(params);
                addView(image);
            } else {
                image = (JKUrlImageView) getChildAt(click_position);
            }
            image.setVisibility(View.VISIBLE);
            image.setImageUrl(url);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry of realpic at each index is the gallery image for the thumbnail at
                    // the same index in pics.
                    String[] arrayURL = new String[realpic.length];
                    for (int i = 0; i < arrayURL.length; i++) {
                        Uri uri = Uri.parse(realpic[i]);
                        if (TextUtils.isEmpty(uri.getQuery())) {
                            arrayURL[i] = realpic[i] + "?bigPic=true";
                        } else {
                            arrayURL[i] = realpic[i] + "&bigPic=true";
                        }

                    }

                    JKGalleryActivity.start((Activity)getContext(), arrayURL, click_position);
                }
            });
        }

        if (pics.length < childCount) {
            for (int i = pics.length; i < childCount; i++) {
                View view = getChildAt(i);
                view.setVisibility(GONE);
            }
        }
    }
}
