/*
 * Caches what the current AR target needs: downloaded 3D models as local file paths and downloaded
 * images as decoded bitmaps, both keyed by URL, plus a per-target JSON configuration fetched from
 * a server. updateShowObjects clears the media caches and starts downloads, and the two download
 * listeners fill the maps when downloads finish, so getModelPath and getBitmap return null until
 * then. Config fetching runs one task at a time: asyncConfigTask adds a name-only placeholder and
 * starts a fetch, and the callback either fills that placeholder or drops it. Configs that have
 * JSON are saved to a file under the given directory and reloaded when a new instance is built.
 */
package com.alibaba.ailabs.ar.result.track;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.ailabs.ar.activity.ArCameraApplication;
import com.alibaba.ailabs.ar.download.DownloaderManager;
import com.alibaba.ailabs.ar.scene.ShowObject;
import com.alibaba.ailabs.ar.service.ARServiceControl;
import com.alibaba.ailabs.ar.target.ITargetConfigCallback;
import com.alibaba.ailabs.ar.target.TargetConfigTask;
import com.alibaba.ailabs.ar.target.TargetObject;
import com.alibaba.ailabs.ar.utils.ArLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackContentManager {
    private static final String TAG = TrackContentManager.class.getSimpleName();

    // 缓存当前的显示的三维模型
    private Map<String, String> modelContent = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Synchronized wrappers because the download callbacks write these maps while other code reads
     * and clears them.
     */
    private Map<String, Bitmap> bitmapContent = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private String currentTargetName = "";

    // Target 对应的 jsonConfig
    private Map<String, TargetObject> targetObjects = new HashMap<String, TargetObject>();
    /**
     * File holding saved target configs; set by the constructor to the given directory plus
     * "/config".
     */
    private String serializePath = null;
    /**
     * Set once a config fetch starts and reset only by the callback; while true, new fetches are
     * refused and getTargetConfig returns null.
     */
    private boolean isProcessingAsynConfigTask = false;

    public TrackContentManager(String dir) {
        serializePath = dir + "/config";
        // Must run after serializePath is set, since the load reads that path.
        diserializeHashConfigFromDisk();
    }

    public String getModelPath(String url) {
        if (modelContent.containsKey(url)) {
            return modelContent.get(url);
        }
        return null;
    }

    // 异步下载
    private DownloaderManager.DownloadListener modelDownloadListener = new DownloaderManager.DownloadListener() {

        @Override
        public void onError(String error) {
            ArLog.e(TAG, "Model Error " + error);
        }

        @Override
        public void onProgress(String url, int progress, int bytesWritten, int totalSize) {
            ArLog.e(TAG, "Model Down Load Progrsss" + url);
        }

        @Override
        public void onFinish(String url, String localPath) {
            ArLog.e(TAG, "Model Down Load Finish: " + url + " localPath: " + localPath);
            // Stores the local file path, not the model data; getModelPath returns this path for
            // the same URL.
            modelContent.put(url, localPath);
        }
    };

    // 异步下载，直接弄成Bitmap
    private DownloaderManager.DownloadListener imageDownloadListener = new DownloaderManager.DownloadListener() {

        @Override
        public void onError(String error) {
            ArLog.e(TAG, "Image Error " + error);
        }

        @Override
        public void onProgress(String url, int progress, int bytesWritten, int totalSize) {
            ArLog.e(TAG, "Image Down Load Progrsss" + url);
        }

        @Override
        public void onFinish(String url, String localPath) {
            ArLog.e(TAG, "Image Down Load Finish: " + url + " localPath: " + localPath);
            try {
                // A null path means there is no file to decode, so nothing is cached for this URL.
                if (localPath == null)
                    return;

                // The bitmap is decoded right away, so a later getBitmap needs no disk access.
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                bitmapContent.put(url, bitmap);

            } catch (Exception e) {
                ArLog.e(TAG, "Image Down Load Error : " + e.getMessage());
            }

        }
    };

    /**
     * Skips the update when targetId equals currentTargetName and is longer than one character; an
     * empty or one-character id always goes through. A null showObjects map leaves the existing
     * caches untouched, while any other map clears both caches before new downloads start.
     */
    public void updateShowObjects(String targetId, Map<String, ShowObject> showObjects) {

        // 更新结果已经显示，不必重复更新
        if (targetId.equals(this.currentTargetName) && targetId.length() > 1)
            return;
        if (showObjects == null)
            return;
        bitmapContent.clear();
        modelContent.clear();
        for (ShowObject showObject : showObjects.values()) {
            // Types 0, 3 and 4 go to the image listener, type 5 to the model listener; objects of
            // any other type are neither downloaded nor cached.
            if (showObject.type == 0 || showObject.type == 3
                    || showObject.type == 4) {
                ArLog.d(TAG, "updateShowObjects: " + showObject);

                DownloaderManager.getInstance().startDownload(showObject.getShowObjectID(), showObject.sourceUrl,
                    imageDownloadListener);
            }

            if (showObject.type == 5) {
                ArLog.d(TAG, "updateShowObjects: " + showObject);
                // Overwrites sourceUrl on the object itself, so the replacement URL is what gets
                // downloaded and what that object holds from then on.
                showObject.sourceUrl = Track3dReplace.getInstance().findOldUrl(showObject.sourceUrl);
                DownloaderManager.getInstance().startDownload(showObject.getShowObjectID(), showObject.sourceUrl,
                    modelDownloadListener);
            }
        }
    }

    public void handleRescan() {
        this.currentTargetName = "";

    }

    /**
     * Returns at once and does the work on a new thread, so the caches and configs may still hold
     * data right after the call.
     */
    public void clear() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Saving comes before targetObjects is cleared, so loaded configs still reach the
                // file; holding the lock keeps fetch callbacks from changing the map halfway.
                synchronized (targetObjects) {
                    serializeHashConfigToDisk();
                    modelContent.clear();
                    bitmapContent.clear();
                    currentTargetName = "";
                    targetObjects.clear();
                }

            }
        }).start();

    }

    // 序列化
    public void serializeHashConfigToDisk() {

        try {
            // With no configs in memory nothing is written, and any existing file keeps its
            // earlier contents.
            if (targetObjects.size() > 0) {
                Map<String, String> config = new HashMap<String, String>();
                for (Map.Entry<String, TargetObject> entry : targetObjects.entrySet()) {
                    JSONObject jsonObject = entry.getValue().jsonObject;
                    // Name-only placeholders have no JSON and are not saved; only the JSON text of
                    // each config is stored, keyed by target name.
                    if (jsonObject != null)
                        config.put(entry.getKey(), entry.getValue().jsonObject.toString());

                }

                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(serializePath));
                try {
                    out.writeObject(config);
                } finally {
                    out.close();
                }

            }

        } catch (IOException t) {
            t.printStackTrace();
        }

    }

    // 加载
    private void diserializeHashConfigFromDisk() {
        Map<String, String> HashConfig = null;
        ObjectInputStream inputStream = null;
        try {
            // A missing file throws IOException, which is printed, and targetObjects stays empty.
            // A JSONException ends the loop at the failing entry, so entries read before it are
            // kept.
            inputStream = new ObjectInputStream(new FileInputStream(serializePath)); // 读取文件
            HashConfig = (Map<String, String>)inputStream.readObject(); // 读对象
            for (Map.Entry<String, String> entry : HashConfig.entrySet()) {
                TargetObject t = new TargetObject(entry.getKey());
                // Only the JSON is restored; width and height set through setJsonObject during a
                // fetch are not part of the saved data.
                t.jsonObject = new JSONObject(entry.getValue());
                this.targetObjects.put(entry.getKey(), t);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Bitmap getBitmap(String url) {
        if (bitmapContent.containsKey(url)) {
            return bitmapContent.get(url);
        }
        return null;
    }

    // 任务
    private ITargetConfigCallback targetConfigCallback = new ITargetConfigCallback() {

        @Override
        public void onResult(boolean success, String targetName, JSONObject jsonObject) {
            // Cleared first so another fetch may start whatever the outcome.
            isProcessingAsynConfigTask = false;
            // A failed fetch drops the target's entry only when it is still a name-only
            // placeholder; a config that already holds JSON, such as one loaded from disk, is
            // kept.
            if (jsonObject == null) {
                // 异步获取失败了
                synchronized (targetObjects) {
                    if (targetObjects.get(targetName) != null) {
                        // 这是一个只有名字的 TargeConfig,
                        if (targetObjects.get(targetName).jsonObject == null) {
                            targetObjects.remove(targetName);
                        }
                    }
                }

                return;
            }

            try {
                // A missing "success" or "result" key makes these calls throw, and the empty catch
                // then leaves any placeholder in the map.
                boolean isSuccess = jsonObject.getBoolean("success");
                JSONObject result = jsonObject.getJSONObject("result");
                // optInt gives 0 when width or height is absent.
                int width = result.optInt("width");
                int height = result.optInt("height");
                synchronized (targetObjects) {

                    if (isSuccess && targetObjects.containsKey(targetName) && result != null) {
                        targetObjects.get(targetName).setJsonObject(result, width, height);
                    } else {// 没有成功
                        if (targetObjects.get(targetName) != null) {
                            // 这是一个只有名字的 TargeConfig,
                            if (targetObjects.get(targetName).jsonObject == null) {
                                targetObjects.remove(targetName);
                            }
                        }
                    }
                }

            } catch (Exception e) {}
        }
    };

    public void updateConfigTask(String targetName, int config_type) {

        // 关掉了就不用更新了
        if (!ARServiceControl.getInstance().isEnableDetectRequest())
            return;

        asyncConfigTask(targetName, config_type);
    }

    public TargetObject getTargetConfig(String targetName) {
        // Returns null while any fetch is running, even for a target whose config is already
        // cached.
        if (isProcessingAsynConfigTask)
            return null;
        TargetObject targetObject = null;
        synchronized (targetObjects) {
            if (targetObjects.containsKey(targetName)) {
                targetObject = targetObjects.get(targetName);
            }
        }
        return targetObject;
    }

    public void asyncConfigTask(String targetName, int config_type) {
        // Only one fetch runs at a time; a call made while one is running is dropped, without even
        // adding a placeholder.
        if (isProcessingAsynConfigTask)
            return;
        ArLog.d(TAG, "asyncConfigTask: doing the update task");
        synchronized (targetObjects) {
            if (!targetObjects.containsKey(targetName))
                targetObjects.put(targetName, new TargetObject(targetName));
        }
        // Type 1 appends the target name to the AR config URL and type 2 to the 3D config URL; for
        // other values no task starts.
        switch (config_type) {
            case 1:
                new TargetConfigTask(targetConfigCallback, targetName)
                    .execute(ArCameraApplication.TARGET_AR_CONFIG_URL + targetName);
                break;
            case 2:
                new TargetConfigTask(targetConfigCallback, targetName)
                    .execute(ArCameraApplication.TARGET_3D_CONFIG_URL + targetName);
                break;
        }

        // The flag is set after the task starts; the callback resets it when the fetch finishes.
        isProcessingAsynConfigTask = true;
    }

}
