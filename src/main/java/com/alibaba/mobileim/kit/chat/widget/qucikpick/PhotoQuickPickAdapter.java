/*
 * Shows a list of ImageItem entries as thumbnail cells of fixed 160dp height, with each width
 * taken from the image's aspect ratio after EXIF rotation, and lets the user tap to select items.
 * Selection state is the caller's checkedList of image paths, which the click listener changes in
 * place. Each selected cell shows its 1-based position in that list. Video items get a duration
 * bar sized to the image. A video is rejected when its file is missing or over the size limit.
 * Every accepted change notifies the optional listener and redraws the whole list.
 */
package com.alibaba.mobileim.kit.chat.widget.qucikpick;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.ui.multi.common.ImageItem;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.alibaba.mobileim.ui.multi.common.VideoItem;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.qui.image.feature.load.IMImageViewConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhotoQuickPickAdapter extends RecyclerView.Adapter<PhotoQuickPickAdapter.ViewHolder> {
	/**
	 * This is 25 × 1024 × 1024 bytes; a file of exactly this size still passes, because the check
	 * uses strict greater-than.
	 */
	private static final int MAX_VIDEO_SIZE_LIMITED = 26214400; // 25M限制
	private int windowWidth;
	private Context mContext;
	private RecyclerView mRecyclerView;
	private List<ImageItem> imageItemList;
	private LruCache<String, Bitmap> mImageCache;
	/**
	 * Holds the image paths of selected items in the order they were tapped; this order gives the
	 * badge numbers.
	 */
	private ArrayList<String> mPhotoQuickChooseCheckedList;
	private String mMaxToast = "最多选择%s个图片";
	/**
	 * A value of 0 or less turns off the cap check in onClick.
	 */
	private int mMaxCount = 9;
	/**
	 * Cell height in pixels, set from 160dp in the constructor; when it is 0, caculateImageSize
	 * leaves the layout unchanged.
	 */
	private int defaultheight = 0;
	private OnCheckChangedListener mOnCheckChangedListener;

	public interface OnCheckChangedListener {
		public void onCheckChanged();
	}

	public void setmOnCheckChangedListener(
			OnCheckChangedListener mOnCheckChangedListener) {
		this.mOnCheckChangedListener = mOnCheckChangedListener;
	}

	public PhotoQuickPickAdapter(RecyclerView mRecyclerView, Context context,
			List<ImageItem> list, ArrayList<String> checkedList) {
		this.mContext = context;
		this.mRecyclerView = mRecyclerView;
		this.imageItemList = list;
		this.mPhotoQuickChooseCheckedList = checkedList;
		mImageCache = PhotoChooseHelper.getHelper().getImageCache();
		windowWidth = context.getResources().getDisplayMetrics().widthPixels;
		defaultheight = DensityUtil.dip2px(context, 160);
	}

	@Override
	public int getItemCount() {
		return imageItemList == null ? 0 : imageItemList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.aliwx_chatting_quick_pick_listview_item, null);
		ViewHolder viewHolder = new ViewHolder(itemView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final ImageItem imageItem = imageItemList.get(position);
		String url = imageItem.getImagePath();

		// The thumbnail is used only when its path is non-empty and the file exists; otherwise the
		// full image path is loaded.
		if (!TextUtils.isEmpty(imageItem.getThumbnailPath())
				&& new File(imageItem.getThumbnailPath()).exists()) {
			url = imageItem.getThumbnailPath();
		}
		
		if(!TextUtils.isEmpty(url)){
			caculateImageSize(url, holder.contentImageView);
			holder.contentImageView.setDefaultImageResId(R.drawable.aliwx_default_gallery_image_gray);
			IMImageViewConfig config = new IMImageViewConfig(url);
			config.setAnimated(true);
			holder.contentImageView.setImageUrl(config);
		}
		
		// Selection is matched on getImagePath, not on the loaded url, so using a thumbnail does
		// not affect it. An item at index 2 of the list shows "3".
		if (mPhotoQuickChooseCheckedList != null
				&& mPhotoQuickChooseCheckedList.contains(imageItem
						.getImagePath())) {
			holder.selectStateBtn
					.setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
			holder.selectStateBtn.setText(""
					+ (mPhotoQuickChooseCheckedList.indexOf(imageItem
							.getImagePath()) + 1));
		} else {
			holder.selectStateBtn.setBackgroundDrawable(null);
			holder.selectStateBtn.setText("");
		}
		// A new listener is made on each bind so it holds this row's position and item; onClick
		// ends with notifyDataSetChanged, which rebinds rows and refreshes them.
		InnerOnClickListener listener = new InnerOnClickListener(position,
				imageItem, holder.selectStateBtn);
		holder.contentImageView.setOnClickListener(listener);
		holder.selectStateBtn.setOnClickListener(listener);
		if (imageItem instanceof VideoItem) {
			holder.videoTipLayout.setVisibility(View.VISIBLE);
			VideoItem videoItem = (VideoItem) imageItem;
			holder.videoDurationTextView.setText(TimeUtils.strToFormatTime(
					videoItem.getDuration(), TimeUnit.MILLISECONDS));
			// Takes the image width set earlier in this bind by caculateImageSize.
			caculateVideoTipLayoutSize(holder.contentImageView,
					holder.videoTipLayout);
		} else {
			holder.videoTipLayout.setVisibility(View.GONE);
		}

	}

	private void caculateImageSize(String imagePath, ImageView imageView) {
		if(defaultheight == 0){
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the dimensions into outWidth/outHeight, without loading pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		float scale = caculateScaleDependOnRotateAngle(imagePath, options.outWidth, options.outHeight);
		WxLog.i("cky", "scale=" + scale);
		// Example: a 4000×3000 image with no rotation gives scale 1.333; with defaultheight 480px
		// the width is 640.
		int width = (int) (defaultheight * scale);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if(params == null){
			return;
		}
		WxLog.i("cky", "w=" + width + ",h=" + defaultheight);
		params.height = defaultheight;
		params.width = width;
		imageView.setLayoutParams(params);
	}

	// 视频提示栏与图片保持同宽
	private void caculateVideoTipLayoutSize(ImageView contentImageView,
			RelativeLayout videoTipLayout) {
		ViewGroup.LayoutParams params = contentImageView.getLayoutParams();
		videoTipLayout.getLayoutParams().width = params.width;
		videoTipLayout.requestLayout();
	}

	private float caculateScaleDependOnRotateAngle(String imagePath, int outWidth, int outHeight) {
		int angle = 0;
		// For a path under .thumbnails, findViews finds the source image, so the orientation tag
		// is read from the original file.
		String realPath = findViews(imagePath);
		try {
			ExifInterface exif = new ExifInterface(realPath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
				angle = 180;
			}else if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
				angle = 90;
			}else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
				angle = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		float scale;
		// angle/90 is 0 to 3, and an odd value means a quarter turn, so width and height swap.
		// Example: stored 4000×3000 with ROTATE_90 gives angle 90 and scale 3000/4000 = 0.75.
		if (angle / 90 % 2 == 1.0) {
			scale = outHeight * 1.0f / outWidth;
		} else {
			scale = outWidth * 1.0f / outHeight;
		}
		return scale;
	}

	/**
	 * Two MediaStore lookups: first the thumbnail row whose DATA equals path gives IMAGE_ID, then
	 * the image row with that _ID gives DATA. If the first lookup finds no row, or the second
	 * finds none, the input path is returned unchanged.
	 */
	private String findViews(String path) {
		if (!TextUtils.isEmpty(path) && path.contains(".thumbnails")) {
			ContentResolver resolver = mContext.getContentResolver();
			int imageId = -1;
			String filePath = path;
			String[] videoProject = { MediaStore.Images.Thumbnails._ID,
					MediaStore.Images.Thumbnails.IMAGE_ID,
					MediaStore.Images.Thumbnails.DATA };
			Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
			Cursor cursor = resolver.query(uri, videoProject,
					MediaStore.Images.Thumbnails.DATA + "=?",
					new String[] { path }, null);
			if (cursor != null && cursor.moveToFirst()) {
				imageId = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
			}
			if (cursor != null)
				cursor.close();

			if (imageId == -1)
				return path;

			String[] imageProject = { MediaStore.Images.ImageColumns._ID,
					MediaStore.Images.ImageColumns.DATA };
			cursor = resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					imageProject, MediaStore.Images.ImageColumns._ID + "="
							+ imageId, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				filePath = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			}
			if (cursor != null)
				cursor.close();

			return filePath;

		}
		return path;
	}

	protected static class ViewHolder extends RecyclerView.ViewHolder {
		WXNetworkImageView contentImageView;
		TextView selectStateBtn;
		TextView videoDurationTextView;
		RelativeLayout  videoTipLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			contentImageView = (WXNetworkImageView) itemView
					.findViewById(R.id.image_content);
			selectStateBtn = (TextView) itemView.findViewById(R.id.select_state);
			videoTipLayout = (RelativeLayout) itemView
					.findViewById(R.id.video_tip_layout);
			videoDurationTextView = (TextView) itemView
					.findViewById(R.id.video_duration);
		}
	}

	/**
	 * Returns true, meaning reject, only for a VideoItem in the helper's video list whose file is
	 * missing or too large. init runs first so that list is filled.
	 */
	private boolean checkMaxSizeIfVideo(ImageItem imageItem) {
		PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
		if (PhotoChooseHelper.getHelper().getVideoItemList()
				.contains(imageItem)
				&& imageItem instanceof VideoItem) {
			File file = new File(((VideoItem) imageItem).getVideoPath());
			if (!file.exists()) {
				return true;
			}
			if (file.length() > MAX_VIDEO_SIZE_LIMITED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when the video file is missing; non-video items and items not in the helper's
	 * video list give false.
	 */
	private boolean checkIfVideoExist(ImageItem imageItem) {
		PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
		if (PhotoChooseHelper.getHelper().getVideoItemList()
				.contains(imageItem)
				&& imageItem instanceof VideoItem) {
			File file = new File(((VideoItem) imageItem).getVideoPath());
			if (!file.exists()) {
				return true;
			}
		}
		return false;
	}

	private class InnerOnClickListener implements View.OnClickListener {
		int position = -1;
		TextView mSelectStateTextView;
		ImageItem imageItem;

		public InnerOnClickListener(int position, ImageItem item,
				TextView sharedView) {
			this.position = position;
			this.imageItem = item;
			this.mSelectStateTextView = sharedView;
		}

		@Override
		public void onClick(View v) {
			// Tapping a selected item removes its path, so the refresh below renumbers the
			// remaining badges.
			if (mPhotoQuickChooseCheckedList.contains(imageItem.getImagePath())) {
				mPhotoQuickChooseCheckedList.remove(imageItem.getImagePath());
			} else {
				// Checks run in this order: missing file, then size, then the cap. Toast
				// rejections still fall through to the listener and the refresh. Only the cap case
				// returns early.
				if (checkIfVideoExist(imageItem)) {
					IMNotificationUtils.getInstance().showToast("视频不存在或者视频被上传到云端",
							mContext);
				} else if (checkMaxSizeIfVideo(imageItem)) {
					IMNotificationUtils.getInstance().showToast("视频大小不能超过25M",
							mContext);
				} else {
					// With the default cap of 9 and nine items selected, a tenth tap shows the
					// formatted message and changes nothing.
					if (mMaxCount > 0
							&& mPhotoQuickChooseCheckedList.size() >= mMaxCount) {
						if (!TextUtils.isEmpty(mMaxToast)) {
							String toastString = String.format(mMaxToast,
									String.valueOf(mMaxCount));
							IMNotificationUtils.getInstance().showToast(
									mContext, toastString);
						}
						return;
					} else {
						mPhotoQuickChooseCheckedList.add(imageItem
								.getImagePath());
						mRecyclerView.smoothScrollToPosition(position);
						if (v.getRight() > windowWidth) {
							mRecyclerView.smoothScrollToPosition(position);
						}
					}
				}
			}

			if (mOnCheckChangedListener != null) {
				mOnCheckChangedListener.onCheckChanged();
			}
			notifyDataSetChanged();

		}
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the adapter position, so ids follow row order, not the item.
		return position;
	}
}
