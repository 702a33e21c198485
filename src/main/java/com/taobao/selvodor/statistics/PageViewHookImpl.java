/*
 * Installs automatic click reporting on an activity's view tree. Scroll and global-layout events
 * on the decor view each request a rescan, which runs on a private HandlerThread and gives every
 * view it finds to HookViewClickUtil with this class's click listener. A hooked click then goes to
 * commitPoint, which reports a configured UT point only when the remote switch is on, and it is
 * always added to the monitor stream. onResume starts the thread and registers the tree listeners,
 * onPause quits the thread and removes them, and onDestroy releases the activity.
 */
package com.taobao.selvodor.statistics;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.monitor.ClickMonitorInfo;
import com.taobao.selvodor.monitor.MonitorStreamManager;
import com.taobao.selvodor.utHelper.UTHelper;
import com.taobao.selvodor.utils.JKFileUtil;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.MD5Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PageViewHookImpl {
    private static final String TAG = "ViewClickHook";

    /**
     * The only message type the hook thread handles; startHookView checks for it so that duplicate
     * rescans are not queued.
     */
    private static final int HOOK_HANDLER_MSG_START = 0x0A;

    private ViewChangeListener mViewChangeListener = new ViewChangeListener();
    private ViewHookClickListener mHookClickListener = new ViewHookClickListener();

    /**
     * Created in onResume and dropped in onPause or onDestroy, so a paused page has no hook
     * thread.
     */
    private HandlerThread hookThread;
    private ClickHookHandler hookHandler;

    private Activity mActivity;

    public PageViewHookImpl(Activity activity) {
        mActivity = activity;
        if (mActivity == null) {
            throw new NullPointerException("activity cant be null");
        }
    }

    public void onResume() {
        // Builds a new thread only when none exists or the old one is dead. Because onPause quits
        // and nulls it, each resume normally starts a fresh thread and handler.
        if (hookThread == null || !hookThread.isAlive()) {
            hookThread = new HandlerThread(this.getClass().getSimpleName());
            hookThread.start();
            hookHandler = new ClickHookHandler(hookThread.getLooper());
        }
        registerViewChangeListener();
    }

    public void onPause() {
        unregisterViewChangeListener();
    }

    /**
     * Quits the looper, drops any queued rescan and releases the activity. onResume and onPause
     * read mActivity, so they must not be called after this.
     */
    public void onDestroy() {
        if (hookThread != null) {
            hookThread.getLooper().quit();
        }
        hookThread = null;
        if (hookHandler != null) {
            hookHandler.removeMessages(HOOK_HANDLER_MSG_START);
        }
        hookHandler = null;
        mActivity = null;
    }

    private void startHookView() {
        // Folds bursts of scroll and layout events into at most one pending rescan: if one is
        // already queued, the new event is dropped. With a null handler (paused or destroyed) the
        // event is ignored.
        if (hookHandler != null && !hookHandler.hasMessages(HOOK_HANDLER_MSG_START)) {
            hookHandler.sendEmptyMessage(HOOK_HANDLER_MSG_START);
        }
    }

    private void registerViewChangeListener() {
        ViewTreeObserver vto = mActivity.getWindow().getDecorView().getViewTreeObserver();
        // Listeners can only be added to a live observer; adding to a dead one throws
        // IllegalStateException.
        if (vto != null && vto.isAlive()) {
            vto.addOnScrollChangedListener(mViewChangeListener);
            vto.addOnGlobalLayoutListener(mViewChangeListener);
        }
    }

    /**
     * Quitting the hook thread here means that no rescans run between a pause and the next
     * onResume.
     */
    private void unregisterViewChangeListener() {
        if (hookThread != null) {
            hookThread.getLooper().quit();
            hookThread = null;
        }
        if (hookHandler != null) {
            hookHandler.removeMessages(HOOK_HANDLER_MSG_START);
            hookHandler = null;
        }
        ViewTreeObserver vto = mActivity.getWindow().getDecorView().getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            vto.removeOnScrollChangedListener(mViewChangeListener);
            vto.removeGlobalOnLayoutListener(mViewChangeListener);
        }
    }

    /*************************** 通过点击控件的viewTree来配置UT *********************************/
    /**
     * 开关打开时，按控件viewTree的md5查找打点配置并提交点击
     */
    private void commitPoint(View view) {
        // The "autoPoint" switch under "common_config" must be exactly the string "true". Any
        // other value, including the "false" default, skips reporting.
        String autoPoint = OrangeConfig.getInstance().getConfig("common_config", "autoPoint",
                "false");
        if (!"true".equals(autoPoint)) {
            return;
        }
        String viewTree = HookViewClickUtil.getPath(view, mActivity);
        if (TextUtils.isEmpty(viewTree)) {
            TaoLog.Loge(TAG, "viewTree empty");
            return;
        }
        // Points are keyed by the MD5 of the view's path in the tree, so a layout change that
        // alters the path also changes the key, and the configured point no longer matches.
        String md5 = MD5Util.md5(viewTree);
        IJKStaPoint jkStaPoint = JKStaConfig.getInstance().getViewClickPoint(md5);
        if (jkStaPoint != null) {
            UTHelper.ctrlClickedWithAutoPoint(jkStaPoint.getUtName(), jkStaPoint.getSpmName());
        }
        // In debug builds the view details are logged whether or not a point matched, and a toast
        // of the point is shown only when one did.
        if (GlobalConfig.isDebug()) {
            if (jkStaPoint != null) {
                MessageUtils.showToast(jkStaPoint.toString(), Toast.LENGTH_SHORT);
            }
            logFile(view, md5, viewTree);
        }
    }

    /**
     * Only logs the id, view description, path and hash; nothing is written to disk.
     */
    private void logFile(View view, String md5, String viewTree) {
        mActivity.getClass().getSimpleName();
        String id = getId(view);
        String content = md5 + ":" + id + ",";
        Log.d(TAG, "ID:" + id + "   Class:" + mActivity + " \n 被点击了: "
                + HookViewClickUtil.checkoutView(view) + "\n viewTree:" + viewTree
                + "\n md5:" + md5);
        TaoLog.Logi(TAG, "commitPoint:" + content);
    }

    /**
     * Turns the view id into its entry name, e.g. "com.example:id/btn_ok" gives "btn_ok". If the
     * resource lookup throws, the id stays empty and "-" is returned.
     */
    private String getId(View view) {
        String id = "";
        try {
            id = mActivity.getResources().getResourceName(view.getId());
            String[] strs = id.split("/");
            if (strs.length > 0) {
                id = strs[1];
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (TextUtils.isEmpty(id)) {
            id = "-";
        }
        return id;
    }

    /**
     * Missing parent directories are created first. The file is always opened in append mode, so
     * earlier content is kept; the flag only decides whether a line separator follows the content.
     */
    public void writeTextFile(String fileName, String content, boolean append)
            throws IOException {
        File file = JKFileUtil.getExternalFile(mActivity, 3, fileName);
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            if (!parentFile.exists()) {
                parentFile.mkdirs();
                parentFile.createNewFile();
            }
        }
        FileWriter fw = new FileWriter(file, true);
        fw.write(content);
        if (append) {
            fw.write(System.getProperty("line.separator"));
        }
        fw.close();
    }

    /******************************** 自动打点  View布局树变化监听 ************************************/
    private class ViewChangeListener implements ViewTreeObserver.OnGlobalLayoutListener,
            ViewTreeObserver.OnScrollChangedListener {

        /**
         * Every scroll or global layout of the decor view asks for a rescan, so views added or
         * shown later also get the click hook.
         */
        @Override
        public void onScrollChanged() {
            startHookView();
        }

        @Override
        public void onGlobalLayout() {
            startHookView();
        }
    }

    /********************************** 自动打点 View点击事件监听 ****************************************/

    /**
     * 对列表或者控件的点击监听
     */
    private class ViewHookClickListener implements HookViewClickUtil.OnHookClickItemListener,
            HookViewClickUtil.OnHookClickListener {

        /**
         * Exceptions are caught and logged, so a reporting failure does not propagate out of the
         * click callback.
         */
        @Override
        public void onClick(View v) {
            try {
                // The remote point report comes first; the click is then added to the monitor
                // stream whatever the switch says.
                commitPoint(v);
                String log = getId(v);
                String item = HookViewClickUtil.checkoutView(v);
                MonitorStreamManager.getInstance().addViewClickInfo(log, item, ClickMonitorInfo.VIEW_CLICK);
            } catch (Exception e) {
                e.printStackTrace();
                TaoLog.Loge(TAG, "onClick Exception:" + e.getMessage());
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                commitPoint(view);
                // Item clicks record both ids, e.g. "row_title@list: list_goods".
                String log = getId(view) + "@list: " + getId(parent);
                String item = HookViewClickUtil.checkoutView(view);
                MonitorStreamManager.getInstance().addViewClickInfo(log, item, ClickMonitorInfo.ITEM_CLICK);
            } catch (Exception e) {
                e.printStackTrace();
                TaoLog.Loge(TAG, "onItemClick Exception:" + e.getMessage());
            }
        }
    }

    /**************************************  Handler *********************************************/

    private class ClickHookHandler extends Handler {
        private ClickHookHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the hook thread, not the UI thread, and passes the whole decor view plus the
            // one listener object, for both plain and item clicks.
            if (msg.what == HOOK_HANDLER_MSG_START) {
                HookViewClickUtil.findAndHookAllClickView(mActivity.getWindow().getDecorView(),
                        mHookClickListener, mHookClickListener);
            }
        }
    }

}
