/*
 * Shows, resets and toggles the torch button based on frame brightness and user taps. Brightness
 * reports may arrive on any thread and are reposted to the main thread through RunMainTool before
 * the view is touched. Taps flip the engine's torch and display the state the engine reports back.
 */
package com.briretec.scan.widget.delegate;

import android.os.Looper;

import com.briretec.scan.engine.IEngineGestures;
import com.briretec.scan.util.ScanMonitorUtil;
import com.briretec.scan.widget.view.TorchView;

public class TorchViewDelegate {
    /**
     * Gray values from 70 to 140 inclusive change nothing, so a value hovering near one threshold
     * doesn't alternate between showing and resetting.
     */
    private static final int HIGH_THRESHOLD = 140;
    private static final int LOW_THRESHOLD = 70;

    private final TorchView mTorchView;
    private FunctionWidgetFacade.RunMainTool mRunMainTool;

    private IEngineGestures mEngineGestures;

    protected TorchViewDelegate(FunctionWidgetFacade.RunMainTool runMainTool,TorchView torchView){
        this.mTorchView = torchView;
        this.mRunMainTool = runMainTool;
    }

    /**
     * 配置手电筒点击切换
     */
    protected void configTorchView(IEngineGestures iEngineGestures) {
        // Stored before the view null check, so brightness handling can still read the torch state
        // when there is no view.
        mEngineGestures = iEngineGestures;
        if(mTorchView == null){
            return;
        }

        mTorchView.setOnTorchClickListener(new TorchView.OnTorchClickListener() {
            @Override
            public void onTorchStateSwitch() {
                boolean isTorchOpen = false;
                if (mEngineGestures != null) {
                    boolean isOpen = mEngineGestures.isTorchOn();
                    mEngineGestures.setTorch(!isOpen);
                    // Reads the state back instead of assuming !isOpen, so the button shows what
                    // the engine applied; with no engine it shows off.
                    isTorchOpen = mEngineGestures.isTorchOn();
                    ScanMonitorUtil.log("torch switched", isTorchOpen ? "turned on" : "turned off", "");
                }
                mTorchView.showTorchState(isTorchOpen);
            }
        });
    }

    /**
     * 根据平均灰度更新手电筒的展示
     */
    protected void consumeAvgGrayByScaleTorchView(final int gray) {
        if (gray == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (gray < LOW_THRESHOLD) {
                // 弱光照：展示手电筒
                if(mTorchView != null) {
                    mTorchView.showTorch();
                }
            } else if (gray > HIGH_THRESHOLD) {
                // 正常光照：手电筒未开启时重置展示
                boolean state = mEngineGestures != null && mEngineGestures.isTorchOn();
                if (!state && mTorchView != null) {
                    mTorchView.resetState();
                }
            }
        }else {
            // When called off the main thread, the method re-enters itself on the main thread with
            // the same gray value.
            mRunMainTool.runMainThread(new Runnable() {
                @Override
                public void run() {
                    consumeAvgGrayByScaleTorchView(gray);
                }
            });
        }
    }

    /**
     * 手电筒的可用性
     */
    protected void setTorchViewAvailability(boolean isAvailable) {
        if (mTorchView != null) {
            mTorchView.setTorchAvailable(isAvailable);
        }
    }
}
