/*
 * Lets the user crop one image whose file path arrives in the launching intent, and returns the
 * saved crop's path to the caller. onCreate reads the proportion and circle flag to size the
 * CropImageView focus frame and the output size. It then decodes the image downsampled to the
 * screen, rotates it by the degree BitmapUtil reports for the path, and shows it. Tapping done
 * asks the view to save into the camera cache directory, and this activity, as the view's
 * listener, finishes with RESULT_OK and the path or with RESULT_CANCELED. Retry and the home
 * button cancel without saving.
 */
package com.taobao.selvodor.album.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briretec.client.uicore.R;
import com.taobao.selvodor.album.helper.AlbumHelper;
import com.taobao.selvodor.album.util.BitmapUtil;

import java.io.File;

/**
 * 图片裁剪
 */
public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener, CropImageView.OnBitmapSaveCompleteListener {

    /**
     * Key under which callers pass the path of the image to crop; the same path feeds both
     * decodeFile calls and BitmapUtil.getBitmapDegree.
     */
    public static final String INTENT_BUNLDE_KEY_IMAGE_PATH = "imagePath";

    /**
     * 剪裁后图像绘制到画布上的x宽度
     */
    private int mOutputX;

    /**
     * 剪裁后图像绘制到画布上的y宽度
     */
    private int mOutputY;

    /**
     * 剪切的图像
     */
    private Bitmap mBitmap;

    /**
     * 剪切选择区域宽高比
     */
    private float mCropProportion;

    /**
     * 剪切图片控件
     */
    private CropImageView mCropImageView;

    /**
     * 是否保存选择区域的长方形图
     */
    private boolean mIsSaveRectangle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        //获取裁剪比例
        mCropProportion = getIntent().getFloatExtra("PROPORTION", 1.0F);
        getIntent().getIntExtra("theme_color", getResources().getColor(R.color.ah_color_base_primary));
        mCropImageView = (CropImageView) findViewById(R.id.cv_crop_image);
        mCropImageView.setOnBitmapSaveCompleteListener(this);
        String imagePath = getIntent().getStringExtra(INTENT_BUNLDE_KEY_IMAGE_PATH);

        boolean cropCircle = getIntent().getBooleanExtra("CROP_CIRCLE", false);//是否是圆形图片
        // Output defaults to a square of the screen width; only the non-square rectangle branch
        // changes mOutputX and mOutputY.
        mOutputX = getDisplayMetrics().widthPixels;
        mOutputY = getDisplayMetrics().widthPixels;

        findViewById(R.id.tv_retry).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);

        // Circle mode ignores the proportion entirely: the frame is a screen-width square and the
        // output keeps its screen-width square default.
        if (cropCircle){
            mCropImageView.setFocusStyle(CropImageView.Style.CIRCLE);
            mCropImageView.setFocusWidth(getDisplayMetrics().widthPixels);
            mCropImageView.setFocusHeight(getDisplayMetrics().widthPixels);
        }else{
            //根据裁剪比例 设置对应裁剪大小
            if (mCropProportion == 1){
                // A proportion of exactly 1 gives a square frame at three fifths of the screen
                // width, e.g. 648x648 on a 1080-pixel screen, while the output size stays at the
                // full 1080x1080.
                mCropImageView.setFocusStyle(CropImageView.Style.RECTANGLE);
                mCropImageView.setFocusWidth(getDisplayMetrics().widthPixels * 3 / 5);
                mCropImageView.setFocusHeight(getDisplayMetrics().widthPixels * 3 / 5);
            }else{
                mCropImageView.setFocusStyle(CropImageView.Style.RECTANGLE);
                // The longer side of the frame is the screen width and the other side follows the
                // proportion, e.g. 1080 * 0.75 gives an 810x1080 frame and 1080 / 1.5 gives a
                // 1080x720 frame; mOutputX and mOutputY are updated to match.
                int cropWidth = mCropProportion > 1 ? getDisplayMetrics().widthPixels : (int)Math.floor(getDisplayMetrics().widthPixels * mCropProportion);
                int cropHeight = mCropProportion > 1 ? (int)Math.floor(getDisplayMetrics().widthPixels / mCropProportion) : getDisplayMetrics().widthPixels;
                mCropImageView.setFocusWidth(cropWidth);
                mCropImageView.setFocusHeight(cropHeight);
                mOutputX = cropWidth;
                mOutputY = cropHeight;
            }
        }


        BitmapFactory.Options options = new BitmapFactory.Options();
        //不去真的解析图片，只是获取图片的头部信息，包含宽高等，
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this call fills only outWidth and outHeight, which
        // calculateInSampleSize needs before the real decode below.
        BitmapFactory.decodeFile(imagePath, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 根据屏幕宽高计算sampleSize
        options.inSampleSize = calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels);
        //需要返回真实的位图
        options.inJustDecodeBounds = false;
        // The second decode uses the computed inSampleSize to reduce memory, and mBitmap is kept
        // so onDestroy can recycle it.
        mBitmap = BitmapFactory.decodeFile(imagePath, options);
        int degree = BitmapUtil.getBitmapDegree(imagePath);
        //剪裁旋转
        mCropImageView.setImageBitmap(mCropImageView.rotate(mBitmap, degree));
    }


    /**
     * 计算图像的压缩比率
     *
     * @param options           选项
     * @param reqWidth          目标的宽度
     * @param reqHeight         目标的高度
     * @return                  比率
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        // The sample size stays 1 when the image already fits within both the width and the height
        // limits.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 按较长的一边计算实际尺寸和目标尺寸的比率
            int widthRatio = width / reqWidth;
            int heightRatio = height / reqHeight;
            // Only the ratio of the longer side is used, truncated by integer division; e.g. a
            // 4000x3000 image against a 1080x1920 screen passes the check because 3000 > 1920,
            // gives widthRatio 3 and heightRatio 1, and returns 3, which the decoder rounds down
            // to a power of two, 2.
            inSampleSize = width > height ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_done) {
            // Saves with the output size fixed in onCreate and mIsSaveRectangle, which is never
            // set true here; the outcome comes back through onBitmapSaveSuccess or
            // onBitmapSaveError.
            mCropImageView.saveBitmapToFile(AlbumHelper.getInstance().getCameraCacheDir(this), mOutputX, mOutputY, mIsSaveRectangle);
        } else if (vId == R.id.tv_retry) {
            exit();
        }
    }

    /**
     * bitmap保存成功
     */
    @Override
    public void onBitmapSaveSuccess(File file) {
        Intent intent = new Intent();
        // The caller reads the absolute path of the saved crop from the "result" extra.
        intent.putExtra("result", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * bitmap保存失败
     */
    @Override
    public void onBitmapSaveError(File file) {
        Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_LONG).show();

        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener drops the view's reference to this destroyed activity.
        mCropImageView.setOnBitmapSaveCompleteListener(null);
        // Both checks keep recycle from running on a failed decode or on a bitmap that is already
        // recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * 菜单点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取显示宽高
     */
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 取消裁剪并退出
     */
    private void exit() {
        // Cancelling sets no data intent, so the caller gets RESULT_CANCELED with no path.
        setResult(RESULT_CANCELED);
        finish();
    }
}
