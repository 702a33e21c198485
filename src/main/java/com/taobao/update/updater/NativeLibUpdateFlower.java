/*
 * Runs the download step on the context. It then runs the install step only if the download
 * succeeded and the context's listener has no download listener registered.
 */
package com.taobao.update.updater;

import com.taobao.update.NativeLibUpdateContext;

public class NativeLibUpdateFlower {
    public void excute(NativeLibUpdateContext context){
        new NativeLibDownloader().excute(context);
        if(context.nativeLibUpdateListener != null && context.nativeLibUpdateListener.getDownloadListener()!=null){
            return;
        }
        if(!context.success){
            return;
        }
        new NativeLibInstaller().excute(context);
    }
}
