/*
 * Handles two WindVane JavaScript bridge actions, chosen by name in execute: startDiagnose and
 * prepareUpload. startDiagnose parses a JSON parameter string on a background thread, fills in
 * absent optional fields with empty strings and passes everything to DiagnoseHelper. prepareUpload
 * checks a local file path before the background work starts, copies the file into the WindVane
 * cache in the background, and reports the resulting virtual URL and cache path through a fired
 * event. Both handlers answer their callback from inside AsyncTask steps, after execute has
 * already returned.
 */
package com.taobao.browser.jsbridge;

import android.os.AsyncTask;
import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.utils.WVUtils;
import android.taobao.windvane.util.DigestUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.diandian.util.TaoLog;
import com.taobao.tao.diagnose.DiagnoseHelper;
import com.taobao.tao.log.TLog;

import java.io.File;

/**
 * 反馈诊断Bridge
 *
 **/
public class DiagnoseBridge extends WVApiPlugin {

    private final static String TAG = "DiagnoseBridge";

    /**
     * Returns true only for the two known action names, and any other name yields false; for the
     * known ones it returns right away while the AsyncTask is still running.
     */
    public boolean execute(String action, String params, WVCallBackContext callback) {
        TLog.logd(TAG, "DiagnoseBridge execute");
        if ("startDiagnose".equals(action)) {
            startDiagnose(callback, params);
            return true;
        } else if ("prepareUpload".equals(action)) {
            prepareUpload(callback, params);
            return true;
        }

        return false;
    }

    private void startDiagnose(final WVCallBackContext callback, final String feedbackParam) {
        new AsyncTask<Void, Object, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A null or empty parameter string goes to the else branch and fails without
                    // being parsed.
                    if (feedbackParam != null && feedbackParam.length() > 0) {
                        JSONObject json = JSON.parseObject(feedbackParam);
                        // feedbackId is the only required field; if the key is missing, processing
                        // stops here with an error callback and DiagnoseHelper is not called.
                        Long feedbackId = json.getLong("feedbackId");
                        if (feedbackId == null) {
                            callback.error("Fail no feedbackId");
                            return null;
                        }

                        // The optional fields feedbackContent, bizParams and pidx each default to
                        // an empty string, so DiagnoseHelper is never given null for them.
                        String feedbackContent = json.getString("feedbackContent");
                        if (feedbackContent == null) {
                            feedbackContent = "";
                        }

                        String bizParams = json.getString("bizParams");
                        if (bizParams == null) {
                            bizParams = "";
                        }
                        String pidx = json.getString("pidx");
                        if(pidx == null){
                            pidx = "";
                        }
                        DiagnoseHelper.startDiagnose(feedbackId, feedbackContent, bizParams,pidx);
                        callback.success();
                    } else {
                        callback.error("Fail: feedbackParam error");
                    }
                } catch (Exception e) {
                    TLog.loge(TAG, "execute exception:" + e);
                    callback.error("Fail exceptoin");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

            }
        }.execute();

    }

    private void prepareUpload(final WVCallBackContext callback, final String params) {
        new AsyncTask<Void, Void, Boolean>() {
            private String sourcePath;
            private String virtualUrl;
            private String targetPath;
            // Set when onPreExecute has already sent an error, so that onPostExecute does not send
            // a second one.
            private boolean rejected;

            // Runs before doInBackground and calls success as soon as the path exists, before any
            // copying; if the copy later fails, the same callback then also receives an error.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    sourcePath = JSON.parseObject(params).getString("localPath");
                    if (!new File(sourcePath).exists()) {
                        rejected = true;
                        callback.error("file doesn't exist: " + sourcePath);
                    } else {
                        callback.success();
                    }
                } catch (Exception ex) {
                    rejected = true;
                    callback.error();
                }
            }

            // Runs even after a rejection; a null sourcePath makes the File constructor throw, and
            // that failure is then not reported again.
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    File file = WVUtils.saveBitmapToCache(new File(sourcePath));
                    virtualUrl = WVUtils.getVirtualPath(file);
                    // The cache file name is the MD5 hex of the virtual URL, so the same virtual
                    // URL always maps to the same targetPath.
                    String fileName = DigestUtils.md5ToHex(virtualUrl);
                    targetPath = WVCacheManager.getInstance().getCacheDir(true) + File.separator + fileName;
                    return true;
                } catch (Exception ex) {
                    TaoLog.Loge(TAG, "copy file to wv cache error.");
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!result && !rejected) {
                    callback.error("copy file to wv cache error.");
                }
                // A successful copy fires the event even if rejected is set, because only the
                // error branch checks rejected.
                if (result) {
                    WVResult ret = new WVResult();
                    ret.setSuccess();
                    ret.addData("url", virtualUrl);
                    ret.addData("localPath", targetPath);
                    // The url and localPath reach the page as event data, not through the callback
                    // that onPreExecute has already answered.
                    callback.fireEvent(TAG + ".Event.prepareUploadSuccesss", ret.toJsonString());
                }
            }
        }.execute();
    }

}
