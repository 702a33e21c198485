/*
 * Loads local photos and videos from the Android MediaStore in pages and keeps them in in-memory
 * caches that a picker can read back. A single instance is created eagerly and obtained through
 * getHelper, and it must be given a context through init before any query. It owns shared lists
 * and maps: buckets by id in the order first seen, images and videos by id, and paths mapped to
 * items. The page loaders add each new item to the global lists, the id maps and its bucket, and
 * reuse the cached item when an id was already loaded, so overlapping pages add no duplicates. The
 * combined image-and-video loaders merge both kinds into one list sorted newest first and report
 * where the next page should start.
 */
package com.alibaba.mobileim.ui.multi.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.WorkerThread;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.service.InetPush;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.ui.multi.media.ImageBucketDAO;
import com.alibaba.mobileim.ui.multi.media.ImageDAO;
import com.alibaba.mobileim.ui.multi.media.MediaDAOManager;
import com.alibaba.mobileim.ui.multi.media.MediaDAOType;
import com.alibaba.mobileim.ui.multi.media.VideoBucketDAO;
import com.alibaba.mobileim.ui.multi.media.VideoDAO;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.MemoryManager;
import com.alibaba.wxlib.config.StorageConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoChooseHelper {
	final String TAG = getClass().getSimpleName();
	
	
	/**
	 * Set only by the first init call and used by the DAO lookups and content resolver queries
	 * below.
	 */
	private Context applicationContext;
	/**
	 * Created in the static block, so getHelper does not return null.
	 */
	private static PhotoChooseHelper instance;
	public static PhotoChooseHelper getHelper(){
		return instance;
	}
	public static final String ALL_BUCKET_ID = "wx_all_bucket";

	public static final String VIDEO_BUCKET_ID = "wx_video_bucket";
	
	/**
	 * Paging sentinels: START_ID and START_DATE act as the exclusive upper bound of a first page,
	 * and END_DATE as the inclusive lower bound when no older limit is given. START_ID and
	 * START_DATE hold the same string, so either one marks a first page.
	 */
	public static final String START_ID = "9999999999";
	public static final String START_DATE = "9999999999";
	public static final String END_ID = "0";
	public static final String END_DATE = "0";
	public static final String VIDEO_BUCKET_NAME = "视频";
	/**
	 * Passed as a query parameter that each video's size must stay below. getVideosListBehindDate
	 * may overwrite it from configuration, and the new value then stays for later calls.
	 */
	public String MAX_VIDEO_SIEZ = "314572800000";
	/**
	 * Folder for generated video thumbnails; image queries exclude paths containing it, and the
	 * bucket query skips buckets whose display name matches it.
	 */
	public static final String VIDEO_DIR_NAME = "aliwxvideothumbnail";
	/**
	 * A column name the images provider does not have, used by hackGetTableName to make a query
	 * fail on purpose.
	 */
	public static final String FAKE_COLUMN_NAME = "fake_column_name";
	/**
	 * Table name that qualifies _id in the image thumbnail subquery; hackGetTableName replaces it
	 * only with a name listed in KOWN_IAMGE_TABLE_NAMES.
	 */
	public static String IMAGE_TABLE_NAME = "images";
	public static ArrayList<String> KOWN_IAMGE_TABLE_NAMES = new ArrayList<String>();
	static{
		KOWN_IAMGE_TABLE_NAMES.add("images");
		KOWN_IAMGE_TABLE_NAMES.add("images_no_locked");
		instance = new PhotoChooseHelper();
	}
	private PhotoChooseHelper(){
	
	}
	
	/**
	 * Keeps only the first context; later calls are ignored, even when they pass a different
	 * context.
	 */
	public void init(Context context){
		if (this.applicationContext == null) {
			this.applicationContext = context;
		}
		
	}

	/**
	 * Empties the bucket and item caches so the next loads rebuild them; unlike recycle, it keeps
	 * the selection and the bitmap cache.
	 */
	public synchronized void reset() {
		bucketList.clear();
		videoItemList.clear();
		imageItemList.clear();
		bucketMap.clear();
		imageItemMap.clear();
		videoItemMap.clear();
	
	}

	/**
	 * Clears the selection and evicts every cached bitmap if the cache exists, then empties the
	 * same bucket and item caches as reset.
	 */
	public synchronized void recycle(){
		mSelectedList.clear();
		if(mImageCache != null){
			mImageCache.evictAll();
		}
		bucketList.clear();
		bucketMap.clear();
		imageItemList.clear();
		videoItemList.clear();
		imageItemMap.clear();
		videoItemMap.clear();
	}
	
	
	/**
	 * Without a refresh, returns the live cached list as it stands, without locking. With a
	 * refresh, it queries image buckets with one row count each. Each unknown bucket is added and
	 * its newest image is loaded as a one-item page; a known bucket only has its count updated.
	 * The same is then done for the single video bucket, loading one video. The returned list is
	 * the shared field itself, not a copy.
	 */
	public List<ImageBucket> getImageAndVideoBucketList(boolean isRefresh) {
		if(!isRefresh){
			return bucketList;
		}
		synchronized (this) {
			String[] projection1 = {MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					  "count(_id)" +" as count" };
			ImageBucketDAO imageBucketDAO = (ImageBucketDAO)MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.IMAGEBUCKET);
			// The selection closes the parenthesis that wraps it in the WHERE clause and opens a
			// GROUP BY on bucket id, leaving the closing parenthesis to the wrapper. This makes
			// count(_id) yield one count per bucket, and the argument drops buckets named like the
			// thumbnail folder.
			String selection1 = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " not like ?) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
			List<ImageBucket> imageBuckets = imageBucketDAO.queryList(projection1, selection1,
					new String[]{VIDEO_DIR_NAME});
			for (ImageBucket bucket : imageBuckets) {
				if(bucketMap.get(bucket.getBucketId()) == null ){
					bucketMap.put(bucket.getBucketId(), bucket);
					bucketList.add(bucket);
					// Passing the bucket id limits the query to that bucket, and n = 1 fetches
					// just its newest image, which is also added to the bucket's image list.
					getImagesListBehindId(START_ID, 1, bucket.getBucketId(), null);
				}else{
					bucketMap.get(bucket.getBucketId()).setCount(bucket.getCount());
				}
			}
			
			//查询视频数
			String[] projection2 = {"count(*)" +" as count"};
			
			VideoBucketDAO videorBucketDAO = (VideoBucketDAO)MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.VIDEOBUCKET);
			ImageBucket videoBucket = videorBucketDAO.queryOne(projection2, null,null);
			
			// A newly seen video bucket triggers a one-video load covering everything from
			// START_DATE down to END_DATE.
			if(bucketMap.get(videoBucket.getBucketId()) == null) {
				bucketMap.put(videoBucket.getBucketId(), videoBucket);
				bucketList.add(videoBucket);
				getVideosListBehindDate(START_DATE, 1, (List<VideoItem>) null);
			}else{
				bucketMap.get(videoBucket.getBucketId()).setCount(videoBucket.getCount());
			}
		
			return bucketList;
		}
	}

	/**
	 * Removes the bucket from both the map and the list so they stay in step; an unknown id
	 * changes nothing.
	 */
	public void removeBucketbyId(String bucketId){
		ImageBucket bucket = bucketMap.remove(bucketId);
		if(bucket != null) bucketList.remove(bucket);
	}

	/**
	 * The index must lie between 0 and the list size, inclusive. An id already in the map is
	 * replaced there, while the old bucket stays in the list.
	 */
	public void addBucketbyId(int index ,String bucketId,ImageBucket bucket){
		bucketList.add(index,bucket);
		bucketMap.put(bucketId, bucket);
	}

	public ImageBucket getImageBucket(String bucketId) {
		if(bucketMap != null) return bucketMap.get(bucketId);
		return null;
	}

	/**
	 * Returns the shared live list, which every page load appends to and which reset or recycle
	 * clears.
	 */
	public List<ImageItem> getImageItemList() {
		return imageItemList;
	}

	public List<VideoItem> getVideoItemList() {
		return videoItemList;
	}
	
	private LruCache<String,Bitmap> mImageCache;
	
	/**
	 * Builds the bitmap cache on first use. Its budget, counted against sizeOf in bytes, is the
	 * larger of one sixth of the memory left after the VM allocation and native heap, and one
	 * sixteenth of the maximum. For example, max 1600, vm 400 and native heap 200 give max(1000 /
	 * 6, 1600 / 16) = max(166, 100) = 166.
	 */
	public  LruCache<String,Bitmap> getImageCache(){
		if(mImageCache == null){
			long max = MemoryManager.getMaxMem();
			long nativeHeap = MemoryManager.getNativeHeapSize();
			long vm = MemoryManager.getVMAlloc();
			int memCacheSize = (int)(Math.max((max-vm-nativeHeap)/6, max/16));
			WxLog.d("test", "memCacheSize:"+memCacheSize);
			mImageCache = new LruCache<String,Bitmap>(memCacheSize){
				@SuppressLint("NewApi")
				@Override
				protected int sizeOf(String key, Bitmap value) {	// 每加入一个bitmap的时候会调用该方法
					int length = 0;
					// Bitmap.getByteCount exists only from API 12, so older releases compute the
					// same byte size as row bytes times height.
					if(Build.VERSION.SDK_INT < 12){
						length = value.getRowBytes()*value.getHeight();
					}else{
						length = value.getByteCount();
					}
					return length;
				}
			};
		}
		return mImageCache;
	}
	
	/**
	 * Live selection list handed out to callers; among the methods here, only recycle clears it.
	 */
	private List<String> mSelectedList  = new ArrayList<String>();
	public List<String> getSelectedList() {
		return mSelectedList;
	}
	/**
	 * Reads the path recorded in originPicMap during image loading; returns null for paths not yet
	 * loaded.
	 */
	public String getThumbnailPic(String key){
		return originPicMap.get(key);
	}
	
	/**
	 * Loads one mixed page: up to imageMaxSingleRequestCount images with ids below imageId, plus
	 * the videos in the same time span. Both are appended to resultList, which is then sorted
	 * newest first by dateAdded. When no images remain, videos continue from the date of the last
	 * cached video, or from the newest video if none is cached. If lastImageId has a slot, it
	 * receives the id to pass as imageId for the next page.
	 */
	@WorkerThread
	public List<ImageItem> getImagesAndVideoListBehindId(String imageId, int imageMaxSingleRequestCount,
                                                         int videoMaxSingleRequestCount, List<ImageItem> resultList, String[] lastImageId) {
		List<ImageItem> imageItemList = new ArrayList<ImageItem>();
		List<VideoItem> videoItemList = new ArrayList<VideoItem>();
		// Images are paged by id, not by date, so the video range below is derived from the dates
		// of this page's images.
		getImagesListBehindId(imageId, imageMaxSingleRequestCount, imageItemList);
		resultList.addAll(imageItemList);
		
		if(imageItemList.isEmpty()){
			String lastDate = START_DATE;
			if(!this.videoItemList.isEmpty()){
				lastDate = this.videoItemList.get(this.videoItemList.size()-1).dateAdded;
			}
			//已经取完照片，从已加载的最后一个视频的时间之后继续加载videoItem
			getVideosListBehindDate(lastDate,videoMaxSingleRequestCount,videoItemList);
		}else{
			String startDate = START_DATE;
			// On the first page the upper bound stays START_DATE, so videos newer than every image
			// are included. Otherwise videos run from the last image's date (inclusive) to the
			// first image's date (exclusive); for example, a page whose images run from 900 to 800
			// loads videos with 800 <= date < 900.
			if(!TextUtils.equals(imageId, START_DATE)){
				//非第一页，只加载本页第一张和最后一张图片时间之间的视频
				startDate = imageItemList.get(0).dateAdded;
			}
		    getVideosListBehindDate(imageItemList.get(imageItemList.size()-1).dateAdded,startDate,videoMaxSingleRequestCount,videoItemList);
		}
		
		resultList.addAll(videoItemList);
		
		// Parses dateAdded as a long and compares right to left, so larger values come first. The
		// sort also reorders any items the caller already had in resultList.
		Collections.sort(resultList, new Comparator<ImageItem>() {
			public int compare(ImageItem left,ImageItem right){
				return Long.valueOf(right.dateAdded).compareTo(Long.valueOf(left.dateAdded));
			}
		});
		// The last image id of this page becomes the next upper id bound; with no images, the
		// input id is kept so the next call resumes from the same point.
		if(lastImageId != null && lastImageId.length > 0) {
			if(!imageItemList.isEmpty()){
				lastImageId[0] = imageItemList.get(imageItemList.size()-1).getImageId();
			}else{
				lastImageId[0] = imageId;
			}
		}
		return resultList;
	}
	
	/**
	 * Date-based variant: loads up to imageMaxSingleRequestCount images modified before date. Only
	 * when no images come back does it load videos from date down to END_DATE, then it sorts
	 * resultList newest first. Videos are not mixed in while images remain.
	 */
	@WorkerThread
	public List<ImageItem> getImagesAndVideoListBehindDate(String date, int imageMaxSingleRequestCount,
                                                           int videoMaxSingleRequestCount, List<ImageItem> resultList, String[] lastDate) {
		List<ImageItem> imageItemList = new ArrayList<ImageItem>();
		List<VideoItem> videoItemList = new ArrayList<VideoItem>();
		getImagesListBehindDate(date, imageMaxSingleRequestCount, imageItemList);
		resultList.addAll(imageItemList);
		if(imageItemList.isEmpty()){
			//已经取完照片，加载videoItem
			getVideosListBehindDate(date,videoMaxSingleRequestCount,videoItemList);
		}else{
			imageItemList.get(imageItemList.size()-1);
		}
		resultList.addAll(videoItemList);
		Collections.sort(resultList, new Comparator<ImageItem>() {
			public int compare(ImageItem left,ImageItem right){
				return Long.valueOf(right.dateAdded).compareTo(Long.valueOf(left.dateAdded));
			}
		});
		// The cursor array is filled only when it has at least two slots. Slot 0 takes the last
		// image's date, or the last video's date when no image came back, and slot 1 takes the
		// last video's date. A slot with nothing new keeps its previous value.
		if(lastDate != null && lastDate.length > 1) {
			if(!imageItemList.isEmpty()){
				lastDate[0] = imageItemList.get(imageItemList.size()-1).dateAdded;
			}else if(!videoItemList.isEmpty()){
				lastDate[0] = videoItemList.get(videoItemList.size()-1).dateAdded;
			}
			if(!videoItemList.isEmpty()){
				lastDate[1] = videoItemList.get(videoItemList.size()-1).dateAdded;
			}
		}
		return resultList;
	}
	
	/**
	 * 判断是否为视频对象,不为视频对象，返回空，否则，返回视频对象
	 */
	public VideoItem isVideoItem(String url){
		// Looks the URL up as a thumbnail path in videoItemPicList; returns null while no videos
		// are cached or when the URL is not the thumbnail of a loaded video.
		if(videoItemList == null || videoItemList.isEmpty()){
			return null;
		}
		
		if(videoItemPicList == null || videoItemPicList.isEmpty()){
			return null;
		}
		if(videoItemPicList.containsKey(url)){
			return videoItemPicList.get(url);
		}else {
			return null ;
		}
	}
	
	/**
	 * Keyed by image file path and read by getThumbnailPic; neither reset nor recycle clears it.
	 */
	private HashMap<String, String> originPicMap = new HashMap<String,String>();
	private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	private List<ImageItem> imageItemList = new ArrayList<ImageItem>();
	private List<VideoItem> videoItemList = new ArrayList<VideoItem>();
	
	/**
	 * LinkedHashMap keeps buckets in the order first seen, which matches bucketList.
	 */
	private Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
	/**
	 * Maps a video thumbnail path to its item, for isVideoItem.
	 */
	private HashMap<String, VideoItem> videoItemPicList = new HashMap<String, VideoItem>();
	private HashMap<String, ImageItem> imageItemMap = new HashMap<String, ImageItem>();
	/**
	 * Keyed by video id as a string; the values are VideoItem instances stored under their
	 * ImageItem supertype and cast back when reused.
	 */
	private HashMap<String, ImageItem> videoItemMap = new HashMap<String, ImageItem>();
	
	
	/**
	 * Correlated subquery for the video projection: takes the first videothumbnails path whose
	 * video_id equals the outer row's video._id and names it thumbnailpath.
	 */
	private String createVideoThumbnailSql() {

		return new StringBuilder().append("(SELECT ").append("th")
				.append(".").append(MediaStore.Video.VideoColumns.DATA)
				.append(" FROM videothumbnails as ").append("th")
				.append(" where ").append("th").append(".")
				.append(MediaStore.Video.Thumbnails.VIDEO_ID).append("=video.")
				.append(MediaStore.Video.Media._ID)
				.append(" limit 1) as ")
				.append("thumbnailpath").toString();
	}

	

	/**
	 * Loads up to count videos modified before startDate from all buckets, with END_DATE as the
	 * lower bound.
	 */
	@WorkerThread
	public void getVideosListBehindDate(String startDate,int count,List<VideoItem> resultList) {
		getVideosListBehindDate(END_DATE,startDate,count,ALL_BUCKET_ID,resultList);
	}

	/**
	 * Same as above, with an explicit inclusive lower bound endDate.
	 */
	@WorkerThread
	public void getVideosListBehindDate(String endDate,String startDate,int count,List<VideoItem> resultList) {
		getVideosListBehindDate(endDate,startDate,count,ALL_BUCKET_ID,resultList);
	}

	/**
	 * Queries videos with endDate <= DATE_MODIFIED < startDate and size below MAX_VIDEO_SIEZ,
	 * newest first and at most count rows, optionally from one bucket. Each new row becomes a
	 * VideoItem added to the caller's list if given, the global video list, the id map, the
	 * thumbnail map and the video bucket. The video bucket is created on first use.
	 */
	@WorkerThread
	public void getVideosListBehindDate(String endDate,String startDate,int count,String bucketId,List<VideoItem> resultList) {
		//本地配置打开则修改视频大小限制
		try {
			if (ConfigUtils.enableVideoSizeLimitInQianiu(InetPush.getInstance().getWxContext().getId())) {
				MAX_VIDEO_SIEZ = "31457280";
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		long startTime = System.currentTimeMillis();
		String[] projection = {
				  MediaStore.Video.Media._ID,
				  MediaStore.Video.Media.TITLE,
				  MediaStore.Video.VideoColumns.ALBUM,
				  MediaStore.Video.VideoColumns.ARTIST,
				  MediaStore.MediaColumns.DISPLAY_NAME,
				  MediaStore.MediaColumns.MIME_TYPE,
				  MediaStore.MediaColumns.DATA,
				  MediaStore.Video.VideoColumns.DURATION,
				  MediaStore.MediaColumns.SIZE,
				  MediaStore.MediaColumns.DATE_MODIFIED,
				  createVideoThumbnailSql()
		};

		VideoDAO videoDao = (VideoDAO)MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.VIDEO);
		List<VideoVO> result = null;
		if(ALL_BUCKET_ID.equals(bucketId)){
			result = videoDao.queryList(projection,
					MediaStore.MediaColumns.DATE_MODIFIED + "<? and "+ MediaStore.MediaColumns.DATE_MODIFIED + ">=? and ?>" + MediaStore.MediaColumns.SIZE, 
					new String[]{startDate,endDate,MAX_VIDEO_SIEZ},MediaStore.MediaColumns.DATE_MODIFIED + " desc limit "+ count);
		}else{
			result = videoDao.queryList(projection,
					MediaStore.Video.Media.BUCKET_ID + "=? and "+MediaStore.MediaColumns.DATE_MODIFIED + "<? and "+ MediaStore.MediaColumns.DATE_MODIFIED + ">=? and ?>" + MediaStore.MediaColumns.SIZE, 
					new String[]{bucketId,startDate,endDate,MAX_VIDEO_SIEZ},MediaStore.MediaColumns.DATE_MODIFIED + " desc limit "+ count);
		}
		
		if(result != null && !result.isEmpty()){
			for(VideoVO vo:result){
				// A video already loaded is reused as is and is not added to the shared caches
				// again.
				if(videoItemMap.get(vo.id + "") != null) {
					if(resultList != null) resultList.add((VideoItem) videoItemMap.get(vo.id + ""));
					continue;
				}
				
				// When the provider gives no thumbnail path, or the file is gone, one is requested
				// from MediaStore. A video still without a path is skipped entirely and appears in
				// no list.
				if(TextUtils.isEmpty(vo.thumbnailPath) || !new File(vo.thumbnailPath).exists()){
					vo.thumbnailPath = createThumbnailForVideo(vo);
				}
				
				VideoItem item = new VideoItem();
				if(!TextUtils.isEmpty(vo.thumbnailPath)){
					videoItemPicList.put(vo.thumbnailPath, item);
					item.setImageId(vo.id + "");
					item.setImagePath(vo.thumbnailPath);
					item.setThumbnailPath(vo.thumbnailPath);
					item.setVideoPath(vo.path);
					item.setDuration(vo.duration);
					item.setSize(vo.size);
					// The date falls back from the provider value to the file's modification time
					// in seconds (for example, 1500000 ms gives 1500), and finally to START_DATE,
					// which sorts such items first.
					if(!TextUtils.isEmpty(vo.dateAdd)){
						item.setDateAdded(vo.dateAdd);
					}else if(!TextUtils.isEmpty(vo.path) && new File(vo.path).exists()){
						item.setDateAdded(new File(vo.path).lastModified() / 1000 + "");
					}else{
						item.setDateAdded(START_DATE);
					}
					if(resultList != null)	resultList.add(item);
					
					// VIDEO_BUCKET_ID is this class's own id for all videos, so every video joins
					// one bucket whatever its folder.
					if(bucketMap.get(VIDEO_BUCKET_ID) == null){
						ImageBucket bucket = new ImageBucket();
						bucket.setBucketId(VIDEO_BUCKET_ID);
						bucket.setImageList(new ArrayList<ImageItem>());
						bucket.setBucketName(VIDEO_BUCKET_NAME);
						bucketMap.put(VIDEO_BUCKET_ID, bucket);
						bucketList.add(bucket);
					}
					bucketMap.get(VIDEO_BUCKET_ID).getImageList().add(item);
					videoItemList.add(item);
					videoItemMap.put(item.getImageId(), item);
				}
			}
		}
		long endTime = System.currentTimeMillis();
		WxLog.i(TAG, "getVideosListBehindDate spend time=" + (endTime - startTime) + " where endDate=" + endDate
				+ ",startDate="+ startDate + ",pageCount=" + count + ",buckeId=" + bucketId
				+ "bucketName=" + VIDEO_BUCKET_NAME
				+ ",get=" + ( result != null ? result.size() : 0));
	}

	/**
	 * Returns the thumbnail folder under the storage base path, creating it and any missing
	 * parents first; the mkdirs result is not checked.
	 */
	private String checkThumbnailDirExists(){
		String dir = StorageConstant.getBasePath()
				+ "/file/" + VIDEO_DIR_NAME;
		if(!new File(dir).exists()){
			new File(dir).mkdirs();
		}
		return dir;
	}
	
	/**
	 * Asks MediaStore for the mini thumbnail, which lets the provider generate and record one,
	 * then reads the stored path for this video id from the thumbnail table. Returns that path
	 * only if the file exists, and null in every other case, including any Exception or Error. The
	 * decoded bitmap is only a side effect; it is recycled and the cursor closed in finally.
	 */
	public String createThumbnailForVideo(VideoVO vo){
		String url = null;
		Bitmap bitmap = null;
		Cursor cr = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;   //Disable Dithering mode  
		// RGB_565 without dithering keeps the discarded bitmap small.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		try{
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(applicationContext.getContentResolver(),
					vo.id,MediaStore.Video.Thumbnails.MINI_KIND,opts);
			cr = applicationContext.getContentResolver().query(
					MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.VideoColumns.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + vo.id, null, MediaStore.Video.Thumbnails.VIDEO_ID + " desc limit 1");
			if(cr.moveToFirst()){
				url = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
				if(!TextUtils.isEmpty(url) && new File(url).exists()){
					WxLog.i(TAG,"缩略图创建成功 " + url);
					return url;
				}
			}
		} catch (Exception e) {
			WxLog.i(TAG,"缩略图创建失败,e=" + e.toString());
		} catch (Error e) {
			WxLog.i(TAG,"缩略图创建失败,e=" + e.toString());			
		}finally{
			if(bitmap != null){
				bitmap.recycle();
				bitmap = null;
			}
			if(cr != null) {
				cr.close();
				cr = null;
			}
		}
		return null;
	}
	
	/**
	 * Builds the file name with WXUtil.getMD5FileName from "video" plus id plus duration, so the
	 * same id and duration map to the same file. An existing file is returned without decoding.
	 * Otherwise a mini-kind frame is decoded from the video path and saved. Null is returned if
	 * decoding or saving fails or throws, and the bitmap is recycled either way.
	 */
	private String createThumbnailForVideo(VideoVO vo,String dir){
		String url = dir + "/" + WXUtil.getMD5FileName("video" + vo.id + vo.duration) + ".jpg";
		if(new File(url).exists()){
			return url;
		}
		long time = System.currentTimeMillis();
		WxLog.i(TAG,"开始缩略图创建,url=" + vo.path);
		Bitmap bitmap = null;
		
		try{
			bitmap = ThumbnailUtils.createVideoThumbnail(vo.path,MediaStore.Video.Thumbnails.MINI_KIND);
		
			if(bitmap == null || !IMImageUtils.saveBitmap2Path(bitmap,url)){
				WxLog.i(TAG,"缩略图创建失败");
				return null;
			}else{
				WxLog.i(TAG,"缩略图创建成功,time=" + (System.currentTimeMillis() - time));
			}
		
		} catch (Exception e) {
			WxLog.i(TAG,"缩略图创建失败,e=" + e.toString());
			return null;
		} catch (Error e) {
			WxLog.i(TAG,"缩略图创建失败,e=" + e.toString());
			return null;
		}finally{
			if(bitmap != null){
				bitmap.recycle();
				bitmap = null;
			}
		}
		return url;
	}
	
	
	
	/**
	 * Builds the thumbnail column once and caches it in the static ImageThumbnailSql, so the table
	 * probe runs only on the first call per process. When the table-qualified _id column works,
	 * the column is a subquery taking the first thumbnails path for the image's _id. Otherwise _id
	 * itself is aliased as thumbnailpath, so the projection keeps the same column name.
	 */
	@WorkerThread
	private String createImageThumbnailSql() {
		
		if(!TextUtils.isEmpty(ImageThumbnailSql)) return ImageThumbnailSql;
		if(isTableNameImagesValid()){
			ImageThumbnailSql = "(SELECT th."
					+ MediaStore.Images.Thumbnails.DATA 
					+ " FROM thumbnails as th" + " where "
					+ "th" + "."
					+ MediaStore.Images.Thumbnails.IMAGE_ID
					+ "=" + IMAGE_TABLE_NAME + "." + MediaStore.Images.Media._ID
					+ " limit 1) as " + "thumbnailpath";
		}else{
			ImageThumbnailSql = MediaStore.Images.Media._ID + " as " + "thumbnailpath";
		}
		WxLog.i(TAG, "createImageThumbnailSql ImageThumbnailSql="+ImageThumbnailSql);
		return ImageThumbnailSql;
		
	}
	/**
	 * Cached across instances and not cleared by reset or recycle.
	 */
	private static String ImageThumbnailSql = "";
	
	/**
	 * Probes whether the images provider accepts a column qualified as images._id. A null context
	 * counts as valid. A query that throws, or that returns no rows as with an empty library,
	 * counts as invalid.
	 */
	@WorkerThread
	private boolean isTableNameImagesValid(){
		boolean ret = false;
		if(applicationContext == null) return true;
		Cursor cursor = null;
		try {
			cursor = applicationContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				    new String[] { "images." + MediaStore.Images.Media._ID }, null, null, MediaStore.Images.Media._ID + " limit " + 1);
			if(cursor.getCount() > 0){
				WxLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=true");
				ret = true;
			}else{
				WxLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=false");
				ret = false;
			}	
		} catch (final Exception e) {
			WxLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=false");
			ret = false;
		} catch (final Error e) {
			WxLog.i(TAG, "createImageThumbnailSql isTableNameImagesValid=false");
			ret = false;
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		
		return ret;
	}
	
	/**
	 * 查询一个不存在的列，从异常信息中解析出图片表名
	 */
	@WorkerThread
	private String hackGetTableName(){
		// Queries a column that does not exist, expecting the exception text to contain the
		// generated SQL, and takes the first word after "FROM " as the table name. For example,
		// "SELECT fake_column_name FROM images_no_locked WHERE" yields images_no_locked. A null
		// context, a query that does not throw, an Error, or text that cannot be parsed leaves
		// IMAGE_TABLE_NAME unchanged and returns it.
		if(applicationContext == null) return IMAGE_TABLE_NAME;
		String strWithTableName = null;
		String tableName = IMAGE_TABLE_NAME;
		Cursor cursor = null;
		try {
		
			cursor = applicationContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		    new String[] { FAKE_COLUMN_NAME }, null, null, MediaStore.Images.Media._ID + " limit " + 1);
			if(cursor != null){
				return tableName;
			}	
		} catch (Exception e) {
			strWithTableName = e.toString();
			WxLog.i(TAG, "hackGetTableName strWithTableName=" + strWithTableName);
			if(TextUtils.isEmpty(strWithTableName)) return IMAGE_TABLE_NAME;
			String[] words  = strWithTableName.split("FROM ");
			if(words == null || words.length<2) return IMAGE_TABLE_NAME;
			String words1 =  words[1];	
			if(TextUtils.isEmpty(words1)) return IMAGE_TABLE_NAME;
			String[] words2 =words1.split(" ");
			if(words2 == null || words2.length<=0) return IMAGE_TABLE_NAME;
			String thisTableName = words2[0];
			WxLog.i(TAG, "hackGetTableName tableName=" + thisTableName);
			if(TextUtils.isEmpty(thisTableName)) return IMAGE_TABLE_NAME;
			// A parsed name is stored only if it is a known name and the follow-up query on the
			// current table-qualified _id returns at least one row.
			if(!KOWN_IAMGE_TABLE_NAMES.contains(thisTableName)) return IMAGE_TABLE_NAME;
			cursor = this.applicationContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				    new String[] { IMAGE_TABLE_NAME + "." + MediaStore.Images.Media._ID }, null, null, MediaStore.Images.Media._ID + " limit " + 1);
			if(cursor.getCount() > 0){
				IMAGE_TABLE_NAME = thisTableName;
			}
			tableName = IMAGE_TABLE_NAME;
		} catch (final Error e) {
			return IMAGE_TABLE_NAME;
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		
		return tableName;
	}
	
	/**
	 * Returns up to n newest images by id across all buckets; START_DATE holds the same value as
	 * START_ID, so it works as the first-page id bound.
	 */
	@WorkerThread
	public synchronized List<ImageItem> getNewestNImages(int n){
		List<ImageItem> resultList = new ArrayList<ImageItem>();
		String dateModified = PhotoChooseHelper.START_DATE;
		getImagesListBehindId(dateModified, n, resultList);
		WxLog.i(TAG, "getNewestNImages n="+n+",result count="+resultList.size());
		return resultList;
	}
	
	/**
	 * Loads up to n images with _id below id, highest id first, optionally from one bucket,
	 * excluding paths that contain the thumbnail folder name. Each uncached image becomes an
	 * ImageItem that goes to the caller's list if given, the global list, the id map, originPicMap
	 * and its bucket. Callers page by passing the last returned id back as id.
	 */
	@WorkerThread
	public synchronized void getImagesListBehindId(String id,
                                                   int n,String bucketId, List<ImageItem> resultList) {
		long startTime = System.currentTimeMillis();
		String[] projection = {
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.ORIENTATION,
				MediaStore.Images.Media.DATE_MODIFIED,
				createImageThumbnailSql() };
		ImageDAO imageDao = (ImageDAO)MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.MEDIA_ALL);
		List<MediaVO> result = null;
		if(ALL_BUCKET_ID.equals(bucketId)){
			result = imageDao.queryList(projection,
					MediaStore.Images.Media._ID + "<? and "+ MediaStore.Images.Media.DATA + " not like ?", 
					new String[]{id,"%"+VIDEO_DIR_NAME+"%"},MediaStore.Images.Media._ID + " desc limit "+ n);
		}else{
			result = imageDao.queryList(projection,
					MediaStore.Images.Media.BUCKET_ID + "=? and "+ MediaStore.Images.Media._ID + "<? and "+ MediaStore.Images.Media.DATA + " not like ?", 
					new String[]{bucketId,id,"%"+VIDEO_DIR_NAME+"%"},MediaStore.Images.Media._ID + " desc limit "+ n);
		}
		
		if(result != null && !result.isEmpty()){
			for(MediaVO vo:result){
				// Reusing the cached item keeps the bucket lists and the global list free of
				// duplicates when pages overlap.
				if(imageItemMap.get(vo.id) != null) {
					if(resultList != null) resultList.add(imageItemMap.get(vo.id));
					continue;
				}
				ImageItem item = new ImageItem();
				item.setImageId(vo.id);
				item.setImagePath(vo.path);
				item.setOrientation(vo.orientation);
				
				// Date fallback: the provider value, else the file's modification time in seconds,
				// else START_DATE.
				if(!TextUtils.isEmpty(vo.dateAdded)){
					item.setDateAdded(vo.dateAdded);
				}else if(!TextUtils.isEmpty(vo.path) && new File(vo.path).exists()){
					item.setDateAdded(new File(vo.path).lastModified() / 1000 + "");
				}else{
					item.setDateAdded(START_DATE);
				}
				// With no thumbnail path, the full image path stands in as the thumbnail.
				if(!TextUtils.isEmpty(vo.thumbnailPath)){
					item.setThumbnailPath(vo.thumbnailPath);
				}else{
					item.setThumbnailPath(vo.path);
				}
				originPicMap.put(vo.path, item.getImagePath());
				// Rows without a bucket id join no bucket but are still cached and returned.
				if(!TextUtils.isEmpty(vo.bucketId)){
					if(bucketMap.get(vo.bucketId) == null){
						ImageBucket bucket = new ImageBucket();
						bucket.setBucketId(vo.bucketId);
						bucket.setImageList(new ArrayList<ImageItem>());
						bucket.setBucketName(vo.bucketName);
						bucketMap.put(vo.bucketId, bucket);
						bucketList.add(bucket);
					}
					bucketMap.get(vo.bucketId).getImageList().add(item);
				}
				if(resultList != null) resultList.add(item);
				imageItemMap.put(item.getImageId(), item);
				imageItemList.add(item);
			}
		}
		long endTime = System.currentTimeMillis();
		logImageResultId(startTime, endTime, id, n, bucketId, result);
	}

	/**
	 * Logs timing, bounds and counts. With ALL_BUCKET_ID, the lookup finds no bucket unless one
	 * was stored under that id, so the name and size print as null and 0. Any exception thrown
	 * while logging is swallowed.
	 */
	private void logImageResultId(long startTime, long endTime, String id, int n, String bucketId,
			List<MediaVO> result) {
		try {
			ImageBucket bucket = bucketMap.get(bucketId);
			WxLog.i(TAG, "getImagesListBehindId spend time=" + (endTime - startTime) 
					+ " where id=" + id + ",pageCount=" + n + ",buckeId=" + bucketId + ",bucketName=" + (bucket != null ? bucket.getBucketName() : null)
					+ ",get=" + (result != null ? result.size() : 0)
					+ ",current size=" + (bucket != null ? bucket.getImageList().size() : 0));
		} catch (Exception e) {
			WxLog.i(TAG, "logImageResult e=" + e.toString());
		}
	}

	/**
	 * All-bucket form of the id-paged loader.
	 */
	@WorkerThread
	public void getImagesListBehindId(String id, int n, List<ImageItem> resultList) {
		getImagesListBehindId(id,n,ALL_BUCKET_ID,resultList);
	}

	/**
	 * Same caching as getImagesListBehindId, but paged by DATE_MODIFIED: rows modified strictly
	 * before date, newest first, at most n, optionally from one bucket.
	 */
	@WorkerThread
	public synchronized void getImagesListBehindDate(String date,int n,String bucketId,List<ImageItem> resultList) {
		long startTime = System.currentTimeMillis();
		String[] projection = {
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.ORIENTATION,
				MediaStore.Images.Media.DATE_MODIFIED,
				createImageThumbnailSql() };
		ImageDAO imageDao = (ImageDAO)MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.MEDIA_ALL);
		List<MediaVO> result = null;
		if(ALL_BUCKET_ID.equals(bucketId)){
			result = imageDao.queryList(projection,
					MediaStore.Images.Media.DATE_MODIFIED + "<? and "+ MediaStore.Images.Media.DATA + " not like ?", 
					new String[]{date,"%"+VIDEO_DIR_NAME+"%"},MediaStore.Images.Media.DATE_MODIFIED + " desc limit "+ n);
		}else{
			result = imageDao.queryList(projection,
					MediaStore.Images.Media.BUCKET_ID + "=? and "+ MediaStore.Images.Media.DATE_MODIFIED + "<? and "+ MediaStore.Images.Media.DATA + " not like ?", 
					new String[]{bucketId,date,"%"+VIDEO_DIR_NAME+"%"},MediaStore.Images.Media.DATE_MODIFIED + " desc limit "+ n);
		}
		
		
		
		if(result != null && !result.isEmpty()){
			for(MediaVO vo:result){
				if(imageItemMap.get(vo.id) != null) {
					if(resultList != null) resultList.add(imageItemMap.get(vo.id));
					continue;
				}
				ImageItem item = new ImageItem();
				item.setImageId(vo.id);
				item.setImagePath(vo.path);
				item.setOrientation(vo.orientation);
				if(!TextUtils.isEmpty(vo.dateAdded)){
					item.setDateAdded(vo.dateAdded);
				}else if(!TextUtils.isEmpty(vo.path) && new File(vo.path).exists()){
					item.setDateAdded(new File(vo.path).lastModified() / 1000 + "");
				}else{
					item.setDateAdded(START_DATE);
				}
				if(!TextUtils.isEmpty(vo.thumbnailPath)){
					item.setThumbnailPath(vo.thumbnailPath);
				}else{
					item.setThumbnailPath(vo.path);
				}
				originPicMap.put(vo.path, item.getImagePath());
				if(!TextUtils.isEmpty(vo.bucketId)){
					if(bucketMap.get(vo.bucketId) == null){
						ImageBucket bucket = new ImageBucket();
						bucket.setBucketId(vo.bucketId);
						bucket.setImageList(new ArrayList<ImageItem>());
						bucket.setBucketName(vo.bucketName);
						bucketMap.put(vo.bucketId, bucket);
						bucketList.add(bucket);
					}
					bucketMap.get(vo.bucketId).getImageList().add(item);
				}
				if(resultList != null) resultList.add(item);
				imageItemMap.put(item.getImageId(), item);
				imageItemList.add(item);
			}
		}
		long endTime = System.currentTimeMillis();
		logImageResultTime(startTime, endTime, date, n, bucketId, result);
	}

	/**
	 * Same logging as logImageResultId, for the date-paged loader.
	 */
	private void logImageResultTime(long startTime, long endTime, String date, int n, String bucketId,
			List<MediaVO> result) {
		try {
			ImageBucket bucket = bucketMap.get(bucketId);
			WxLog.i(TAG, "getImagesListBehindDate spend time=" + (endTime - startTime) 
					+ " where date=" + date + ",pageCount=" + n + ",buckeId=" + bucketId + ",bucketName=" + (bucket != null ? bucket.getBucketName() : null)
					+ ",get=" + (result != null ? result.size() : 0)
					+ ",current size=" + (bucket != null ? bucket.getImageList().size() : 0));
		} catch (Exception e) {
			WxLog.i(TAG, "logImageResult e=" + e.toString());
		}
	}

	/**
	 * All-bucket form of the date-paged loader.
	 */
	@WorkerThread
	public void getImagesListBehindDate(String date,int n,List<ImageItem> resultList) {
		getImagesListBehindDate(date,n,ALL_BUCKET_ID,resultList);
	}

	
}
