/*
 * Loads the picture whose Uri arrives in the intent, decodes it scaled down against a pixel budget
 * taken from the larger screen side, turns it upright from its EXIF angle and shows it in a GL
 * surface view. Buttons rotate that bitmap a quarter turn or pick a filter name, which the view
 * previews and which doSave later renders offscreen through LWGLImagePorcess. doSave writes a JPEG
 * to the file made in setupFromIntent, adds it to the gallery and passes the file Uri on in a way
 * chosen by the intent extras read in onCreate. mBitmap is the one shared picture: rotation
 * replaces it and onDestroy recycles it.
 */
package com.taobao.selvodor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.android.babylon.graphic.LWGLEngine;
import com.alibaba.android.babylon.graphic.LWGLHelper;
import com.alibaba.android.babylon.graphic.LWGLImagePorcess;
import com.alibaba.android.babylon.graphic.LWGLSurfaceView;
import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.utils.CropUtil;
import com.taobao.selvodor.utils.GetImageHelper;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.NetWork;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.Constants;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a picked picture in a GL view, applies image filters to it and saves the result.
 */
public class AlbumSelrovelActivity extends DdtBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply under it may change mModel and
     * run a deferred save.
     */
    private static final int REQUEST_STORE = 1;
    private LWGLSurfaceView mLWGLView;

    /**
     * Current upright picture. It is null when decoding did not happen or failed, each rotation
     * replaces it, and onDestroy recycles it.
     */
    Bitmap mBitmap = null;
    /**
     * Path of the output JPEG, taken from the new file that GetImageHelper creates under "album"
     * before decoding starts.
     */
    String filePath;
    /**
     * Selected filter name; empty means unfiltered, so doSave writes mBitmap directly instead of
     * rendering it again.
     */
    String filter = "";
    /**
     * Destination key: "CommentPublishActivity" makes doSave post an EventBus Bundle instead of
     * setting an activity result.
     */
    String mModel = "";

    /**
     * Value of the "extra_data" extra, put back unchanged in the result bundle.
     */
    int mData;
    /**
     * Marks a save to run after a REQUEST_STORE reply; every activity result clears it, whatever
     * its outcome.
     */
    boolean goToNext = false;
    /**
     * When true and mModel is not the comment page, doSave returns the file Uri through setResult.
     */
    boolean forResult = false;
    View scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddt_activity_selrovel);
        // The engine gets the application context before initView wires the GL view and before any
        // bitmap is set on it.
        LWGLEngine.initLWGLEngine(getApplicationContext());
        initView();

        setupFromIntent();

        // mBitmap stays null when the Uri extra is missing, the output file cannot be created, or
        // decoding hits a caught IOException or OutOfMemoryError. The activity then shows a toast
        // and closes without reading the other extras.
        if (null == mBitmap) {
            MessageUtils.showToast("图片打开失败，请重新选择图片");
            finish();
        } else {
            mLWGLView.setBitmap(mBitmap);

            mModel = getIntent().getStringExtra("AlbumHandleActivity.store");
            forResult = getIntent().getBooleanExtra("forResult", false);
            mData = getIntent().getIntExtra("extra_data", 0);
        }

    }

    /**
     * Fills filePath and mBitmap from the "AlbumSelrovelActivity.path" Uri. It returns early,
     * leaving mBitmap null, when there is no Uri or no output file.
     */
    private void setupFromIntent() {
        Uri path = getIntent().getParcelableExtra("AlbumSelrovelActivity.path");

        if (null == path) {
            return;
        }

        // The local path serves only to read the EXIF angle; the pixels are still read through the
        // content resolver.
        String localFilePath = CropUtil.getFromMediaUri(getContentResolver(), path);

        int exifRotation = CropUtil.getExifRotation(localFilePath);

        File ramdomImageFile = GetImageHelper.getRamdomImageFile(getApplicationContext(), "album");

        if (ramdomImageFile == null) {
            MessageUtils.showToast("文件创建失败，请重新选择图片");
            return;
        }

        filePath = ramdomImageFile.getAbsolutePath();

        InputStream is = null;
        try {

            is = getContentResolver().openInputStream(path);
            BitmapFactory.Options dbo = new BitmapFactory.Options();
            // The pixel budget is the larger side squared: on a 1080x1920 screen that is 1920 *
            // 1920 = 3,686,400 pixels.
            int requestSize = Math.max(Constants.screen_height, Constants.screen_width);
            // First pass reads only the image size, with no pixel memory.
            dbo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, dbo);
            is.close();

            // computeSampleSize receives the measured bounds, -1 for its side argument and the
            // pixel budget.
            dbo.inSampleSize = GetImageHelper.computeSampleSize(dbo, -1, requestSize * requestSize);
            dbo.inJustDecodeBounds = false;
            // Only the sample size is copied into a new Options object, so the full decode
            // otherwise runs with default options.
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = dbo.inSampleSize;

            // The bounds pass consumed the stream, so it is opened again for the real decode.
            Bitmap srcBitmap;
            is = getContentResolver().openInputStream(path);
            srcBitmap = BitmapFactory.decodeStream(is, null, decodeOptions);

            // A nonzero angle is written into the pixels. For example, 90 turns a 2000x1500 decode
            // into 1500x2000, and the true flag smooths the resample.
            if (exifRotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(exifRotation);
                Bitmap decodedBitmap = srcBitmap;
                srcBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0,
                        decodedBitmap.getWidth(),
                        decodedBitmap.getHeight(),
                        matrix, true);

                // Recycle bitmap decoded from the un-rotated input
                // stream.
                decodedBitmap.recycle();

            }

            mBitmap = srcBitmap;
        } catch (IOException e) {
            TaoLog.Loge("Error reading picture: ", e.getMessage());
        } catch (OutOfMemoryError e) {
            TaoLog.Loge("OOM while reading picture: ", e.getMessage());
            System.gc();
        } finally {
            // Closes the second stream, including when the full decode throws; the first stream
            // was already closed after the bounds pass.
            CropUtil.closeSilently(is);
        }

    }

    /**
     * Sends every rotate, filter, save and cancel button to onClick; the btnCover checkbox shows
     * or hides ll_control through onCheckedChanged.
     */
    void initView(){
        mLWGLView = (LWGLSurfaceView) findViewById(R.id.eglView);
        findViewById(R.id.btnRotate).setOnClickListener(this);
        findViewById(R.id.btnDefault).setOnClickListener(this);
        findViewById(R.id.btnColorful).setOnClickListener(this);
        findViewById(R.id.btnBeauty).setOnClickListener(this);
        findViewById(R.id.btnLomo).setOnClickListener(this);
        findViewById(R.id.btnOldtime).setOnClickListener(this);
        findViewById(R.id.btnFilm).setOnClickListener(this);
        findViewById(R.id.btnSunrise).setOnClickListener(this);
        findViewById(R.id.btnExcellent).setOnClickListener(this);
        findViewById(R.id.btnBlack).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        CheckBox checkBox = (CheckBox) findViewById(R.id.btnCover);

        scrollView = findViewById(R.id.ll_control);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to REQUEST_STORE can change mModel or resume a pending save. A
        // null store extra keeps the current mModel.
        if (requestCode == REQUEST_STORE && resultCode == RESULT_OK) {
            String temp = data.getStringExtra("AlbumHandleActivity.store");
            if (null != temp) {
                mModel = temp;
            }
            if (goToNext) {
                goToNext = false;
                doSave();
            }
        }
        goToNext = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // The GL view follows the activity lifecycle: it resumes here and pauses in onPause.
        mLWGLView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mLWGLView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The GL view is torn down before the bitmap it was showing is recycled.
        mLWGLView.onDestoy();
        if (null != mBitmap) {
            mBitmap.recycle();
        }
        // Hides the loading indicator that a save may have shown before closing.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRotate) {
            try {
                Matrix matrix = new Matrix();
                // Minus 90 degrees is a quarter turn counter-clockwise that swaps the sides, e.g.
                // 1500x2000 becomes 2000x1500.
                matrix.postRotate(-90);
                Bitmap dst = Bitmap.createBitmap(mBitmap, 0, 0,
                        mBitmap.getWidth(),
                        mBitmap.getHeight(),
                        matrix, true);
                // The old bitmap is recycled only after the copy exists. If createBitmap throws,
                // mBitmap and the view keep the previous picture.
                mBitmap.recycle();
                mBitmap = dst;
                mLWGLView.setBitmap(mBitmap);
            } catch (Exception | OutOfMemoryError e) {
                MessageUtils.showToast("内存不足，图片旋转失败");
                System.gc();
            }
        } else if (v.getId() == R.id.btnDefault) {
            // Empty filter marks the unfiltered state, and null clears the view's preview filter.
            filter = "";
            mLWGLView.setImageFilter(null, false);
        } else if (v.getId() == R.id.btnColorful) {
            // The name is stored for doSave and also sent to the view for the live preview.
            filter = "colorful";
            mLWGLView.setImageFilter(filter, false);
        } else if (v.getId() == R.id.btnBeauty) {
            filter = "beauty";
            mLWGLView.setImageFilter(filter, false);
        } else if (v.getId() == R.id.btnLomo) {
            filter = "lomo";
            mLWGLView.setImageFilter(filter, false);
        } else if (v.getId() == R.id.btnOldtime) {
            filter = "oldtime";
            mLWGLView.setImageFilter(filter, false);
        } else if (v.getId() == R.id.btnFilm) {
            filter = "film";
            mLWGLView.setImageFilter(filter, false);
        } else if (v.getId() == R.id.btnSunrise) {
            filter = "sunrise";
            mLWGLView.setImageFilter(filter, false);
        } else if (v.getId() == R.id.btnExcellent) {
            filter = "excellent";
            mLWGLView.setImageFilter(filter, false);
        } else if (v.getId() == R.id.btnBlack) {
            // btnBlack selects the filter named "ink".
            filter = "ink";
            mLWGLView.setImageFilter(filter, false);
        } else if (v.getId() == R.id.btnSave) {
            doSave();
        } else if (v.getId() == R.id.btnCancel) {
            finish();
        }
    }

    /**
     * Writes the picture as JPEG to filePath, adds it to the gallery and sends the file Uri on
     * according to mModel and forResult. Any caught error or exception hides the loading
     * indicator, shows a toast and leaves the activity open.
     */
    void doSave() {
        try {

            showLoading();
            Bitmap rb = null;
            // With no filter the displayed bitmap is written as is; otherwise getProcessBitmap
            // renders a new one.
            if (TextUtils.isEmpty(filter)) {
                rb = mBitmap;
            } else {
                rb = getProcessBitmap();
            }


            File filterFile = new File(filePath);

            BufferedOutputStream filterOS = new BufferedOutputStream(new FileOutputStream(filterFile));

            try {
                // JPEG quality is 80 on a "gprs" connection and 90 otherwise.
                if ("gprs".equals(NetWork.getNetConnType(getApplicationContext()))) {
                    rb.compress(Bitmap.CompressFormat.JPEG, 80, filterOS);
                } else {
                    rb.compress(Bitmap.CompressFormat.JPEG, 90, filterOS);
                }

                filterOS.flush();
                filterOS.close();
            } finally {
                // The close in finally also runs when compress or flush throws; an IOException
                // from it is dropped.
                try {
                    filterOS.close();
                } catch (IOException ignored) {
                }
            }

            LWGLHelper.checkGlError("renderToBitmap ");

            // When no filter is set, rb is the same object as mBitmap, so this also recycles the
            // displayed picture.
            rb.recycle();

            GetImageHelper.refreshGallery(this, filterFile);

            // Three exits, each of which closes the activity. The comment page gets mModel and the
            // file Uri by EventBus. A forResult caller gets the Uri and mData with RESULT_OK. Any
            // other caller gets only a toast.
            if ("CommentPublishActivity".equals(mModel)) {
                Bundle bundle = new Bundle();
                bundle.putString("AlbumHandleActivity.store", mModel);
                bundle.putParcelable("AlbumHandleActivity.file.uri", Uri.fromFile(filterFile));
                EventBus.getDefault().post(bundle);
                finish();
            } else if (forResult) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("AlbumHandleActivity.file.uri", Uri.fromFile(filterFile));
                bundle.putInt("extra_data", mData);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                MessageUtils.showToast("对不起，该服务已不再提供");
                finish();
            }

        } catch (OutOfMemoryError error) {
            dismissLoading();
            TaoLog.Loge("AlbumSelrovelActivity", "AlbumSelrovelActivity " + error.getMessage());
            MessageUtils.showToast("内存不足，图片保存失败，请重试");
        } catch (Exception e) {
            dismissLoading();
            TaoLog.Loge("AlbumSelrovelActivity", "AlbumSelrovelActivity " + e.getMessage());
            MessageUtils.showToast("图片保存失败，请重试");
        }
    }


    /**
     * Renders mBitmap offscreen at its own size with the current filter and returns the result.
     * destroy runs in finally, even when getBitmap throws.
     */
    Bitmap getProcessBitmap() {
        LWGLImagePorcess porcess = new LWGLImagePorcess();
        porcess.initial(mBitmap.getWidth(), mBitmap.getHeight());
        porcess.setImageFilter(this, filter);
        porcess.setImageSource(mBitmap);
        Bitmap bitmap = null;
        try {
            bitmap = porcess.getBitmap();
        } finally {
            porcess.destroy();
        }

        return bitmap;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // INVISIBLE keeps the panel's space in the layout while it is hidden.
        scrollView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Overrides the base activity's refresh-button callback with no action.
     */
    @Override
    public void onRefreshBtnClicked(View v) {

    }
}
