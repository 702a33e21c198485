/*
 * Shows a bottom panel offering a gallery pick or a camera capture, asking for camera and storage
 * permissions first. The picked Uri or captured file, together with the caller's extras, goes to
 * AlbumSelrovelActivity for editing, or straight back to the caller as the result when beautify is
 * off. With forResult set, the activity waits for the editor and relays its result; otherwise it
 * starts the editor and closes. Cancelled picks, back and the close controls slide the panel out
 * through close before finishing.
 */
package com.taobao.selvodor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.selvodor.base.DdtBaseActivity;
import com.taobao.alijk.common.R;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.SelectImageUtil;
import com.taobao.diandian.util.TaoLog;
import com.briretec.ahpermission.AhPermissionUtil;

import java.io.File;

/*
 * 弹出从相册或者拍照的选择和返回.
 */
public class AlbumHandleActivity extends DdtBaseActivity implements View.OnClickListener {
    public final static String TAG = "AlbumHandleActivity";

    /**
     * Keys of the extras this activity reads from its intent and writes into the intent it
     * forwards.
     */
    public static class Extra {

        /**
         * An int read in onCreate, 0 when absent, and copied unchanged into the forwarded intent.
         */
        public static final String INTENT_DATA = "extra_data";

        /**
         * Extra keys. INTENT_PATH holds a Uri and INTENT_PATH_STR holds a path string.
         */
        public static final String INTENT_FILE_URI = "AlbumHandleActivity.file.uri";

        public static final String INTENT_PATH = "AlbumSelrovelActivity.path";

        public static final String INTENT_PATH_STR = "AlbumSelrovelActivity.path.str";

        public static final String INTENT_STORE_MODEL = "AlbumHandleActivity.store";

        public static final String INTENT_NEED_BEAUTIFY = "need_beautify";

        /**
         * Same string as the literal read in onCreate.
         */
        public static final String INTENT_FOR_RESULT = "forResult";

    }

    /**
     * Request codes that tell the gallery, camera and editor results apart in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private static final int REQUEST_CAMERA = 2;

    private static final int REQUEST_SELROVEL_IMAGE = 3;

    /**
     * The sliding panel; it is hidden while the editor is awaited and at the end of close.
     */
    View content;
    /**
     * Shared between the capture intent, which gives the camera this file as output, and
     * onActivityResult, which checks that it exists.
     */
    File cameraFile;
    private int mData;
    private boolean isNeedBeautify;

    /**
     * When true, the activity stays behind the editor and returns the editor's result to its own
     * caller.
     */
    private boolean forResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ddt_handle_image);

        content = findViewById(R.id.btn_wrap);

        // The slide-in is attached rather than started, so it plays when the panel is next drawn.
        content.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.ddt_slide_in_bottom));
        content.setVisibility(View.VISIBLE);

        findViewById(R.id.btnFile).setOnClickListener(this);
        findViewById(R.id.btnCamera).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        // The wrapper also takes clicks, so a tap outside the buttons falls into onClick's last
        // branch and closes.
        findViewById(R.id.handleImageWrap).setOnClickListener(this);


        // A fixed file name, so each capture overwrites the previous photo. It uses app external
        // pictures when storage is mounted, otherwise internal files.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "temp_photo_for_camera.jpg");
        } else {
            cameraFile = new File(getFilesDir(), "temp_photo_for_camera.jpg");
        }

        forResult = getIntent().getBooleanExtra("forResult", false);

        mData = getIntent().getIntExtra(Extra.INTENT_DATA, 0);
        // Beautify defaults to true when the extra is absent.
        isNeedBeautify = getIntent().getBooleanExtra(Extra.INTENT_NEED_BEAUTIFY, true);
        TaoLog.Logd(TAG, "AlbumHandleActivity EXTRA DATA:" + mData);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(this, AlbumSelrovelActivity.class);
                    // Forwards all incoming extras, then overrides data and both path keys.
                    intent.putExtras(getIntent());
                    intent.putExtra(Extra.INTENT_DATA, mData);
                    // Both the picked Uri and the path SelectImageUtil derives from it are
                    // forwarded, so the receiver can use either form.
                    Uri uri = data.getData();
                    intent.putExtra(Extra.INTENT_PATH, uri);
                    intent.putExtra(Extra.INTENT_PATH_STR, SelectImageUtil.getPath(this, uri));
                    if (isNeedBeautify) {
                        // With forResult, this activity stays alive with its panel hidden so it
                        // can relay the editor's result in REQUEST_SELROVEL_IMAGE.
                        if (forResult) {
                            startActivityForResult(intent, REQUEST_SELROVEL_IMAGE);
                            content.setVisibility(View.GONE);
                        } else {
                            startActivity(intent);
                            close();
                        }
                    } else {
                        // Without beautify, the prepared intent is used only as result data.
                        // AlbumSelrovelActivity is not started.
                        setResult(RESULT_OK, intent);
                        close();
                    }
                } else {
                    // A cancelled pick dismisses the whole panel instead of going back to the
                    // choices.
                    close();
                }

                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing photo shows a toast and returns, leaving the panel open so the
                    // user can retry.
                    if (cameraFile == null || !cameraFile.exists()) {

                        TaoLog.Loge(TAG, TAG + " "
                                + (cameraFile == null ? "camerafile null" : "camerafile not exist"));
                        MessageUtils.showToast("图片丢失，请重新拍照");
                        return;
                    }
                    Intent intent = new Intent(this, AlbumSelrovelActivity.class);
                    intent.putExtras(getIntent());
                    intent.putExtra(Extra.INTENT_DATA, mData);
                    // The camera path comes straight from the known file, and a file Uri is
                    // forwarded even on API 24 and up, where the capture itself used a
                    // FileProvider Uri.
                    intent.putExtra(Extra.INTENT_PATH, Uri.fromFile(cameraFile));
                    intent.putExtra(Extra.INTENT_PATH_STR, cameraFile.getAbsolutePath());
                    if (isNeedBeautify) {
                        if (forResult) {
                            startActivityForResult(intent, REQUEST_SELROVEL_IMAGE);
                            content.setVisibility(View.GONE);
                        } else {
                            startActivity(intent);
                            close();
                        }
                    } else {
                        setResult(RESULT_OK, intent);
                        close();
                    }
                } else {
                    close();
                }
                break;
            case REQUEST_SELROVEL_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a successful edit is relayed; on cancel the activity finishes without
                    // setting a result, so its caller gets RESULT_CANCELED.
                    setResult(RESULT_OK, data);
                }
                // Finishes without the slide-out, since the panel was already hidden when the
                // editor started.
                finish();
                break;
            default:
                break;
        }
        // Called after every branch, including the early return's absence. The camera-file-missing
        // branch returns before reaching it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the panel slides out before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefreshBtnClicked(View view) {

    }

    /**
     * Finishing waits for the slide-out to end, so the panel is seen leaving before the activity
     * goes.
     */
    public void close() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.ddt_slide_out_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                content.setVisibility(View.GONE);
                finish();
                // Zero transitions suppress the window exit animation after the panel has already
                // slid away.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        content.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnFile) {
            // The gallery path requests the same camera and storage set as the camera path. Denial
            // in either case shows the same toast.
            AhPermissionUtil.buildPermissionTask(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    TaoLog.Logw(TAG, "Manifest.permission.CAMERA denied");
                    MessageUtils.showToast("请到设置中开启阿里健康的摄像头和存储权限");
                }
            }).execute();

        } else if (v.getId() == R.id.btnCamera) {
            AhPermissionUtil.buildPermissionTask(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            try {
                                Uri imageUri;
                                // From API 24 the platform rejects a file Uri passed to another
                                // app, so the file is shared through the FileProvider at the
                                // package name plus .provider; older versions use the file Uri
                                // directly.
                                if(Build.VERSION.SDK_INT >= 24){
                                    imageUri = FileProvider.getUriForFile(AlbumHandleActivity.this, getApplicationContext().getPackageName()+".provider", cameraFile);
                                } else
                                    imageUri = Uri.fromFile(cameraFile);
                                String state = Environment.getExternalStorageState();
                                // Only logged. The capture still targets the file chosen in
                                // onCreate.
                                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                                    TaoLog.Logi(TAG, "AlbumHanleActivity Media not Mounted");
                                }
                                // EXTRA_OUTPUT tells the camera to write the photo to cameraFile,
                                // which the REQUEST_CAMERA branch then checks.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                intent.putExtra("return-data", true);
                                startActivityForResult(intent, REQUEST_CAMERA);
                            } catch (ActivityNotFoundException anf) {
                                MessageUtils.showToast("没有找到合适的拍照应用");
                            }
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    TaoLog.Logw(TAG, "Manifest.permission.CAMERA denied");
                    MessageUtils.showToast("请到设置中开启阿里健康的摄像头和存储权限");
                }
            }).execute();
        } else {
            // The close button and the background wrapper both dismiss the panel.
            close();
        }
    }
}
