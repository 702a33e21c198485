/*
 * Runs a native library update that is tied to the app lifecycle. init reads a version-specific
 * JSON list of NativeLibInfo entries from the assets and starts an update, and each move to the
 * background retries it. doUpdate does the work on an AsyncTask: it fills a
 * NativeLibUpdateContext, prepares a per-version download directory, deletes directories left by
 * other versions, and hands the context to NativeLibUpdateFlower. The static doing flag keeps a
 * second task from starting while one runs.
 */
package com.taobao.update;

import android.content.Context;
import android.os.AsyncTask;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.startup.patch.KernalBundle;

import com.alibaba.fastjson.JSON;
import com.taobao.update.adapter.NativeLibUpdateListener;
import com.taobao.update.utils.UpdateUtils;
import com.taobao.update.framework.UpdateLifeCycle;
import com.taobao.update.model.NativeLibInfo;
import com.taobao.update.updater.NativeLibUpdateFlower;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NativeLibUpdater extends UpdateLifeCycle {
    private Context context;
    private NativeLibUpdateListener nativeLibUpdateListener;
    private List<NativeLibInfo> nativeLibInfos = new ArrayList<>();
    /**
     * Static, so every instance shares it. It is set before the task starts and cleared when
     * doInBackground returns.
     */
    private static volatile boolean doing;
    public NativeLibUpdater(Context context) {
        this.context = context;
    }

    public NativeLibUpdateListener getNativeLibUpdateListener() {
        return nativeLibUpdateListener;
    }

    public void setNativeLibUpdateListener(NativeLibUpdateListener nativeLibUpdateListener) {
        this.nativeLibUpdateListener = nativeLibUpdateListener;
    }

    @Override
    public void init(Context context) {
        // For version name 1.2.3 this opens the asset nativeInfo-1.2.3.json. A missing asset
        // throws IOException.
        String fileName = String.format("nativeInfo-%s.json",UpdateUtils.getVersionName());
        try {
            InputStream inputStream = context.getResources().getAssets().open(fileName);
            if(inputStream!=null){
                try {
                    // The buffer is sized from available(), and the bytes are decoded with the
                    // platform default charset before they are parsed as a JSON array.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    nativeLibInfos = JSON.parseArray(new String(buffer),NativeLibInfo.class);
                } finally {
                    inputStream.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // After an open or read failure, init does not start the update. A later onBackground
            // still calls doUpdate, which finds the list as it was before.
            return;
        }
        doUpdate();
    }

    @Override
    public void onForeground() {
        super.onForeground();
    }

    public void doUpdate(){
        // Runs only when there are entries, no task is in progress, and
        // KernalBundle.nativeLibPatched is false.
        if(nativeLibInfos.size()!=0 && !doing && !KernalBundle.nativeLibPatched){
            doing = true;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    NativeLibUpdateContext libUpdateContext = new NativeLibUpdateContext();
                    libUpdateContext.nativeLibUpdateListener = nativeLibUpdateListener;
                    libUpdateContext.context = context;
                    libUpdateContext.libInfos = nativeLibInfos;
                    // The path is files/nativeLib-<versionName>, so files downloaded under one app
                    // version are not reused by another.
                    libUpdateContext.downLoadPath = new File(context.getFilesDir(),"nativeLib-"+UpdateUtils.getVersionName()).getAbsolutePath();
                    if(!new File(libUpdateContext.downLoadPath).exists()){
                        new File(libUpdateContext.downLoadPath).mkdirs();
                    }
                    // Remove download directories left over from other app versions
                    File[] filesOld = context.getFilesDir().listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if(filename.startsWith("nativeLib-") && !filename.equals("nativeLib-" + UpdateUtils.getVersionName())){
                                return true;
                            }else{
                                return false;
                            }
                        }
                    });
                    if(filesOld != null){
                        for(File file : filesOld){
                            Framework.deleteDirectory(file);
                        }
                    }
                    NativeLibUpdateFlower updateFlower = new NativeLibUpdateFlower();
                    updateFlower.excute(libUpdateContext);
                    // A failed run deletes the whole download directory, so the next attempt
                    // starts empty. A successful run clears the list, which makes later doUpdate
                    // calls no-ops.
                    if(!libUpdateContext.success){
                        Framework.deleteDirectory(new File(libUpdateContext.downLoadPath));
                    }else{
                        nativeLibInfos.clear();
                    }
                    doing = false;
                    return null;
                }
            }.execute();
        }

    }

    @Override
    public void onBackground() {
        doUpdate();
        super.onBackground();
    }
}
