/*
 * A compound view that lets the user pick one image from the album, shows it at once and uploads
 * it, switching overlay layouts between the waiting, uploading, completed and failed states. The
 * wait and completed layouts open the album, and the failed layout retries with the last local
 * path. Upload errors and completions are posted through the handler, which then updates
 * uploadState, imageUrl and the visible layouts, and notifies the optional callback. Detaching
 * from the window drops pending posts and clears the callback.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.selvodor.album.helper.AlbumHelper;
import com.taobao.selvodor.business.out.UploadFileData;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.manager.UploadFileManager;
import com.taobao.selvodor.storage.DoctorStorage;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.view.widget.JKUrlImageView;
import com.taobao.diandian.util.SafeHandler;

import java.io.File;

/**
 * 上传图片 <br/>
 *
 * 显示上传图片的逻辑 ：<br/>
 * ImageUrl : 服务端返回的imageUrl<br/>
 * DisplayImageUrl : 服务端返回的面向用户显示的DisplayImageUrl<br/>
 * LocalImagePath : 本地上传图片的路径<br/>
 *<br/>
 * 1. 未设置Url & LocalImagePath，显示待上传<br/>
 * 2. 设置DisplayImageUrl，显示已上传<br/>
 * 3. LocalImagePath存在，显示上传中<br/>
 * 4. 上传失败，显示上传失败<br/>
 */
public class JKUploadPictureFullView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Used as a prefix: each upload key becomes prefix_millis_doctorId.ext, so "a.png" yields
	 * "<prefix>_<millis>_<id>.png".
	 */
	private String ossSavePath = "doctorimages/android_upload_images_authentication";
	private String bizType = "alihealthdoc";

	/**
	 * 待上传状态
	 */
	public static final int STATE_WAIT_UPLOAD = 0;

	/**
	 * 正在上传
	 */
	public static final int STATE_UPLOADING = 1;

	/**
	 * 上传完成
	 */
	public static final int STATE_UPLOAD_COMPLETED = 2;

	/**
	 * 上传失败
	 */
	public static final int STATE_UPLOAD_FAILED = 3;
	/**
	 * moveToState(STATE_WAIT_UPLOAD) changes no visibility, so the waiting look comes only from
	 * the inflated layout's defaults.
	 */
	private int uploadState = STATE_WAIT_UPLOAD;

	protected RelativeLayout waitUploadLayout;
	protected JKUrlImageView waitUploadBg;
	protected TextView waitUploadBtn;
	protected JKUrlImageView uploadImage;
	protected RelativeLayout uploadingLayout;
	protected RelativeLayout uploadCompletedLayout;
	protected RelativeLayout uploadFailedLayout;

	/**
	 * 上传成功后的调用方服务端返回的ImageUrl
	 */
	private String imageUrl;

	/**
	 * 上传中的本地路径
	 */
	private String localImagePath;

	private SafeHandler handler = new SafeHandler();
	private OnUploadCallback onUploadCallback;

	public JKUploadPictureFullView(Context context) {
		super(context);
		initView();
	}

	public JKUploadPictureFullView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public JKUploadPictureFullView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	protected int getLayoutId() {
		return R.layout.selvodor_upload_picture_full_view;
	}

	/**
	 * Runs from every constructor, before any setter can touch the views. uploadingLayout gets no
	 * click listener, so onClick never starts a new pick or upload from it.
	 */
	protected void initView() {
		inflate(getContext(), getLayoutId(), this);

		waitUploadLayout = (RelativeLayout) findViewById(R.id.wait_upload_layout);
		waitUploadLayout.setOnClickListener(this);
		waitUploadBg = (JKUrlImageView) findViewById(R.id.wait_upload_bg);
		waitUploadBtn = (TextView) findViewById(R.id.wait_upload_btn);

		uploadImage = (JKUrlImageView) findViewById(R.id.upload_img);

		uploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);

		uploadCompletedLayout = (RelativeLayout) findViewById(R.id.upload_completed_layout);
		uploadCompletedLayout.setOnClickListener(this);

		uploadFailedLayout = (RelativeLayout) findViewById(R.id.upload_failed_layout);
		uploadFailedLayout.setOnClickListener(this);
	}

	/**
	 * 显示从服务端返回的图片
	 *
	 * @param imageUrl        调用方自己保存的实际ImageUrl
	 * @param displayImageUrl 服务端返回可以直接用来显示的ImageUrl
	 */
	public void setImageUrl(String imageUrl, String displayImageUrl) {
		// The caller's own URL is stored and returned by getImageUrl, while only displayImageUrl
		// is shown; no upload takes place.
		this.imageUrl = imageUrl;
		uploadImage.setImageUrl(displayImageUrl);
		moveToState(STATE_UPLOAD_COMPLETED);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wait_upload_layout || id == R.id.upload_completed_layout) {
			// Picking again from the completed state replaces the image and starts a new upload;
			// cancel leaves the current state as it is.
			AlbumHelper.getInstance().openAlbum(getContext(), new AlbumHelper.Callback() {

				@Override
				public void cancel() {

				}

				@Override
				public void success(String[] paths) {
					if (paths != null && paths.length > 0) {
						// Only the first returned path is used.
						setImageToContainerAndUpdate(paths[0]);
					}
				}
			}, 1);
		} else if (id == R.id.upload_failed_layout) {
			// Retries with the path kept from the failed attempt.
			setImageToContainerAndUpdate(localImagePath);
		}
	}

	/**
	 * imageUrl is cleared and the state set to uploading before the upload starts, so getImageUrl
	 * returns null until onCompleted stores the new URL.
	 */
	private void setImageToContainerAndUpdate(String imagePath) {
		localImagePath = imagePath;
		uploadImage.setImageUrl(localImagePath);
		imageUrl = null;
		moveToState(STATE_UPLOADING);
		UploadFileManager.OnUploadListener onUploadListener = new UploadFileManager.OnUploadListener() {
			@Override
			public void onStart() {
				// Unlike onError and onCompleted, this calls the callback directly, not through
				// the handler.
				if (onUploadCallback != null) {
					onUploadCallback.onUploadStart();
				}
			}

			@Override
			public void onError(Exception ex) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						moveToState(STATE_UPLOAD_FAILED);
						MessageUtils.showToast("有图片上传失败,请点击重新上传");
						if (onUploadCallback != null) {
							onUploadCallback.onUploadFailed();
						}
					}
				});
			}

			@Override
			public void onCompleted(final UploadFileData data) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The server URL replaces the local path only in imageUrl; uploadImage
						// keeps showing the local file.
						imageUrl = data.getUrl();
						moveToState(STATE_UPLOAD_COMPLETED);
						MessageUtils.showToast("图片上传成功");
						if (onUploadCallback != null) {
							onUploadCallback.onUploadSuccess(imageUrl);
						}
					}
				});
			}

			@Override
			public void onUpload(double progress) {

			}
		};

		File file = new File(localImagePath);
		// Takes the text after the last dot: "IMG_1.jpg" gives "jpg". With no dot, lastIndexOf
		// returns -1, so the whole name is used: "photo" gives "photo".
		String fileType = file.getName().substring(file.getName().lastIndexOf(".") + 1);
		String ossSavePathReal = String.format("%s_%s_%s.%s", ossSavePath, System.currentTimeMillis(),
				DoctorStorage.getInstance().getDoctorId(), fileType);
		UploadFileManager.getInstance().uploadFile(ossSavePathReal, file
				, bizType, fileType, onUploadListener, false);
	}

	/**
	 * uploadImage stays visible in every state handled here, so the picked or given image remains
	 * under the overlays.
	 */
	private void moveToState(int state) {
		uploadState = state;
		switch (uploadState) {
			case STATE_WAIT_UPLOAD:
				break;
			case STATE_UPLOADING:
				waitUploadLayout.setVisibility(GONE);
				uploadImage.setVisibility(VISIBLE);
				uploadingLayout.setVisibility(VISIBLE);
				uploadCompletedLayout.setVisibility(GONE);
				uploadFailedLayout.setVisibility(GONE);
				break;
			case STATE_UPLOAD_COMPLETED:
				waitUploadLayout.setVisibility(GONE);
				uploadImage.setVisibility(VISIBLE);
				uploadingLayout.setVisibility(GONE);
				uploadCompletedLayout.setVisibility(VISIBLE);
				uploadFailedLayout.setVisibility(GONE);
				break;
			case STATE_UPLOAD_FAILED:
				waitUploadLayout.setVisibility(GONE);
				uploadImage.setVisibility(VISIBLE);
				uploadingLayout.setVisibility(GONE);
				uploadCompletedLayout.setVisibility(GONE);
				uploadFailedLayout.setVisibility(VISIBLE);
				break;
		}
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 是否上传完成
	 */
	public boolean isUploadCompleted() {
		// Also true after setImageUrl, even if nothing was uploaded in this view.
		return uploadState == STATE_UPLOAD_COMPLETED;
	}

	public int getUploadState() {
		return uploadState;
	}

	/**
	 * Read only when an upload starts, so it affects later uploads and not one already running.
	 */
	public void setOssSavePath(String ossSavePath) {
		this.ossSavePath = ossSavePath;
	}

	public void setWaitUploadBtnText(String waitUploadBtnText) {
		waitUploadBtn.setText(waitUploadBtnText);
	}

	public void setWaitUploadBg(Drawable waitUploadBgDrawable) {
		waitUploadBg.setBackgroundDrawable(waitUploadBgDrawable);
	}

	public void setOnUploadCallback(OnUploadCallback onUploadCallback) {
		this.onUploadCallback = onUploadCallback;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes posted state updates that have not run yet. Clearing the callback means any
		// later result no longer reaches the caller.
		handler.removeCallbacksAndMessages(null);
		setOnUploadCallback(null);
	}

	public interface OnUploadCallback {
		void onUploadStart();

		void onUploadSuccess(String imageUrl);

		void onUploadFailed();
	}
}
