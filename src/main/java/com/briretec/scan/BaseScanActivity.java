/*
 * Full-screen scan page that owns the camera, the decoding engine and the overlay widgets.
 * onCreate sets the layout, builds the engine, wraps its camera handler, inflates the views and
 * asks for camera permission before opening the camera. Engine callbacks carry decoded results,
 * brightness and code size to the widgets. Camera callbacks attach the display, start the ray
 * animation and narrow the scan region. Results from the live preview or from a picked album image
 * go through notifyCallback to BarcodeScanner's shared callback. onPause closes the camera, and
 * later resumes reopen it.
 */
package com.briretec.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;

import com.briretec.client.base.AHBaseActivity;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.scan.camera.CameraFunctionImpl;
import com.briretec.scan.camera.ICameraFunction;
import com.briretec.scan.engine.IScanEngineFunction;
import com.briretec.scan.engine.ScanEngineImpl;
import com.briretec.scan.sdk.R;
import com.briretec.scan.template.AHSurfaceHolderCallback;
import com.briretec.scan.template.AhBQCScanCallback;
import com.briretec.scan.template.MaScanCallbackWithDecodeInfoSupport;
import com.briretec.scan.template.ScanFunctionTemplate;
import com.briretec.scan.ui.PageUIBridge;
import com.briretec.scan.util.ScanMonitorUtil;
import com.briretec.scan.util.ScanPermissionTool;
import com.briretec.scan.widget.delegate.FunctionWidgetFacade;
import com.briretec.scan.widget.view.APTextureView;
import com.briretec.scan.widget.view.ScaleFinderView;
import com.briretec.scan.widget.view.ScanRayView;
import com.briretec.scan.widget.view.TorchView;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import java.lang.reflect.Field;

/**
 * 扫码页面 Activity
 */
public class BaseScanActivity extends AHBaseActivity implements ScanFunctionTemplate {

    private static final String TAG = "BASE_SCAN_ACTIVITY";

    /**
     * Supplies layout helpers: the status-bar decision, finding views inside the page layout, and
     * the back and album buttons.
     */
    private PageUIBridge mUIBridge;

    protected BaseScanActivity mContext;
    /**
     * Created in initScanEngine, before initCameraHandler, which needs its camera handler.
     */
    private IScanEngineFunction mScanEngineImpl;
    private ICameraFunction mCameraHandlerImpl;

    /**
     * The inflated preview view; its runtime type decides whether onParametersSetted or
     * surfaceCreated attaches the display.
     */
    private View mSurfaceView;

    /**
     * Request code for the album picker; onActivityResult ignores other codes.
     */
    protected static final int LOCAL_PICS_REQUEST = 1638;

    /**
     * Stays false through the first onResume because the permission callback in onCreate opens the
     * camera; later resumes must reopen it after onPause has closed it.
     */
    private boolean mOnResumeNeedOpenCamera = false;

    /**
     * True while an album image is being decoded, to block a second album pick.
     */
    private boolean mBitmapScanning = false;

    /**
     * Constant false and used only in a log message.
     */
    private final boolean ifGlOpen = false;

    private ScanPermissionTool mPermissionTool;

    /**
     * Null when the page layout fails to inflate, so every widget call checks it.
     */
    @Nullable
    private FunctionWidgetFacade mWidgetFacade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: setImmersiveStatusBar calls setContentView before initView looks up
        // views, and the engine must exist before initCameraHandler reads its camera handler.
        super.onCreate(savedInstanceState);

        mContext = this;

        mUIBridge = new PageUIBridge(mContext);

        setImmersiveStatusBar();
        initScanEngine(savedInstanceState);
        initCameraHandler();
        initView();

        if (mWidgetFacade != null) {
            // configAllView takes the concrete ScanEngineImpl, which is the only type assigned to
            // mScanEngineImpl.
            mWidgetFacade.configAllView((ScanEngineImpl) mScanEngineImpl);
        }

        mPermissionTool = new ScanPermissionTool();
        mPermissionTool.requestCameraPermission(mContext, new Runnable() {
            @Override
            public void run() {
                // Opens the camera and enables scanning once camera permission is granted.
                handleCameraAction(/* open = */true);
            }
        });
    }

    private Lifecycle.State getPageState() {
        return getLifecycle().getCurrentState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reopens only on resumes after the first one, and only with permission granted, so a
        // denial does not start the camera.
        if (mOnResumeNeedOpenCamera && mPermissionTool.checkCameraPermission(mContext)) {
            handleCameraAction(/* open = */true);
        }

        mOnResumeNeedOpenCamera = true;
    }

    private void setImmersiveStatusBar() {
        // The flag is read before setContentView, and the status-bar space is padded only after
        // the layout exists.
        boolean immersiveStatusBar = mUIBridge.immersiveStatusBar();

        setContentView(R.layout.ah_scan_sdk_activity_scan_service_layout);

        if (immersiveStatusBar) {
            mUIBridge.placeholderStatusBar((Space) findViewById(R.id.scan_state_space));
        }
    }

    private void initScanEngine(Bundle savedInstanceState) {
        mScanEngineImpl = new ScanEngineImpl(mContext, savedInstanceState, false);
        mScanEngineImpl.regScanEngine(new MaScanCallbackWithDecodeInfoSupport() {
            @Override
            public void onResultMa(@Nullable MultiMaScanResult multiMaScanResult) {
                // Both live preview decoding and album decoding end in notifyCallback.
                notifyCallback(multiMaScanResult);
            }

            @Override
            public void onGetAvgGray(int avgGray) {
                if (mWidgetFacade != null) {
                    // Average frame brightness goes to the torch widget.
                    mWidgetFacade.consumeAvgGrayByScaleTorchView(avgGray);
                }
            }

            @Override
            public void onGetMaProportion(float maProportion) {
                if (mWidgetFacade != null) {
                    // The detected code's size proportion goes to the finder view.
                    mWidgetFacade.consumeMaProportionByScaleFinderView(maProportion);
                }
            }
        });
    }

    private void initCameraHandler() {
        mCameraHandlerImpl = new CameraFunctionImpl(mContext, mScanEngineImpl.getCameraHandler());
        mCameraHandlerImpl.registerBQCScanCallback(new AhBQCScanCallback() {
            @WorkerThread
            @Override
            public void onParametersSetted(long session) {
                // Only a TextureView-based preview gets its display attached and the camera opened
                // here; a SurfaceView does this in surfaceCreated instead.
                if (mSurfaceView instanceof APTextureView) {
                    mScanEngineImpl.setDisplay(mSurfaceView);
                    mCameraHandlerImpl.openCamera(mContext);
                }
            }

            @MainThread
            @Override
            public void onSurfaceAvaliable() {
                // A surface that appears while the page is not resumed is ignored, because
                // onResume reopens the camera later.
                if (getPageState() == Lifecycle.State.RESUMED) {
                    mCameraHandlerImpl.onSurfaceViewAvailable();
                }
            }

            @Override
            public void onPreviewFrameShow() {
                if (mWidgetFacade != null) {
                    mWidgetFacade.startScanRayViewAnimation();
                }
                if (mWidgetFacade == null) {
                    return;
                }
                // The scan region and focus area come from the widget facade using the camera and
                // preview view; a null region leaves both at the engine's defaults.
                Rect region = mWidgetFacade.supportScanRegionArea(
                        mScanEngineImpl.getScanEngine().getCamera(),
                        mSurfaceView);
                if (region != null) {
                    mScanEngineImpl.getScanEngine().setScanRegion(region);
                    mScanEngineImpl.getScanEngine().setFocusArea(
                            mWidgetFacade.supportFocusArea(
                                    mScanEngineImpl.getScanEngine().getCamera(),
                                    mSurfaceView));
                }
            }

            @Override
            public void onError(BQCScanError bqcScanError) {
                // On a camera error, the dialog's OK button finishes the page and code -2 goes to
                // the caller; a finishing page gets neither.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialog(getString(R.string.ah_scan_sdk_camera_open_error));
                        notifyFail(-2, bqcScanError.msg);
                    }
                });
            }
        });
    }

    /**
     * Camera state and engine scanning are toggled together so decoding never runs with a closed
     * camera.
     */
    private void handleCameraAction(boolean open) {
        if (open) {
            mCameraHandlerImpl.openCamera(mContext);
        } else {
            mCameraHandlerImpl.closeCamera();
        }
        mScanEngineImpl.setScanEnable(open);
    }

    private void showAlertDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton(getString(R.string.ah_scan_sdk_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseScanActivity.this.finish();
                    }
                });
        builder.show();
    }

    /**
     * A null multi-result counts as "no code found" (-4).
     */
    private void notifyCallback(MultiMaScanResult multiMaScanResult) {
        if (multiMaScanResult == null) {
            notifyFail(-4, getResources().getString(R.string.ah_scan_sdk_img_no_ma));
            return;
        }
        MaScanResult[] maScanResults = multiMaScanResult.maScanResults;
        notifyCallback(maScanResults);
    }

    /**
     * 回调扫码结果，默认回传其中的第一个结果.
     *
     * @param results 所有的扫描结果.
     */
    private void notifyCallback(MaScanResult[] results) {
        try {
            // Only the first result is returned; any exception while handling the results becomes
            // code 0 with its message.
            if (results == null || results.length == 0) {
                notifyFail(-4, getResources().getString(R.string.ah_scan_sdk_img_no_ma));
                return;
            }
            notifySuccess(results[0]);
        } catch (Throwable e) {
            notifyFail(0, e.getMessage());
        }
    }

    private void notifySuccess(final MaScanResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Delivered on the UI thread, and the page finishes after success.
                BarcodeScanner.getInstance().getScanCallback().scanResult(result);
                finish();
            }
        });
    }

    /**
     * Unlike success, failure does not finish the page, and the toast always shows the no-code
     * text whatever the error code.
     */
    private void notifyFail(final int error, final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BarcodeScanner.getInstance().getScanCallback().fail(error, errorMsg);
                toastFail();
            }
        });
    }

    private void toastFail() {
        MessageUtils.showToast(getResources().getString(R.string.ah_scan_sdk_img_no_ma));
    }

    private void initView() {
        // 初始化 textureView或surfaceView
        ViewStub s = (ViewStub) findViewById(R.id.scan_textureView);
        s.setLayoutResource(R.layout.ah_scan_sdk_textureview);
        ScanMonitorUtil.log("initView",
                "ifGlOpen: " + ifGlOpen,
                "use textureView");
        mSurfaceView = s.inflate();

        if (mSurfaceView instanceof SurfaceView) {
            ((SurfaceView) mSurfaceView).getHolder().addCallback(new AHSurfaceHolderCallback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (holder != null) {
                        // The callback removes itself, so only the first surfaceCreated attaches
                        // the display and opens the camera.
                        holder.removeCallback(this);
                        mScanEngineImpl.setDisplay(mSurfaceView);
                        handleCameraAction(/* open  = */true);
                    }
                }
            });
        }

        boolean useSelfStyle = useSelfStyle();
        // Subclasses that return true from useSelfStyle must supply a real layout id; the default
        // offerSelfLayoutId returns 0, which leads to the failure branch below.
        int pageResId = useSelfStyle
                ? offerSelfLayoutId()
                : R.layout.ah_scan_sdk_def_scan_style_view;

        ScanMonitorUtil.log("initView",
                "useSelfStyle: " + useSelfStyle,
                "");

        // If inflation fails mView stays null, so no buttons are wired, mWidgetFacade is not
        // created and initializeSelfData is not called.
        View mView = null;
        try {
            mView = LayoutInflater.from(mContext).inflate(pageResId, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            ScanMonitorUtil.log("initView",
                    "failed",
                    "failed inflating scan page layout");
        }

        if (mView != null) {
            ViewGroup selfContentLayout = findViewById(R.id.self_content);
            if (selfContentLayout != null) {
                selfContentLayout.removeAllViews();
                selfContentLayout.addView(mView);
            }

            View backView = mUIBridge.findBackViewBySelfView(mView);
            if (backView != null) {
                backView.setOnClickListener(mBackOnClickListener);
            }
            View selectPicView = mUIBridge.findSelectPicViewBySelfView(mView);
            if (selectPicView != null) {
                selectPicView.setOnClickListener(mAlbumOnClickListener);
            }

            // The finder view is looked up in the activity layout, while the ray and torch views
            // are looked up in the inflated page layout.
            ScaleFinderView scaleFinderView = mUIBridge.findScaleFinderViewBySelfView(findViewById(R.id.scale_finder_view));
            ScanRayView scanRayView = mUIBridge.findScanRayViewBySelfView(mView);
            TorchView torchView = mUIBridge.findTorchViewBySelfView(mView);

            // Created only once, even if initView ran again.
            if (mWidgetFacade == null) {
                this.mWidgetFacade = new FunctionWidgetFacade(mContext,
                        scaleFinderView, torchView, scanRayView);
            }

            // 初始化闪关灯
            mWidgetFacade.setTorchViewAvailability(
                    getIntent().getBooleanExtra("TORCH_VIEW_AVAILABLE", true));
            // 初始化扫码 ScaleFinderView
            mWidgetFacade.setScaleFinderViewUI(
                    getIntent().getBooleanExtra("RECT_SIDE_VISIBLE", true),
                    getIntent().getIntExtra("RECT_SIDE_COLOR", 0),
                    getIntent().getIntExtra("RECT_SHADOW_COLOR", 0));

            // Subclass hook, called after the page layout and widgets are in place.
            initializeSelfData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the camera and disables scanning on each pause; onResume reopens them.
        handleCameraAction(/* open = */false);
    }

    protected final View.OnClickListener mAlbumOnClickListener = new View.OnClickListener() {
        private void gotoSystemAlbumPage() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            mContext.startActivityForResult(intent, LOCAL_PICS_REQUEST);
            ScanMonitorUtil.log("jump to album", "success", "");
        }

        @Override
        public void onClick(View view) {
            // Blocks a second album pick while a picked image is still being decoded.
            if (mBitmapScanning) {
                MessageUtils.showToast("识别中，请稍候");
                return;
            }
            // The picker opens only after album permission is granted; if no app can handle the
            // Intent, a toast is shown and the failure is logged.
            mPermissionTool.requestAlbumPermission(mContext, new Runnable() {
                @Override
                public void run() {
                    try {
                        gotoSystemAlbumPage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageUtils.showToast("相册无法打开");
                        ScanMonitorUtil.log("jump to album", "failed", "exception: " + e.getMessage());
                    }
                }
            });
        }
    };

    protected final View.OnClickListener mBackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Needs both this request code and an image URI; a cancelled pick has no data and is
        // ignored.
        if (requestCode == LOCAL_PICS_REQUEST && data != null) {
            if (data.getData() != null) {
                handleAlbumPageBack(data);
            }
        }
    }

    /**
     * 处理跳转相册页面返回
     * @param data 携带的图片数据 uri
     */
    private void handleAlbumPageBack(Intent data) {
        if (mScanEngineImpl != null) {
            MessageUtils.showToast("识别中，请稍候");
            // Set before decoding starts and cleared in the result callback, whatever the outcome.
            mBitmapScanning = true;
            mScanEngineImpl.scanPic(mContext, data.getData(), new IScanEngineFunction.IScanPicResultBack() {
                @Override
                public void onResult(@Nullable MultiMaScanResult result) {
                    mBitmapScanning = false;

                    if (result == null || result.maScanResults == null || result.maScanResults.length <= 0) {
                        // An image with no code shows a dialog and keeps the page open without
                        // calling the caller's callback; a decoded image goes through the normal
                        // result path.
                        showAlertText("照片中未识别到二维码");
                        ScanMonitorUtil.log("album page back",
                                "failed",
                                "no result recognized");
                        return;
                    }
                    notifyCallback(result);
                }
            });
        }
    }

    /**
     * Shows a dismiss-only dialog on the UI thread; cancelling the dialog does nothing more.
     */
    private void showAlertText(final String message) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(mContext, R.style.AHScanSDKMyAlertDialogStyle)
                            .setMessage(message).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).create().show();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static Toast in MessageUtils by reflection, so it does not hold this page
        // after destroy.
        setMessageToastToNull();
    }

    /**
     * 通过反射清空 MessageUtils 中持有的 Toast
     */
    private void setMessageToastToNull() {
        try {
            Class<?> clazz = Class.forName("com.briretec.client.uitils.MessageUtils");
            Field field = clazz.getDeclaredField("theToast");
            field.setAccessible(true);
            // The field is static, so Field.set ignores the object argument; any reflection
            // failure is only printed.
            field.set(clazz, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports cancel (-1) after the normal back handling; a callback already consumed by a
        // result makes this only logged.
        super.onBackPressed();
        BarcodeScanner.getInstance().getScanCallback().fail(-1,
                getResources().getString(R.string.ah_scan_sdk_cancel));
    }

    @Override
    public void initializeSelfData() {
        // 默认空实现
    }

    @Override
    public int offerSelfLayoutId() {
        // 默认空实现
        return 0;
    }

    @Override
    public boolean useSelfStyle() {
        return false;
    }
}
