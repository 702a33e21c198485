/*
 * Runs the gallery screen for JKGalleryActivity. init binds the views, reads the image URLs from
 * the intent, attaches a JKGalleryPageViewAdapter to the ViewPager, and wires the save,
 * view-original and back controls. When a CombineImageUrls array of the same length is supplied, a
 * page may show its big URL and offer a view-original button. Originals already viewed are
 * remembered per objectKey in SharedPreferences. curPos and total are shared by the page
 * callbacks, the counter text and saving. Saving asks for storage permission, then an AsyncTask
 * writes the current page as a JPEG and asks the media scanner to index it.
 */
package com.taobao.ecoupon.gallery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.briretec.ahpermission.AhPermissionUtil;
import com.briretec.client.uicore.R;
import com.taobao.selvodor.album.data.CombineImageUrls;
import com.taobao.ecoupon.view.JKGalleryViewPager;
import com.taobao.ecoupon.view.JKSavePictureDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

public class JKGalleryModel implements View.OnClickListener, 
		AdapterView.OnItemSelectedListener,ViewPager.OnPageChangeListener,
		JKGalleryPageViewAdapter.ImageClickListener{

	public static final String KEY_PIC_URLS = "selvodor_pic_urls";
	public static final String KEY_CLICK_POS = "selvodor_pic_pos";

	public static final String KEY_COMBINE_PIC_URLS = "selvodor_combine_pic_urls";

	/**
	 * Never assigned, so it is 0, and isUploadBigUrl is true only for compressType 0.
	 */
	private static int UPLOAD_BIG_URL;
	private static int UPLOAD_ORIGIN_URL = 1;

	private static final boolean ENABLE_ENCRYPT_WATER_MARK = false;
	
	/**
	 * used in imagebrowser, 
	 * key of image url string, urls separated by ';'
	 */
	public static final String KEY_PIC_STRING = "imageUrlStr";
	
	/**
	 * used in imagebrowser, 
	 * 开启大图页面时，图片所处位置的索引
	 */
	public static final String KEY_IMAGE_SELECTED_INDEX = "imageSelectedIndex";
	/**
	 * 记录已查看原图标记的SharedPreferences名
	 */
	public static final String KEY_ORIGIN_IMAGE_PIC = "OriginImageCheck";
	
	public final static int MSG_REFRESH_TITLE = 101;

	/**
	 * Appended by getSavePicPath to the DCIM directory it picks.
	 */
	private final static String PIC_FOLDER = "/SelvodorPic";
	private final static String DCIM_FOLDER = "/DCIM";
	private static final long serialVersionUID = 1L;



	private ImageView ivSaveBtn;
	private TextView mTextView;

	private View mActionBar;

	private String[] picUrls;
	private  CombineImageUrls[] combinePicUrls;
	/**
	 * Maps a page index to whether its view-original button should show; filled by
	 * preProcessPicUrls and set to false by checkOriginPic.
	 */
	private HashMap<Integer, Boolean> checkBtnNeedsShow;
	private JKGalleryPageViewAdapter adapter;
	private SaveImageTask saveTask;
	private ViewPager pageView;
	private Activity activity;
	/**
	 * curPos is the page shown; total is picUrls.length once initDatas has run.
	 */
	private int curPos, total;
	private TextView tvCheckOriginPic;
	private ScrollView bottom_mScrollView;
	private TextView bottom_tv_content;
	private TextView bottom_tv_index;
	private TextView bottom_tv_user_name;
	/**
	 * Set by onDestroy; once true, a finishing save task shows no toast.
	 */
	boolean bRelease = false;

	/**
	 * Overwritten with the target directory on every save.
	 */
	String path="";

	/**
	 * The argument is not kept; activity is only set by init.
	 */
	public JKGalleryModel(Activity activity) {
	}

	public void onDestroy() {
		bRelease = true;
	}


	@SuppressLint("ClickableViewAccessibility")
	public void init(Activity activity) {
		// Order matters: initView must find the pager and buttons before initDatas uses them, and
		// initActionBar expects a JKGalleryActivity.
		this.activity = activity;
		initView();
		initDatas();
		initActionBar();
	}

	private void initDatas() {
		Intent intent = activity.getIntent();
		if (null == intent) {
			return;
		}

		// KEY_CLICK_POS wins when present; otherwise the index comes from
		// KEY_IMAGE_SELECTED_INDEX, defaulting to 0.
		if (intent.hasExtra(JKGalleryModel.KEY_CLICK_POS)) {
			curPos = intent.getIntExtra(JKGalleryModel.KEY_CLICK_POS, 0);
		} else {
			curPos = intent.getIntExtra(KEY_IMAGE_SELECTED_INDEX, 0);
		}

		picUrls = intent.getStringArrayExtra(JKGalleryModel.KEY_PIC_URLS);
		combinePicUrls = (CombineImageUrls[]) intent.getSerializableExtra(JKGalleryModel.KEY_COMBINE_PIC_URLS);
		checkBtnNeedsShow = new HashMap<>();
		// Runs before the ';' string fallback, so URLs supplied only through KEY_PIC_STRING are
		// never preprocessed.
		preProcessPicUrls();

		
		String urlStr = intent.getStringExtra(KEY_PIC_STRING); 
		// The decoded string is only checked for emptiness; the split uses the raw string, so
		// "a;b" gives two URLs.
		if (picUrls == null &&!TextUtils.isEmpty(urlStr) && !TextUtils.isEmpty(URLDecoder.decode(urlStr)))
			picUrls = urlStr.split(";");

		// With no URLs the screen closes before the adapter is created, leaving adapter null.
		if (picUrls == null) {
			activity.finish();
			return;
		}

		total = picUrls.length;

		JKSavePictureDialog.SavePictureListener savePictureListener = new JKSavePictureDialog.SavePictureListener() {

					@Override
					public void savePic() {
						JKGalleryModel.this.savePic();
					}
				};

		adapter = new JKGalleryPageViewAdapter(activity, R.layout.ahui_gallery_adapter_view_common_image, savePictureListener);
		adapter.setPicUrls(picUrls);

		pageView.setAdapter(adapter);
		pageView.setCurrentItem(curPos);
		pageView.setOnPageChangeListener(this);
		updateContent();

		ivSaveBtn.setOnClickListener(v -> savePic());

		tvCheckOriginPic.setOnClickListener(v -> checkOriginPic());

		adapter.setImageClickListener(this);

	}
	public void preProcessPicUrls(){
		// Runs only when both arrays are non-empty and of equal length, so index i names the same
		// image in each.
		if (picUrls == null || picUrls.length == 0 || combinePicUrls == null || combinePicUrls.length == 0 || picUrls.length!= combinePicUrls.length){
			return;
		}
		for (int i = 0; i < picUrls.length; i++){
			setBigUrlDisplay(i);
			setCheckOriginBtnStatus(i);
		}
	}
	private void setCheckOriginBtnStatus(int pos){
		if (combinePicUrls.length > pos && combinePicUrls[pos] != null){
			if (!hasImageCache(combinePicUrls[pos].objectKey) && !isUploadBigUrl(combinePicUrls[pos].compressType) && !TextUtils.isEmpty(combinePicUrls[pos].url) && !combinePicUrls[pos].url.startsWith("file://")) {
				checkBtnNeedsShow.put(pos,true);
			}
		}

	}

	private void setBigUrlDisplay(int pos){
		if (combinePicUrls.length > pos && combinePicUrls[pos] != null){
			// Example: an entry with a bigUrl, an unseen objectKey and compressType 1 shows bigUrl
			// on that page; with compressType 0 the intent URL stays.
			if (!TextUtils.isEmpty(combinePicUrls[pos].bigUrl) && !hasImageCache(combinePicUrls[pos].objectKey)  && !isUploadBigUrl(combinePicUrls[pos].compressType)){
				picUrls[pos] = combinePicUrls[pos].bigUrl;
			}
		}
	}

	private boolean isUploadBigUrl(int compressType){
		return compressType == UPLOAD_BIG_URL ;
	}

	private boolean hasImageCache(String objectId){
		SharedPreferences sharedPreferences = activity.getSharedPreferences(KEY_ORIGIN_IMAGE_PIC, Activity.MODE_PRIVATE);
		// Returns true only for keys that storeCheckFlag has recorded; unknown keys default to
		// false.
		return sharedPreferences.getBoolean(objectId,false);
	}

	private void storeCheckFlag(String objectId){
		SharedPreferences sharedPreferences = activity.getSharedPreferences(KEY_ORIGIN_IMAGE_PIC, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(objectId,true);
		// apply writes to disk in the background, but the in-memory value is seen at once by the
		// next hasImageCache call.
		editor.apply();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Wraps the position into range, for example position 7 with total 5 gives page 2; when
		// total is 0 the modulo throws ArithmeticException.
		curPos = position % total;
		updateContent();
	}

	private void startSaveImage() {

		// Only one save may run at a time; a second request while one is running just shows the
		// str_save_not_download message.
		if (null != saveTask&&saveTask.getStatus()==AsyncTask.Status.RUNNING) {
	        showToast(activity, activity.getString(R.string.str_save_not_download), false);
			return;
		}
		if (this.activity == null) {	//优化空指针
			return;
		}
		// A new SaveImageTask is created on each grant, because an AsyncTask instance can be
		// executed only once.
		AhPermissionUtil.buildPermissionTask(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
				.setTaskOnPermissionGranted(new Runnable() {
					@Override
					public void run() {
						saveTask=new SaveImageTask();
						saveTask.execute();
					}
				})
				.setTaskOnPermissionDenied(new Runnable() {
					@Override
					public void run() {
						showToast(activity, "请到设置中开启存储权限", false);
					}
				}).execute();
	}


	@Override
	public void onImageCLick(int pos) {

		// Tapping any image closes the screen; pos is not used.
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		// Only the action bar title view, registered in initActionBar, closes the screen.
		if (v.getId() == R.id.actionbar_title) {
			activity.finish();
		}

	}

	private void savePic() {
		// Checks that the current index is inside the URL array before asking for permission.
		if (picUrls != null  && picUrls.length > (curPos % total)) {
			startSaveImage();
		} else {
		    showToast(activity, activity.getString(R.string.str_save_not_download), false);
		}

	}

	private void checkOriginPic() {
		// Switches the current page to its original URL and records its objectKey, so later
		// openings skip the big URL and the button for it. The adapter is then refreshed.
		if (combinePicUrls != null && combinePicUrls.length > curPos && combinePicUrls[curPos] != null){
			picUrls[curPos] = combinePicUrls[curPos].url;
			storeCheckFlag(combinePicUrls[curPos].objectKey);
			adapter.setPicUrls(picUrls);
			adapter.notifyDataSetChanged();
			checkBtnNeedsShow.put(curPos,false);
		}
		// Hidden even when there is no combined entry for this page.
		tvCheckOriginPic.setVisibility(View.GONE);
	}
	

    class SaveImageTask extends AsyncTask<String, String, Boolean> {

	    	
		@Override
        protected Boolean doInBackground(String... urls) {
            // Uses the adapter's ImageView for the current page; a missing view counts as a failed
            // save.
            ImageView imageView = (ImageView) adapter.getImages().get(curPos % total);
            if (null == imageView) {
                return false;
            }
            imageView.setDrawingCacheEnabled(true);
            try {
                // Any drawable that is not a BitmapDrawable, or a null drawable, throws here; the
                // throw is caught below and gives false.
                Bitmap drawing = ((BitmapDrawable)(imageView.getDrawable())).getBitmap();
                if (null == drawing) {
    	    		// Fallback: draws the view into an RGB_565 bitmap of its measured size. A zero
    	    		// width or height makes createBitmap throw, which also gives false.
    	    		Bitmap bm = Bitmap.createBitmap(imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), Bitmap.Config.RGB_565);
    	    		Canvas canvas = new Canvas(bm);
    	    		imageView.draw(canvas);
    	    		if (null != bm) {
    	                // The file name is the current time in milliseconds, so a value of 123456
    	                // gives 123456.jpg.
    	                boolean result = savePicFromBitMap(bm, String.valueOf(System.currentTimeMillis()));
    	                // Only this temporary bitmap is recycled; the drawable's bitmap is still
    	                // on screen and is left alone.
    	                bm.recycle();
    	                return result;
					}
                } else {
                	return savePicFromBitMap(drawing, String.valueOf(System.currentTimeMillis()));
				}
            } catch (Throwable e) {
            	return false;
			}
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
			// The screen has been destroyed, so no toast is shown.
			if(bRelease){
				return;
			}
            if (!result) {
            	showToast(activity, "保存图片失败", false);
                return;
            }
            showToast(activity, "已保存到本地相册", true);
        }
    }
	
    private boolean savePicFromBitMap(Bitmap bitmap,String picName) {
		Activity activity=this.activity;
		// Called on the background thread, which is why the failure toast below is sent through
		// runOnUiThread.
		path = getSavePicPath(activity);
		if(TextUtils.isEmpty(path)){
	    	activity.runOnUiThread(() -> showToast(activity, activity.getString(R.string.str_save_file_failed)+activity.getString(R.string.str_save_no_external_storage), false));
			return false;
		}
    	String name = path+File.separatorChar+picName;
		String pathName = name + ".jpg";
		File file = new File(pathName);
		// A recycled bitmap cannot be compressed, so the save fails early.
		if(file.getParentFile() == null || bitmap.isRecycled()) return false;
		// Creates the SelvodorPic folder when it is missing; if mkdirs fails, the save returns
		// false.
		if(!file.getParentFile().exists()) {
		    boolean result = file.getParentFile().mkdirs();
		    if(!result)  return false;
		}
        // A file with the same name is replaced.
        if(file.exists()) {
            file.delete();
        }
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();   
			// Compresses at quality 100 into memory first, then writes all the bytes in one call.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] photoBytes = baos.toByteArray();
			try {
				fos.write(photoBytes);
				fos.flush();
				try {
					fos.close();
					// Broadcast only after close, so the media scanner indexes the complete file.
					activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
					return true;
				} catch (Exception e) {
					return false;
				}
			} catch (IOException e) {
				// On a write failure the stream is still closed before returning false.
				try {
					fos.close();
				} catch (IOException ignored) {
				}
				return false;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}


              /**
     * 获取图片存储路径
     * @param context 上下文
     *
     * @return 图片存储路径，如果SD卡挂载不正确没有外部存储，则返回null
     */
    public static String getSavePicPath(Context context){
        // Prefers the public DCIM folder if it exists. Otherwise it uses external storage +
        // "/DCIM", creating it. The result always ends in "/SelvodorPic", and that last folder is
        // created by savePicFromBitMap. It returns null only when there is no external storage
        // directory.
        String path;
        File externalDcimPicFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (externalDcimPicFolder != null && externalDcimPicFolder.exists()) {
            path = externalDcimPicFolder.getAbsolutePath();
        }
        else {
            File sdCard = Environment.getExternalStorageDirectory();
            if(sdCard == null) return null;
            path = sdCard.getAbsolutePath() + DCIM_FOLDER;
            File folder = new File(path);
            try {
                folder.mkdirs();
            } catch (Exception e) {
            }

        }
        path += PIC_FOLDER;
        return path;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		// Takes the ViewPager index as is, with no modulo.
		curPos = pos;
		updateContent();	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	public void onActivityResume() {
	}
	
    protected void onStart() {
        memoryUtilOnStart();
    }
    
    protected void onStop() {
        memoryUtilOnStop();
	}
    
    /**
     * Only when the pager has child views, it detaches the URL list and reattaches the adapter, so
     * the pages are rebuilt with no images.
     */
    private void memoryUtilOnStop() {
    	if(pageView != null) {
    		if(adapter != null) {
    			if(picUrls != null && picUrls.length > 0) {
    				if(pageView.getChildCount() > 0) {
    	    			adapter.setPicUrls(null);
    	    			pageView.setAdapter(adapter);
    				}

    			}
    		}
    	}
	}
    
	/**
	 * Puts the URL list back and reselects curPos, undoing memoryUtilOnStop.
	 */
	private void memoryUtilOnStart() {
		if(pageView != null && adapter != null) {
			if(picUrls != null && picUrls.length > 0) {
    			adapter.setPicUrls(picUrls);
    			pageView.setAdapter(adapter);
    				// Pages 0 and 1 are selected at once; from page 2 on, selection is posted 50
    				// ms later and reads curPos when it runs.
    				if(curPos < 2) {
						pageView.setCurrentItem(curPos, false);
					}else {
						pageView.postDelayed(new Runnable() {

							@Override
							public void run() {
								pageView.setCurrentItem(curPos, false);
							}
						}, 50);
					}
    			updateContent();
    		}
		}
	}

	private void initView() {
		pageView = (JKGalleryViewPager) activity.findViewById(R.id.big_gallery);
		ivSaveBtn = (ImageView) activity
				.findViewById(R.id.tm_activity_gallery_save_btn);
		tvCheckOriginPic = (TextView) activity.findViewById(R.id.tm_activity_gallery_check_origin_pic);
		mTextView = (TextView) activity
				.findViewById(R.id.tm_activity_gallery_tv);

	}

	private void setIndexAndCount(int index, int total) {
		// Shows the index counting from one, for example index 0 of 5 as "1/5".
		mTextView.setText(String.format("%d/%d", index + 1, total));
	}

	private void initActionBar() {
		// init must be given a JKGalleryActivity, or this cast throws ClassCastException.
		JKGalleryActivity galleryActivity =(JKGalleryActivity)activity;
		ActionBar actionBar = galleryActivity.getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		mActionBar = activity.findViewById(R.id.actionbar);
		//设置返回按钮点击
		View back=activity.findViewById(R.id.actionbar_title);
		// The click is handled by onClick, which finishes the activity.
		back.setOnClickListener(this);
	}

	private void updateContent() {
		setIndexAndCount(curPos, total);

		// When there is no combined entry for the current page, the button's visibility is left as
		// it was.
		if (combinePicUrls != null && combinePicUrls.length > curPos && combinePicUrls[curPos] != null){
			// get is only reached after containsKey, and only true or false are ever stored, so
			// unboxing cannot hit null.
			if (!isUploadBigUrl(combinePicUrls[curPos].compressType) && !hasImageCache(combinePicUrls[curPos].objectKey) && checkBtnNeedsShow.containsKey(curPos) && checkBtnNeedsShow.get(curPos)){
				tvCheckOriginPic.setVisibility(View.VISIBLE);
			}else{
				tvCheckOriginPic.setVisibility(View.GONE);
			}
		}

	}


    private void showToast(Context context, String text, boolean success) {
		View toastView = LayoutInflater.from(context).inflate(R.layout.ahui_custom_image_text_toast_layout, null);
		TextView textView = (TextView) toastView.findViewById(R.id.ah_toast_text);
		ImageView imageView = (ImageView) toastView.findViewById(R.id.ah_toast_image);
		textView.setText(text);
		if(success) imageView.setImageResource(R.drawable.ah_gallery_toast_success_icon);
		else imageView.setImageResource(R.drawable.ah_gallery_toast_failed_icon);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);//设置toast显示的时间长短
		toast.setView(toastView);
		// If showing the custom toast throws, a plain text toast with the same message is shown
		// instead.
		try{
			toast.show();
		}catch (Exception e){
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Plain holder of a start position and a URL array; nothing in this class reads it.
	 */
	public static class Gallery {
		
		public int position;
		public String[] pics;

		public Gallery(int position, String[] pics) {
			super();
			this.position = position;
			this.pics = pics;
		}

	} 
}
