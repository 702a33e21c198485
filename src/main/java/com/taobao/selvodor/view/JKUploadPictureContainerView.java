/*
 * Keeps an ordered list of picture tiles, placed in a grid by absolute margins inside a
 * RelativeLayout, and uploads local pictures one at a time in the background. Adding paths appends
 * tiles and puts a fresh "add" tile at the end. loadView then lays out tiles from the first new
 * position, gives them 1-based ids and starts an upload task for each tile that is not yet
 * uploaded. Tasks are kept per tile in uploadTaskMap so that delete and clear can cancel them. The
 * listener gets the full tile state after each layout, and the uploaded subset after each success,
 * deletion or clear. Counts such as getImageSize, isMaxCount and residualSpace subtract one for
 * the add tile.
 */
package com.taobao.selvodor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.album.helper.AlbumHelper;
import com.taobao.selvodor.business.out.UploadFileData;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.manager.UploadFileManager;
import com.taobao.selvodor.storage.DoctorStorage;
import com.taobao.selvodor.utils.Utils;
import com.briretec.client.uitils.UIUtils;
import com.taobao.ecoupon.gallery.JKGalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JKUploadPictureContainerView extends RelativeLayout implements
		View.OnClickListener, JKPictureImageView.OnMerchantPictureImageViewDeleteListener {
	/**
	 * Static, so every container shares this one thread and uploads from all of them run one after
	 * another; each task can hold the thread for up to 60 seconds while it waits for the upload
	 * callback.
	 */
	private static final ExecutorService TASK_POOL_EXECUTOR = Executors
			.newSingleThreadExecutor();
	private int containerWidth;// 容器宽度
	private int picMargin;// 图片间隙
	private int picWidth;// 图片宽度

	/**
	 * Counts picture tiles only: with 8, the add tile hides once eight pictures are in the list.
	 */
	private int maxCount = 8;// 图片上限

	/**
	 * Prefix of the remote file name built in UploadTask; a change only affects tasks that start
	 * afterwards, as does a change to bizType.
	 */
	private String ossSavePath = "diagnoseimages/android_upload_images_consult";
	private String bizType = "alihealthdoc";

	/**
	 * Display order; the tile at 0-based position p gets view id p + 1 in loadView, and the add
	 * tile, when present, is last.
	 */
	private List<JKPictureImageView> viewList = new ArrayList<JKPictureImageView>();// 图片View集合

	/**
	 * Holds one entry per tile whose upload is running or has failed; the entry is removed on
	 * success, delete or clear.
	 */
	private Map<JKPictureImageView, UploadTask> uploadTaskMap = new HashMap<JKPictureImageView, UploadTask>();

	/**
	 * When false, loadView hides the add tile and every delete button.
	 */
	private boolean available = true;

	public class TemporaryImageData {
		public String url;// 展示名，
		public String locationUrl;// 上传后的地址
		public boolean uploadComplete;// 上传是否完成
	}

	public List<JKPictureImageView> getViewList() {
		return viewList;
	}

	/**
	 * Assumes the add tile is in the list: two pictures plus the add tile give 2.
	 */
	public int getImageSize() {
		return viewList.size() - 1;
	}

	/**
	 * A new object is made on each checkAddImageDisplay; onClick compares the clicked view with
	 * this field by identity to detect a tap on the add tile.
	 */
	JKPictureImageView addImageView;

	/**
	 * UI界面-选择图片
	 * 
	 */
	public void openAlbumToAddImage() {
		// The album is asked for at most residualSpace() pictures, and the chosen paths are added
		// with upload turned on.
		AlbumHelper.getInstance().openAlbum(getContext(),
				new AlbumHelper.Callback() {

					public void success(String[] strings) {

						addImageListToPicturesInContainer(
								Arrays.asList(strings), true);
					}

					public void cancel() {

					}
				}, residualSpace(),
				Color.parseColor("#2AA7DC"));
	}

	public JKUploadPictureContainerView(Context context) {
		super(context);
		initView();
	}

	public JKUploadPictureContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public JKUploadPictureContainerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public interface OnContainerCallbackListener {
		/**
		 * 多张图片列表当前状态
		 * 
		 * @param data
		 */
		void imageListStatusCallBack(List<TemporaryImageData> data);

		/**
		 * 上传图片列表，返回地址
		 * 
		 * @param data
		 */
		void uploadImageCallBack(List<TemporaryImageData> data);
	}

	private OnContainerCallbackListener mOnContainerCallbackListener;

	public void setOnContainerCallbackListener(
			OnContainerCallbackListener onContainerCallbackListener) {
		mOnContainerCallbackListener = onContainerCallbackListener;
	}

	public void setOssSavePath(String path) {
		ossSavePath = path;
	}

	public void setBizType(String path) {
		bizType = path;
	}

	private void initView() {
		// Uses the screen width rather than this view's measured width, so the grid assumes the
		// container spans the screen.
		setContainerWidth(UIUtils.getScreenWidth(getContext()));
		// Example: a 1080 px width and an 8 dp margin of 24 px give picWidth (1080 − 5·24) / 4 =
		// 240, so four tiles fit per row. The call with null that follows adds only the add tile
		// and lays it out at position 1.
		picMargin = Utils.dip2px(GlobalConfig.getApplication()
				.getApplicationContext(), 8);
		// 依据父容器宽度、图片间隙、每行图片数量 计算图片宽度
		picWidth = (containerWidth - picMargin * 5) / 4;
		// 默认显示1张图片
		addImageListToPicturesInContainer(null, false);
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * 设置每行图片数量
	 * 
	 * @param cloums
	 */
	public void setColume(int cloums) {
		// Zero is ignored, which avoids a division by zero. Otherwise, 3 columns at 1080 px with a
		// 24 px margin give (1080 − 72) / 3 = 336. Tiles already placed keep their size until
		// loadView runs again.
		if (cloums != 0) {
			picWidth = (containerWidth - picMargin * cloums) / cloums;
		}
	}

	/**
	 * Like setPicMargin, this affects only tiles laid out after the call.
	 */
	public void setPicWidth(int value) {
		picWidth = value;
	}

	public void setPicMargin(int value) {
		picMargin = value;
	}

	private void setContainerWidth(int width) {
		this.containerWidth = width;
	}

	/**
	 * 处理"添加"按钮
	 */
	private void checkAddImageDisplay() {
		// 去掉旧的“添加”按钮
		viewList.remove(addImageView);
		removeView(addImageView);
		// 每次都创建一个新的对象，因为在boolean addView用到
		addImageView = new JKPictureImageView(getContext());
		// The url "add" is the marker that loadView, findAllImage, getAllUploadSuccessImage and
		// cleanView use to tell the add tile from pictures.
		addImageView.url = "add";
		// Marked complete so loadView never starts an upload for it; its addView flag starts
		// false, so loadView attaches it.
		addImageView.uploadComplete = true;
		viewList.add(addImageView);
	}

	/**
	 * 去除"添加"按钮
	 */
	private void cleanAddImage() {

		viewList.remove(addImageView);
		removeView(addImageView);

	}

	/**
	 * 重新计算图片排版
	 * 
	 * @param startValue
	 *            从第几张开始
	 */
	private void arrangementPicturesInContainer(int startValue) {
		// A fresh add tile is appended before layout, so the list ends with it even when the old
		// one was not last.
		checkAddImageDisplay();
		loadView(startValue);
	}

	/**
	 * UI界面-添加图片至界面显示(不上传)，完成后会检查-"添加"按钮 和 重新排版
	 * 
	 * @param path
	 *            图片地址
	 */
	public void addImageToPicturesInContainer(String path) {
		addImageToPicturesInContainer(path, false);

	}

	/**
	 * UI界面-添加图片至界面，完成后会检查-"添加"按钮 和 重新排版
	 * 
	 * @param path
	 *            图片地址
	 * @param isUpload
	 *            是否上传
	 */
	public void addImageToPicturesInContainer(String path, boolean isUpload) {
		if (!TextUtils.isEmpty(path)) {
			List<String> list = new ArrayList<String>();
			list.add(path);
			addImageListToPicturesInContainer(list, isUpload);
		}
	}

	/**
	 * Rebuilds tiles from saved state by copying url, locationUrl and uploadComplete; any entry
	 * with uploadComplete false starts uploading from its url in loadView.
	 */
	public void addImageListToPicturesInContainer(
			List<TemporaryImageData> listNet) {
		// With a null list nothing is added, and only the last position, the new add tile, is laid
		// out.
		if (null != listNet && isMaxCount()) {// 控制图片数量
			return;
		}

		int lengthNet = 0;
		if (null != listNet) {
			lengthNet = listNet.size();
			for (int i = 0; i < listNet.size(); i++) {
				TemporaryImageData data = listNet.get(i);
				JKPictureImageView merchantPictureImageView = new JKPictureImageView(
						getContext());
				merchantPictureImageView.uploadComplete = data.uploadComplete;
				merchantPictureImageView.url = data.url;
				merchantPictureImageView.locationUrl = data.locationUrl;
				viewList.add(merchantPictureImageView);
			}
		}
		checkAddImageDisplay();
		// Example: [p1, p2, add] plus two entries becomes [p1, p2, add, p3, p4], then [p1, p2, p3,
		// p4, add'] once the add tile is replaced; 5 − 2 = 3 starts layout at p3, so earlier tiles
		// keep their place.
		loadView(viewList.size() - lengthNet);
	}

	/**
	 * UI界面-添加图片至界面，完成后会检查-"添加"按钮 和 重新排版
	 * 
	 * @param listNet
	 *            本地图片路径
	 * @param isUpload
	 *            是否上传
	 */
	private void addImageListToPicturesInContainer(List<String> listNet,
			boolean isUpload) {
		if (null != listNet && isMaxCount()) {// 控制图片数量
			return;
		}

		int lengthNet = 0;
		if (null != listNet) {
			lengthNet = listNet.size();
			for (int i = 0; i < listNet.size(); i++) {
				JKPictureImageView merchantPictureImageView = new JKPictureImageView(
						getContext());
				// With isUpload false the path counts as final and locationUrl equals url;
				// otherwise locationUrl stays null until the task succeeds.
				merchantPictureImageView.uploadComplete = !isUpload;
				merchantPictureImageView.url = listNet.get(i);
				if (merchantPictureImageView.uploadComplete) {
					merchantPictureImageView.locationUrl = merchantPictureImageView.url;
				}
				viewList.add(merchantPictureImageView);
			}
		}
		checkAddImageDisplay();
		loadView(viewList.size() - lengthNet);
	}
	
	/**
	 * UI界面-添加图片至界面，不包含“添加”按钮 完成后会检查图片
	 * 
	 * @param listNet
	 *            本地图片路径
	 */
	public void addImageListNoAddImage(List<String> listNet) {
		if (null != listNet && isMaxCount()) {// 控制图片数量
			return;
		}
		int lengthNet = 0;
		if (null != listNet) {
			lengthNet = listNet.size();
			for (int i = 0; i < listNet.size(); i++) {
				JKPictureImageView merchantPictureImageView = new JKPictureImageView(
						getContext());
				merchantPictureImageView.uploadComplete = true;
				merchantPictureImageView.url = listNet.get(i);
				if (merchantPictureImageView.uploadComplete) {
					merchantPictureImageView.locationUrl = merchantPictureImageView.url;
				}
				viewList.add(merchantPictureImageView);
			}
		}
		// The add tile is removed and no new one is added, so afterwards the list holds only
		// pictures.
		cleanAddImage();
		// Example: [p1, p2, add] plus two paths ends as [p1, p2, p3, p4]; the +1 accounts for the
		// removed add tile, so 4 − 2 + 1 = 3 starts layout at p3.
		loadView(viewList.size() - lengthNet + 1);
	}

	/**
	 * 设置图片位置，父容器RelativeLayout
	 * 
	 * @param i
	 * @param mediaView
	 */
	private void setImageViewLayoutParams(int i, View mediaView) {
		// Columns that fit, for example 1080 / (24 + 240) = 4. The 0-based tile 5 then goes to
		// column 1, row 1: leftMargin 264 + 24 = 288 and topMargin 264. If width plus margin
		// exceeds the container width, there is still one column.
		int picNumInOneLine = Math.max(1, containerWidth / (picMargin + picWidth));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				picWidth, picWidth);
		layoutParams.leftMargin = i % picNumInOneLine * (picWidth + picMargin)
				+ picMargin;
		layoutParams.topMargin = i / picNumInOneLine * (picWidth + picMargin);

		mediaView.setLayoutParams(layoutParams);
		// Any translation on the tile is cleared, so its position comes from the margins alone.
		mediaView.setTranslationX(0);
		mediaView.setTranslationY(0);

	}

	/**
	 * 排版图片
	 * 
	 * @param startValue
	 *            从第几张开始，默认得值为1
	 */
	private void loadView(int startValue) {
		// 添加图片
		for (int i = startValue; i <= viewList.size(); i++) {
			// The loop is 1-based: i runs from startValue to size inclusive and reads index i − 1,
			// so startValue 1 lays out every tile again.
			String uri = viewList.get(i - 1).url;

			JKPictureImageView merchantPictureImageView = viewList.get(i - 1);
			merchantPictureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			merchantPictureImageView.url = uri;
			merchantPictureImageView.setVisibility(VISIBLE);
			merchantPictureImageView.setOnClickListener(this);
			// url must be non-null here, because equals is called on it.
			if (merchantPictureImageView.url.equals("add")) {
				merchantPictureImageView
						.setImageResourse(R.drawable.selvodor_common_picture_add_image);
				merchantPictureImageView.hideDeleteButton();
				if (isMaxCount() || !available) {
					// 如果大于 最大数字，"+" 不会显示
					merchantPictureImageView.setVisibility(GONE);
				} else {
					merchantPictureImageView.setVisibility(VISIBLE);
				}
			} else {
				// The second argument is the path part of the url parsed as a URI; a plain path
				// such as "/sdcard/a.jpg" comes back unchanged.
				merchantPictureImageView.setImageUrl(uri,
						Uri.parse(uri).getPath());
				if (available) {
					merchantPictureImageView.displayDeleteButton();
				} else {
					merchantPictureImageView.hideDeleteButton();
				}
				merchantPictureImageView
						.setOnMerchantPictureImageViewDeleteListener(this);
			}
			// Ids are 1-based positions that onClick and deleteView read back; this loop rewrites
			// them from startValue on whenever positions shift.
			merchantPictureImageView.setId(i);
			// The flag keeps a tile from being attached twice across repeated layouts.
			if (!merchantPictureImageView.addView) {
				addView(merchantPictureImageView);
				merchantPictureImageView.addView = true;
			}
			setImageViewLayoutParams(i - 1, merchantPictureImageView);

			// 开始上传图片
			if (!merchantPictureImageView.uploadComplete) {
				UploadTask task = uploadTaskMap.get(merchantPictureImageView);
				if (task == null) {
					createUploadTask(merchantPictureImageView);
					merchantPictureImageView
							.setOnMerchantPictureImageViewReUploadListener(new JKPictureImageView.OnMerchantPictureImageViewReUploadListener() {

								@Override
								public void reupload(String url,
										JKPictureImageView captured) {
									// The retry puts a fresh task for the same tile in place of
									// the failed one in the map.
									createUploadTask(captured);

								}
							});
				}
			}
		}
		postInvalidate();
		// 回调
		if (null != mOnContainerCallbackListener) {
			mOnContainerCallbackListener.imageListStatusCallBack(findAllImage());
		}
	}

	public void createUploadTask(JKPictureImageView merchantPictureImageView) {
		// The task is put in the map before it is queued, so a delete right after this call can
		// still find and cancel it.
		UploadTask captured = new UploadTask(merchantPictureImageView);
		uploadTaskMap.put(merchantPictureImageView, captured);
		// The tile's url is the only parameter; doInBackground reads it as params[0].
		captured.executeOnExecutor(TASK_POOL_EXECUTOR,
				new String[] { merchantPictureImageView.url });
	}

	/**
	 * Counts tiles that have a non-empty locationUrl and are marked complete; the add tile has no
	 * locationUrl and never counts. Example: three pictures with two uploaded give 2 against 3, so
	 * false. Pictures added without upload count as done.
	 */
	public boolean imageUploadCompleted() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < viewList.size(); i++) {
			JKPictureImageView resultMerchant = viewList.get(i);
			if (!TextUtils.isEmpty(resultMerchant.locationUrl)
					&& resultMerchant.uploadComplete) {
				list.add(resultMerchant.locationUrl);
			}
		}

		if (list.size() == viewList.size() - 1) {
			return true;
		}
		return false;
	}

	public boolean isEmpty() {
		// True when only the add tile remains.
		if (viewList.size() - 1 == 0) {
			return true;
		}
		return false;
	}

	/**
	 * @return 获取图片列表当前状态
	 */
	private List<TemporaryImageData> findAllImage() {
		List<TemporaryImageData> list = new ArrayList<TemporaryImageData>();
		for (int i = 0; i < viewList.size(); i++) {
			JKPictureImageView resultMerchant = viewList.get(i);
			if (!resultMerchant.url.equals("add")) {
				TemporaryImageData data = new TemporaryImageData();
				data.url = resultMerchant.url;
				data.locationUrl = resultMerchant.locationUrl;
				data.uploadComplete = resultMerchant.uploadComplete;
				list.add(data);
			}
		}
		return list;
	}

	public List<TemporaryImageData> getAllUploadSuccessImage() {
		List<TemporaryImageData> list = new ArrayList<TemporaryImageData>();
		for (int i = 0; i < viewList.size(); i++) {
			JKPictureImageView resultMerchant = viewList.get(i);
			// Pictures added without upload are included, because they are marked complete from
			// the start.
			if (!resultMerchant.url.equals("add") && resultMerchant.uploadComplete) {
				TemporaryImageData data = new TemporaryImageData();
				data.url = resultMerchant.url;
				data.locationUrl = resultMerchant.locationUrl;
				data.uploadComplete = resultMerchant.uploadComplete;
				list.add(data);
			}
		}
		return list;
	}

	/**
	 * UI界面-清空视图和上传任务，若没有则会不执行
	 */
	public void cleanView() {
		// Removal goes through the iterator, since removing through the list inside this loop
		// would throw ConcurrentModificationException.
		Iterator<JKPictureImageView> it = viewList.listIterator();
		while (it.hasNext()) {
			JKPictureImageView temp = it.next();
			if (!"add".equals(temp.url)) {
				UploadTask task = uploadTaskMap.get(temp);
				if (task != null) {
					task.cancelTask();
					uploadTaskMap.remove(temp);
				}
				it.remove();
				temp.setVisibility(View.GONE);
				removeView(temp);
			}
		}
		// Only the add tile is left, so a fresh one is laid out at position 1.
		arrangementPicturesInContainer(1);
		// 回调
		if (null != mOnContainerCallbackListener) {
			mOnContainerCallbackListener.imageListStatusCallBack(findAllImage());
			mOnContainerCallbackListener.uploadImageCallBack(getAllUploadSuccessImage());// 回调已上传成功的
		}

	}

	private void deleteView(JKPictureImageView view) {
		UploadTask task = uploadTaskMap.get(view);
		if (task != null) {
			task.cancelTask();
			uploadTaskMap.remove(view);
		}
		viewList.remove(view);
		view.setVisibility(View.GONE);
		removeView(view);

		// The id is the removed tile's 1-based position, and the next tile now sits there.
		// Example: deleting id 2 from [p1, p2, p3, add] leaves [p1, p3, add'], and loadView(2)
		// moves p3 into slot 2 with id 2.
		arrangementPicturesInContainer(view.getId());
		// 回调
		if (null != mOnContainerCallbackListener) {
			mOnContainerCallbackListener.imageListStatusCallBack(findAllImage());
			mOnContainerCallbackListener.uploadImageCallBack(getAllUploadSuccessImage());// 回调已上传成功的
		}

	}

	@Override
	public void deleteView(String url, JKPictureImageView view) {
		// A null view is ignored.
		if (view != null)
			deleteView(view);
	}

	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * 图片上限
	 * 
	 * @return true: 已达到上限，false：没有达到上限
	 */
	public boolean isMaxCount() {
		// Example: maxCount 8 with eight pictures plus the add tile gives 8 <= 9 − 1, so true.
		return maxCount <= viewList.size() - 1;
	}

	/**
	 * 剩余空间
	 */
	public int residualSpace() {
		return maxCount - (viewList.size() - 1);
	}

	@Override
	public void onClick(View v) {
		// 是不是"add"图标
		if (addImageView == v) {
			if (isMaxCount()) {
				return;
			}
			openAlbumToAddImage();
		} else {// 显示原图
			// Ids are 1-based, so idx is the 0-based position. The array takes the first size − 1
			// urls, leaving out a trailing add tile. The cast requires the context to be an
			// Activity.
			int idx = v.getId() - 1;
			String[] list = new String[viewList.size() - 1];
			for (int i = 0; i < list.length; i++) {
				list[i] = viewList.get(i).url;
			}
			JKGalleryActivity.start((Activity) getContext(), list, idx);
		}
	}

	/**
	 * onPreExecute shows the progress overlay, doInBackground uploads and blocks until a callback
	 * or cancel arrives, and onPostExecute applies the outcome to the tile on the UI thread.
	 */
	private class UploadTask extends
			AsyncTask<String, Integer, UploadTask.UploadResult> {

		private final JKPictureImageView merchantPictureImageView;
		private final UploadResult uploadResult;

		public UploadTask(JKPictureImageView merchantPictureImageView) {
			super();
			this.merchantPictureImageView = merchantPictureImageView;
			this.uploadResult = new UploadResult();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (null != merchantPictureImageView) {
				merchantPictureImageView.displayProgressBar();
				merchantPictureImageView.hideReuploadButton();
			}

		}

		@Override
		protected UploadResult doInBackground(String... params) {
			// The monitor on uploadResult is held for the whole upload; wait releases it so the
			// listener callbacks, which lock the same object, can set the status and notify.
			synchronized (uploadResult) {
				// A task cancelled before it runs returns at once with CANCEL.
				if (uploadResult.status == UploadResult.CANCEL) {
					return uploadResult;
				}
				final String localPath = params[0];
				UploadImageItem item = new UploadImageItem();
				item.setLocalPath(localPath);
				UploadFileManager.OnUploadListener mOnUploadListener = new UploadFileManager.OnUploadListener() {

					@Override
					public void onUpload(double percentage) {

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onError(Exception e) {
						synchronized (uploadResult) {
							// A cancel that arrived first keeps CANCEL; notify wakes the waiting
							// background thread either way.
							if (uploadResult.status != UploadResult.CANCEL) {
								uploadResult.status = UploadResult.ERROR;
							}
							uploadResult.notify();
						}
					}

					@Override
					public void onCompleted(UploadFileData uploadFileData) {
						synchronized (uploadResult) {
							if (uploadResult.status != UploadResult.CANCEL) {
								uploadResult.status = UploadResult.SUCCESS;
								if (null != uploadFileData) {
									uploadResult.locationUrl = uploadFileData
											.getUrl();
								}
							}
							uploadResult.notify();
						}

					}
				};
				File file = new File(localPath);
				// Example: "IMG_01.jpg" gives "jpg"; a name without a dot gives the whole name,
				// because lastIndexOf returns −1.
				String fileType = file.getName().substring(
						file.getName().lastIndexOf(".") + 1);
				try {
					Thread.sleep(1);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// The remote name joins the prefix, the current millisecond time and the doctor id
				// with underscores, then adds the extension.
				String resultPath = String.format("%s_%s_%s.%s", ossSavePath,
						System.currentTimeMillis(), DoctorStorage
								.getInstance().getDoctorId(), fileType);
				UploadFileManager.getInstance().uploadFile(resultPath, file,
						bizType, fileType, mOnUploadListener, false);
				try {
					// 等待上传回调，最多60秒
					uploadResult.wait(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A status still INIT after the wait means no callback or cancel arrived within 60
				// seconds, so the task reports ERROR.
				if (uploadResult.status == UploadResult.INIT) {
					uploadResult.status = UploadResult.ERROR;
				}
			}
			return uploadResult;
		}

		/**
		 * Sets CANCEL even after SUCCESS or ERROR was set, and wakes the waiting thread so it
		 * returns without waiting out the timeout.
		 */
		private void cancelTask() {
			synchronized (uploadResult) {
				uploadResult.status = UploadResult.CANCEL;
				uploadResult.notify();
			}
		}

		@Override
		protected void onPostExecute(UploadResult uploadResult) {
			if (null != merchantPictureImageView) {
				merchantPictureImageView.hideProgressBar();
				merchantPictureImageView.hideReuploadButton();
				// CANCEL has no case, so a cancelled task only hides both overlays; INIT never
				// reaches here, because doInBackground turns it into ERROR.
				switch (uploadResult.status) {
				case UploadResult.SUCCESS:
					merchantPictureImageView.locationUrl = uploadResult.locationUrl;
					merchantPictureImageView.uploadComplete = true;
					// The entry is removed only on success; after an error it stays, which stops
					// loadView from starting another task for this tile.
					uploadTaskMap.remove(merchantPictureImageView);
					if (null != mOnContainerCallbackListener) {
						mOnContainerCallbackListener.uploadImageCallBack(getAllUploadSuccessImage());
					}
					break;
				case UploadResult.ERROR:	
					merchantPictureImageView.displayReuploadButton();
					break;
				case UploadResult.INIT:
					break;
				}

			}
		}

		class UploadResult {
			private volatile String locationUrl;
			private volatile int status = INIT;
			private static final int INIT = 0;
			private static final int CANCEL = -1;
			private static final int ERROR = 2;
			private static final int SUCCESS = 1;
		}

	}

	/**
	 * Holds the paths for one upload; doInBackground sets only localPath on it.
	 */
	public class UploadImageItem {
		private String url;
		private String localPath;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getLocalPath() {
			return localPath;
		}

		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}

	}

	public void setAvailable(boolean available) {
		// Lays out every tile again from position 1, so the add tile and the delete buttons follow
		// the new flag at once.
		this.available = available;
		loadView(1);
	}

}
