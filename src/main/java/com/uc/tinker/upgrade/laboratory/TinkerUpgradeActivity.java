/*
 * Drives a test screen that installs a Tinker patch either from a file bundled in assets or from a
 * download URL. Each step is a message to one main-looper handler: 4 extracts the bundled file, 1
 * downloads it, 2 checks and applies the patch in a Runnable given to ThreadManager, 3 shows the
 * result screen, and 0 updates a tips line. onCreate picks the first step from the intent's
 * "action" extra. Worker code reaches the UI only by posting messages, for example through
 * showTips.
 */
package com.uc.tinker.upgrade.laboratory;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.Downloader;
import com.uc.browser.download.downloader.impl.DownloadTask;
import com.uc.tinker.upgrade.R;
import com.uc.tinker.upgrade.TinkerManager;
import com.uc.tinker.upgrade.util.AssetExtractor;
import com.briretec.client.uitils.ThreadManager;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

/**
 * Tinker升级实验界面（Laboratory）
 */
public class TinkerUpgradeActivity extends Activity implements View.OnClickListener {

    static final String TAG = "Tinker." + TinkerUpgradeActivity.class
        .getSimpleName();

    private TextView mTipsTextView;
    /**
     * Download target, getFilesDir()/deploy_test_dwn. It is set in onCreate before the first
     * message is handled, because step 1 and its onSuccess both build paths from it.
     */
    String deployDir;

    /**
     * msg.what picks the step, arg1 carries a result code or the patch-origin flag, and obj
     * carries a tip, URL, file path or result text.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    mTipsTextView.setText((String) msg.obj);
                    break;
                }
                // Downloads the URL in obj into deployDir as deployment.apk; the task callbacks
                // report back only through showTips and handler messages.
                case 1: {
                    TinkerLog.i(TAG, "handleDwnPkg, url:" + (String) msg.obj);
                    CreateTaskInfo createTaskInfo = new CreateTaskInfo((String) msg.obj, deployDir, "deployment.apk");
                    createTaskInfo.existFileOperation = CreateTaskInfo.ExistFileOperation.REUSE;
                    DownloadTask downloadTask = new DownloadTask(createTaskInfo, new DownloadTask.TaskListener() {
                        @Override
                        public final void onReceivingStarted() {
                            TinkerLog.i(TAG, "onDownloadTaskStarted.");
                            showTips("dwn pkg start");
                        }

                        @Override
                        public final void onRetry(int code) {

                        }

                        @Override
                        public final void onSuccess() {
                            File file = new File(deployDir, "deployment.apk");
                            TinkerLog.i(TAG, "onDownloadTaskSuccess.");
                            showTips("dwn pkg success");
                            // arg1 = 1 marks a downloaded patch, so step 2 skips the flag file
                            // that it writes only for arg1 = 0.
                            handler.sendMessage(handler.obtainMessage(2, 1, 0, file.getAbsolutePath()));
                        }

                        @Override
                        public final void onFailed(DownloadTask task) {
                            TinkerLog.e(TAG, "onDownloadTaskFailed, errorCode:" + task.errorCode + ", msg:" + task.errorMessage);
                            // A failed download skips patching and goes straight to the result
                            // screen, with the downloader's error code in arg1 and its message as
                            // the detail text.
                            handler.sendMessage(handler.obtainMessage(3, task.errorCode, 0, task.errorMessage));
                        }

                        @Override
                        public final void onReceiving(DownloadTask downloadTask) {
                            // The tip shows a fraction, not a percent: 512 of 2048 bytes written
                            // displays 0.25.
                            long totalLength = downloadTask.segments.mContentLength;
                            long currLength = downloadTask.segments.wroteLength;
                            TinkerLog.i(TAG, "onDownloadTaskSpeedChanged, totalSize:" + totalLength + ", currSize:" + currLength);
                            showTips("dwn pkg percent : " + String.valueOf((float)currLength / totalLength));
                        }
                    });
                    downloadTask.start();
                    break;
                }
                // obj holds the local patch file path, and arg1 is 1 after a download or 0 after
                // asset extraction.
                case 2: {
                    final String url = ((String)msg.obj);
                    final int isFromDwn = msg.arg1;

                    // Checking and patching run in this Runnable, and results return only as
                    // handler messages, so every view change still happens on the main looper.
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public final void run() {
                            final PatchChecker checker = new PatchChecker(TinkerUpgradeActivity.this);
                            // Starts at the reporter's default code and stays there when tryPatch
                            // fails and the reporter recorded nothing.
                            int errno = LabPatchReporter.defaultErrno;

                            final int checkRet = checker.checkPatch(url);
                            // A non-zero check code ends the flow on the result screen with that
                            // code; this return comes before the try block, so the patch file is
                            // not deleted on this path.
                            if (0 != checkRet) {
                                TinkerLog.e(TAG, "patch from url, check pkg fail.");
                                showTips("patch check pkg fail");
                                handler.sendMessage(handler.obtainMessage(3, checkRet, 0, "errno = " + checkRet + "\n" + "check package fail."));
                                return;
                            }
                            showTips("patch check pkg ok");

                            String ret = "undefine";
                            PatchResult patchResult = new PatchResult();
                            LabPatchReporter reporter = new LabPatchReporter();
                            boolean patchRet = false;
                            try {
                                TinkerLog.i(TAG, "start patch from url...");
                                showTips("start patch...");
                                TinkerManager.getInstance();
                                // The reporter is installed for this attempt only, so errors
                                // raised during tryPatch land in reporter.errno and errMsg; the
                                // finally block resets it whatever happens.
                                TinkerManager.setPatchReporter(reporter);
                                // elapsedRealtime keeps counting across wall-clock changes;
                                // costTime stays unset when tryPatch throws.
                                long ts = SystemClock.elapsedRealtime();
                                TinkerManager.getInstance();
                                patchRet = TinkerManager.getUpgradePatch().tryPatch(TinkerUpgradeActivity.this, url, patchResult);
                                patchResult.costTime = SystemClock.elapsedRealtime() - ts;
                            } catch (Throwable e) {
                                // Any Throwable from the patch step yields -1000, unless the
                                // reporter also recorded a code, which then replaces it below.
                                errno = -1000;
                                ret = "patch result exception:" + e.toString();
                                TinkerLog.printErrStackTrace(TAG, e, "patch from url exception ");
                            } finally {
                                TinkerManager.getInstance();
                                TinkerManager.resetPatchReporter();
                            // 一次性的补丁, 补丁安装完成之后即删除
                            com.uc.util.base.file.FileUtils.delete(url);
                            }

                            if (patchRet) {
                                errno = 0;
                                ret = "patch success, cost:" + patchResult.costTime;
                                // Only the asset-extracted patch (arg1 = 0) creates this empty
                                // flag file in the app's data directory; a failure to create it is
                                // logged and leaves the success result unchanged.
                                if (isFromDwn == 0) {
                                    try {
                                        new File(TinkerUpgradeActivity.this.getApplicationInfo().dataDir, "5a30eabb5c25209920c7bb60972e5a87").createNewFile();
                                    } catch (Exception e) {
                                        TinkerLog.printErrStackTrace(TAG, e, "create deploy fast flag file exception");
                                    }
                                }
                            } else if (LabPatchReporter.defaultErrno != reporter.errno) {
                                errno = reporter.errno;
                                ret = reporter.errMsg;
                            }

                            TinkerLog.i(TAG, "deploy finish, errno = " + errno + ", msg:" + ret);
                            handler.sendMessage(handler.obtainMessage(3, errno, 0, ("errno = " + errno + "\n" + ret)));
                        }
                    });
                    break;
                }
                case 3: {
                    TinkerUpgradeActivity.this.setContentView(R.layout.upgrade_result);
                    findViewById(R.id.result_finish_button).setOnClickListener(TinkerUpgradeActivity.this);
                    TextView textView = ((TextView)findViewById(R.id.deploy_result_textView));
                    // Only code 0 shows the success label; every other code, such as -300 or
                    // -1000, shows failure.
                    if (msg.arg1 == 0) {
                        textView.setText("成功");
                    } else {
                        textView.setText("失败");
                    }
                    ((TextView)findViewById(R.id.deploy_info_textView)).setText(((String)msg.obj));
                    break;
                }
                // Extracts the bundled patch into the app's external files directory, then
                // continues at step 2 with arg1 = 0.
                case 4: {
                    final File attachFile = new File(getExternalFilesDir(null), "86e2f54411c3c69566bf3897fb900ead.temp");
                    try {
                        AssetExtractor.extractAsset(TinkerUpgradeActivity.this, "31d4541b8e926a24f0c9b835b68cfdf3.temp", attachFile);
                    } catch (Exception e) {
                        showTips("extract fast pkg exception. msg:" + e.getMessage());
                        // An extraction error or a missing output file ends the flow with only a
                        // tip; no result screen is shown.
                        break;
                    }
                    if (attachFile.exists()) {
                        showTips("extract success.");
                    } else {
                        showTips("extract, but no found fast pkg exist. deploy fail.");
                        break;
                    }

                    handler.sendMessage(handler.obtainMessage(2, 0, 0, attachFile.getAbsolutePath()));
                    break;
                }
                default:
                    TinkerLog.e(TAG, "unknown msg.what = " + msg.what);
            }
        }
    };

    /**
     * Sets up the progress layout and deployDir before queueing the first message, which is
     * handled after onCreate returns because the handler shares the main looper. Action 0 starts
     * at extraction and action 1 at download; any other value, including the missing-extra default
     * -1, finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tinker_upgrade);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        mTipsTextView = (TextView)findViewById(R.id.update_tips);
        deployDir = (getFilesDir() + File.separator + "deploy_test_dwn");

        TinkerLog.i(TAG, "onCreate.");
        int action = getIntent().getIntExtra("action", -1);
        if (action == 0) {
            TinkerLog.i(TAG, "upgrade action fast");
            handler.sendMessage(handler.obtainMessage(4));
        } else if (1 == action) {
            TinkerLog.i(TAG, "upgrade action url");
            Downloader.init(this);
            final String dwnUrl = getIntent().getStringExtra("dwn_url");
            if (TextUtils.isEmpty(dwnUrl)) {
                TinkerLog.e(TAG, "dwn_url is empty.");
                // -300 marks a missing or empty dwn_url and goes straight to the failure screen.
                handler.sendMessage(handler.obtainMessage(3, -300, 0, "download url is empty."));
            } else {
                handler.sendMessage(handler.obtainMessage(1, dwnUrl));
            }
        } else {
            TinkerLog.e(TAG, "unknown action:" + action);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel also kills this process, ending any download or patch work still running, while
        // the result screen's button only finishes the activity.
        if (v.getId() == R.id.cancel_button) {
            TinkerLog.i(TAG, "cancel deploy from url test");
            finish();
            Process.killProcess(Process.myPid());
        } else if (v.getId() == R.id.result_finish_button) {
            TinkerLog.i(TAG, "finish deploy from url");
            finish();
        }
    }

    /**
     * Callable from any thread, since it only posts a step-0 message to the main-looper handler.
     */
    final void showTips(String tips) {
        handler.sendMessage(handler.obtainMessage(0, tips));
    }
}
