/*
 * Lets the user get an image from a gallery picker or the camera, optionally crops it, and reports
 * the resulting paths to the AlbumHelper singleton. A mode extra can skip the chooser dialog and
 * go straight to one source; otherwise a dialog with camera, gallery and cancel buttons is shown.
 * Each source first requests runtime permissions through AhPermissionUtil and then starts a child
 * activity for a result. onActivityResult routes each request code to a handler, which either
 * reports success or passes the image on to the crop activity. The camera output file is kept in a
 * field and saved across recreation so the capture result can still be found.
 */
package com.taobao.selvodor.album.controller;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.briretec.ahpermission.AhPermissionUtil;
import com.briretec.client.uicore.R;
import com.taobao.selvodor.album.crop.ImageCropActivity;
import com.taobao.selvodor.album.helper.AlbumHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlbumSwitchAcitivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra that selects the mode; 0 or any unknown value shows the chooser dialog.
     */
    public static final String INTENT_BUNDLE_KEY_MODE = "INTENT_BUNDLE_KEY_MODE" ;

    public static final int INTENT_MODE_ONLY_CHOOSE_PIC = 1 ;

    public static final int INTENT_MODE_ONLY_CAMERA = 2 ;

    public static final int REQUEST_CODE_CROP_IMAGE = 0x97 ;

    public static final int REQUEST_CODE_PICK_IMAGE = 0x98 ;

    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 0x99 ;

    private View content ;

    /**
     * Target file handed to the camera app; it is set right before each capture and read when the
     * capture result arrives.
     */
    private File mCameraOutputFile ;

    private static final String STATE_KEY_CAMERA_OUTPUT_PATH = "STATE_KEY_CAMERA_OUTPUT_PATH" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture target if the activity was recreated while the camera app was open,
        // so handleCaptureCamera can still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_KEY_CAMERA_OUTPUT_PATH) != null) {
            mCameraOutputFile = new File(savedInstanceState.getString(STATE_KEY_CAMERA_OUTPUT_PATH)) ;
        }

        int intentMode = getIntent().getIntExtra(INTENT_BUNDLE_KEY_MODE, 0) ;
        if (intentMode == INTENT_MODE_ONLY_CHOOSE_PIC) {
            // On recreation the child activity was already launched, so it is not started again;
            // its result still arrives through onActivityResult.
            if (savedInstanceState == null) {
                choosePic();
            }
            // Direct modes return before setContentView, so no dialog layout is shown.
            return ;
        } else if (intentMode == INTENT_MODE_ONLY_CAMERA) {
            if (savedInstanceState == null) {
                takeCamera();
            }
            return ;
        }

        setContentView(R.layout.ahui_album_switch_dialog);

        initView();
    }

    private void initView() {
        int mainColor = getIntent().getIntExtra("theme_color", getResources().getColor(R.color.ah_color_base_primary));

        TextView cameraBtn = (TextView) findViewById(R.id.camera_btn);
        cameraBtn.setOnClickListener(this);
        cameraBtn.setTextColor(getResources().getColor(R.color.ahui_color_c2));
        TextView choosePicBtn = (TextView) findViewById(R.id.choose_pic_btn);
        choosePicBtn.setOnClickListener(this);
        choosePicBtn.setTextColor(getResources().getColor(R.color.ahui_color_c2));
        findViewById(R.id.cancel_btn).setOnClickListener(this);

        // A tap on the outer layout reaches the default branch of onClick and closes the activity.
        findViewById(R.id.album_switch_layout).setOnClickListener(this) ;
    }

    private String getAppName() {
        String appName;
        try {
            // Looks up the app label for the permission-denied messages; any lookup failure falls
            // back to a fixed name.
            int labelRes = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.labelRes;
            appName = getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            appName = "示例应用";
        }
        return appName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_btn ) {
            takeCamera();
        } else if (v.getId() == R.id.choose_pic_btn) {
            choosePic();
        } else {
            // The cancel button, the outer layout and any other registered view all close the
            // activity.
            exit();
        }
    }

    // 选择照片
    private void choosePic() {
        AhPermissionUtil.buildPermissionTask(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        }).setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent() ;
                intent.setClass(AlbumSwitchAcitivity.this, CameraAlbumActivity.class) ;
                // Forwards this activity's extras, so options such as NEED_CROP and other settings
                // also reach the picker.
                intent.putExtras(getIntent()) ;
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                // On denial a toast asks the user to grant the permission in settings, and the
                // activity closes without calling success or cancel.
                Toast.makeText(AlbumSwitchAcitivity.this, "请到设置中开启" + getAppName()+ "的存储权限", Toast.LENGTH_SHORT).show();
                exit();
            }
        }).execute();
    }

    // 拍照
    private void takeCamera() {
        AhPermissionUtil.buildPermissionTask(this, new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        }).setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new timestamped file is chosen before each capture, and it must be set before
                // the URI below is built from it.
                resetCameraOutputUri();
                // From Android N on, plain file URIs cannot be passed to other apps, so a
                // FileProvider URI under the package name plus ".provider" is used; older versions
                // get a plain file URI.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(AlbumSwitchAcitivity.this, getApplicationContext().getPackageName() + ".provider", mCameraOutputFile) :
                        Uri.fromFile(mCameraOutputFile));
                startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AlbumSwitchAcitivity.this, "请到设置中开启" + getAppName()+ "的摄像头和存储权限", Toast.LENGTH_SHORT).show();
                exit();
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In a direct mode any cancelled result, including a cancelled crop, reports cancel and
        // closes. In dialog mode (mode 0) a cancel falls through to the handlers, which ignore it,
        // so the dialog stays open for another choice.
        if (resultCode == RESULT_CANCELED && getIntent().getIntExtra(INTENT_BUNDLE_KEY_MODE, 0) != 0) {
            AlbumHelper.getInstance().cancel();
            exit();
            return ;
        }
        switch (requestCode) {
            case REQUEST_CODE_CROP_IMAGE:
                handleCropImage(requestCode, resultCode, data) ;
                break ;
            case REQUEST_CODE_PICK_IMAGE:
                handlePickImage(requestCode, resultCode, data);
                break ;
            case REQUEST_CODE_CAPTURE_CAMEIA:
                handleCaptureCamera(requestCode, resultCode, data);
                break ;
        }
    }

    private void handleCaptureCamera(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                // The path comes from the saved field rather than the result intent, because the
                // camera was told to write to EXTRA_OUTPUT.
                String path = mCameraOutputFile.getAbsolutePath() ;
                path = path.replace("file://", "") ;
                // Without NEED_CROP the photo path is reported at once; otherwise it goes to
                // ImageCropActivity and the cropped path is reported later by handleCropImage.
                if (!getIntent().getBooleanExtra("NEED_CROP", false)) {
                    String[] image = {path} ;
                    AlbumHelper.getInstance().success(image);
                    exit();
                    return ;
                }
                Intent intent = new Intent() ;
                intent.putExtras(getIntent().getExtras()) ;
                intent.putExtra("imagePath", path) ;
                intent.setClass(this, ImageCropActivity.class) ;
                startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
            } catch (Exception e) {
                Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 选择照片
    private void handlePickImage(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String[] paths = data.getStringArrayExtra("resultArray") ;
            // A missing or empty result array shows a failure toast and leaves the activity open.
            if (paths == null || paths.length <= 0) {
                Toast.makeText(this, "选择图片失败", Toast.LENGTH_SHORT).show();
                return ;
            }

            if (getIntent().getBooleanExtra("NEED_CROP", false)) {
                Intent intent = new Intent() ;
                intent.putExtras(getIntent().getExtras()) ;
                // Only the first picked path is sent for cropping; any further paths are not
                // reported in crop mode.
                intent.putExtra("imagePath", paths[0]) ;
                intent.setClass(this, ImageCropActivity.class) ;
                startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
                return ;
            }

            AlbumHelper.getInstance().success(paths);
            exit();
        }
    }

    private void handleCropImage(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The crop activity returns one path under "result", which is reported as a
            // one-element array.
            String path =  data.getStringExtra("result") ;

            String[] images = new String[1] ;
            images[0] = path ;

            AlbumHelper.getInstance().success(images);
            exit();
        }
    }

    private void resetCameraOutputUri() {
        // Names the file by the time to the second, so a capture at 14:05:09 gets a name ending in
        // "_140509.jpg"; two captures in the same second would get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File cacheDir = AlbumHelper.getInstance().getCameraCacheDir(this) ;
        // The cache directory is created when missing so the camera app has somewhere to write.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs() ;
        }
        mCameraOutputFile = new File(cacheDir, timeStamp + ".jpg") ;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only after a capture has been started; onCreate reads it back under the same key.
        if (mCameraOutputFile != null) {
            outState.putString(STATE_KEY_CAMERA_OUTPUT_PATH, mCameraOutputFile.getAbsolutePath()) ;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once without calling success or cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // AlbumHelper is told when the activity closes, even after success or cancel was already
        // reported; an activity that is recreated keeps the callback for its result.
        if (isFinishing()) {
            AlbumHelper.getInstance().onDestroy();
        }
    }
}
