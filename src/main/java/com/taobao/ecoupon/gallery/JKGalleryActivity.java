/*
 * Full-screen image viewer. start() opens it with a URL array and a starting index. Paging, saving
 * and the "view original" control are all handed to a JKGalleryModel created in onCreate. The
 * activity returns RESULT_OK for request code REQ_FOR_GALLERY. It also records whether its state
 * has been saved, so exit() does not go back after that point.
 */
package com.taobao.ecoupon.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briretec.client.uicore.R;

public class JKGalleryActivity extends Activity {
    public final static int REQ_FOR_GALLERY = 23232;
    private JKGalleryModel mModel;

    /**
     * onSaveInstanceState 已调用（状态已保存）标志位
     */
    private boolean mStateSaved = false;

    /**
     * @param activity
     * @param picUrls  图片地址列表
     */
    public static void start(Activity activity,  String[] picUrls,int pos) {
        // A null caller is a silent no-op.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(JKGalleryModel.KEY_PIC_URLS, picUrls);
        intent.putExtra(JKGalleryModel.KEY_CLICK_POS, pos);
        intent.setClass(activity, JKGalleryActivity.class);
        // The caller's onActivityResult receives REQ_FOR_GALLERY with the RESULT_OK set in
        // onCreate.
        activity.startActivityForResult(intent, REQ_FOR_GALLERY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, so every way of leaving the screen reports RESULT_OK.
        setResult(RESULT_OK);

        Window window = getWindow();

        // Window features must be requested before content is added, which is why this comes
        // before super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // From API 21, the status bar is made transparent and the layout extends under it.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ahui_activity_gallery_layout);
        // The constructor stores nothing; init must follow to bind the activity, its views and the
        // intent data.
        mModel = new JKGalleryModel(this);
        mModel.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on resume, so exit() can go back again once the activity is active.
        mStateSaved = false;
        mModel.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 状态已保存标志位
        mStateSaved = true;
    }

    /**
     * 退出，状态已保存后不再执行返回
     */
    public void exit() {
        // 状态已保存时不执行返回
        if (!mStateSaved) {
            // real exit
            this.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items lets the options menu be shown even though it is empty.
        return true;
    }
}
