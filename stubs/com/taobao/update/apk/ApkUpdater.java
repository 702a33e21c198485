/* Stand-in for the update SDK (outside code): the apk updater. Told of a newer version, it asks the app's UIConfirm
 * (NOTIFY_NEW_APK_UPDATE); on confirm it downloads the apk from its url into the cache, showing the progress through
 * the app's UINotify, then asks again (APK_INSTALL_CONFIRM, when popDialogBeforeInstall) and hands the file to the
 * system installer. */
package com.taobao.update.apk;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.Config;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UINotify;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkUpdater implements UpdateListener {
    private static final String TAG = "UpdateSdk.apk";
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public void logUpdate() {
        Log.i(TAG, "logUpdate");
    }

    @Override
    public void onUpdate(boolean needUpdate, JSONObject updateInfo, String from) {
        Log.i(TAG, "onUpdate needUpdate=" + needUpdate + " from=" + from);
        final MainUpdateData data = UpdateUtils.toJavaObject(updateInfo, MainUpdateData.class);
        if (!needUpdate || data == null || data.url == null || compareVersion(data.version, UpdateUtils.getVersionName()) <= 0) {
            return;
        }
        confirm("NOTIFY_NEW_APK_UPDATE", "发现新版本 " + data.version, "立即更新", data.info, new Runnable() {
            @Override
            public void run() {
                UpdateRuntime.execute(new Runnable() {
                    @Override
                    public void run() {
                        download(data);
                    }
                });
            }
        });
    }

    private void download(MainUpdateData data) {
        final UINotify notify = newInstance(UpdateRuntime.getConfig().uiNotifyClass);
        final File apk = new File(UpdateRuntime.getContext().getCacheDir(), "update/" + data.version + ".apk");
        try {
            apk.getParentFile().mkdirs();
            URLConnection connection = new URL(data.url).openConnection();
            long length = connection.getContentLengthLong();
            long done = 0;
            int shown = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    if (progress != shown && notify != null) {
                        shown = progress;
                        mMain.post(new Runnable() {
                            @Override
                            public void run() {
                                notify.notifyDownloadProgress(progress);
                            }
                        });
                    }
                }
            }
        } catch (final Exception e) {
            Log.w(TAG, "download failed", e);
            if (notify != null) {
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        notify.notifyDownloadError("下载失败");
                    }
                });
            }
            return;
        }
        final Runnable install = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
                        "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UpdateRuntime.getContext().startActivity(intent);
            }
        };
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (notify != null) {
                    notify.notifyDownloadFinish(apk.getPath());
                }
                if (UpdateRuntime.getConfig().popDialogBeforeInstall) {
                    confirm("APK_INSTALL_CONFIRM", "新版本已下载", "立即安装", "安装包已下载完成", install);
                } else {
                    install.run();
                }
            }
        });
    }

    private void confirm(final String type, final String title, final String confirmText, final String message,
                         final Runnable onConfirm) {
        final UIConfirm confirm = newInstance(UpdateRuntime.getConfig().uiConfirmClass);
        if (confirm == null) {
            return;
        }
        final UserAction action = new UserAction() {
            public String getType() {
                return type;
            }

            public String getTitleText() {
                return title;
            }

            public String getCancelText() {
                return "以后再说";
            }

            public String getConfirmText() {
                return confirmText;
            }

            public void onConfirm() {
                onConfirm.run();
            }

            public void onCancel() {
                Log.i(TAG, type + " cancelled");
            }
        };
        mMain.post(new Runnable() {
            @Override
            public void run() {
                confirm.alertForConfirm(message, action);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class clazz) {
        try {
            return clazz == null ? null : (T) clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** Compares dotted versions part by part as numbers. */
    static int compareVersion(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
