/*
 * Downloads the native library files listed in a NativeLibUpdateContext, checks them, and records
 * the outcome in the context's success, errorCode and errorMsg. excute first reuses any files in
 * the download directory whose MD5 matches, builds download items for the rest, and submits them
 * to the shared Downloader. It then blocks the calling thread until onFinish fires, and finally
 * checks each entry's MD5 against its local file. Callbacks are also passed on to the context's
 * listener when that listener supplies a download listener.
 */
package com.taobao.update.updater;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.NativeLibUpdateContext;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.model.NativeLibInfo;
import com.taobao.update.utils.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NativeLibDownloader {
    public void excute(final NativeLibUpdateContext context){
        checkExist(context);
        List<Item> downloadItemList = buildItemList(context.libInfos);
        // With nothing left to fetch (every entry already has a local file, or the list is null),
        // the step reports success with code -44.
        if(downloadItemList == null || downloadItemList.isEmpty()){
            context.success = true;
            context.errorCode = -44;
            return;
        }

        // The latch has a count of one and only onFinish releases it, so the thread waits for the
        // whole batch rather than for each file.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DownloadListener downloadListener = new DownloadListener() {

            @Override
            public void onDownloadError(String s, int errorcode, String errormsg) {
                if(context.nativeLibUpdateListener!=null && context.nativeLibUpdateListener.getDownloadListener()!=null){
                    context.nativeLibUpdateListener.getDownloadListener().onDownloadError(s,errorcode,errormsg);
                }
                // Records the failure and its code, but onFinish overwrites success with its own
                // flag once the batch ends.
                context.success = false;
                context.errorCode = errorcode;
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                if(context.nativeLibUpdateListener!=null && context.nativeLibUpdateListener.getDownloadListener()!=null){
                    context.nativeLibUpdateListener.getDownloadListener().onDownloadFinish(url,filePath);
                }
                // Matches the finished URL back to its entry. The entry gets a localFile only if
                // the reported path exists.
                for (NativeLibInfo info:context.libInfos){
                    if(info.url.equals(url) && new File(filePath).exists()){
                        info.localFile = new File(filePath);
                    }
                }
            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onFinish(boolean sucess) {
                if(context.nativeLibUpdateListener!=null && context.nativeLibUpdateListener.getDownloadListener()!=null) {
                    context.nativeLibUpdateListener.getDownloadListener().onDownloadAllFinish(sucess);
                }
                context.success = sucess;
                countDownLatch.countDown();
            }

            public void onDownloadStateChange(String s, boolean b) {

            }

            public void onNetworkLimit(int i, Param param, DownloadListener.NetworkLimitCallback networkLimitCallback) {

            }
        };
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadList = downloadItemList;
        Param param = new Param();
        param.network = 7;
        // Files land in the context's download directory, which is where checkExist looks on the
        // next run.
        param.fileStorePath = context.downLoadPath;
        param.callbackCondition = 0;
        param.foreground = false;
        downloadRequest.downloadParam = param;
        param.priority = 20;
        param.bizId = "nativeLibDownload";
        Downloader.getInstance().download(downloadRequest,downloadListener);
        try {
            // Block until the downloader reports completion, then verify every file
            countDownLatch.await();
            if(context.success && new File(context.downLoadPath).listFiles()!=null){
                for (NativeLibInfo info : context.libInfos){
                    // Any mismatch marks the whole step failed, and the loop still checks the
                    // remaining entries.
                    if(!Md5Util.isMd5Same(info.md5,info.localFile.getAbsolutePath())){
                        UpdateRuntime.log("check md5 file error");
                        context.success = false;
                        context.errorMsg = "md5校验失败";
                        context.errorCode = -150;
                    }
                }
            }
        } catch (Throwable e) {
            // Interruption or any other error ends the step with whatever success value is already
            // recorded.
            e.printStackTrace();
            return;
        }

    }
    /**
     * For each entry, any file in the directory whose name appears in the entry's path becomes its
     * localFile if the MD5 matches, and is deleted otherwise; for example, a path ending in
     * libfoo.so matches the file libfoo.so. An empty or missing directory skips the scan.
     */
    private void checkExist(NativeLibUpdateContext context) {
        File[] files = new File(context.downLoadPath).listFiles();
        for (NativeLibInfo info:context.libInfos){
            if(files == null || files.length == 0){
                break;
            }
            for(File file:files){
                if(info.path.contains(file.getName())){
                    if(Md5Util.isMd5Same(info.md5,file.getAbsolutePath())){
                        info.localFile = file;
                    }else{
                        file.delete();
                    }
                }
            }

        }
    }

    /**
     * Returns one Item, with url and md5, for each entry that still lacks an existing local file.
     * A null list yields an empty list.
     */
    private List<Item> buildItemList(List<NativeLibInfo> libInfos){
        if(libInfos == null){
            return new ArrayList<>(0);
        }
        List<Item> items = new ArrayList<>(libInfos.size());
        for (NativeLibInfo libInfo:libInfos){
            if(libInfo.localFile!=null && libInfo.localFile.exists()){
                continue;
            }
            Item item = new Item();
            item.url = libInfo.url;
            item.md5 = libInfo.md5;
            items.add(item);
        }
        return items;
    }
}
