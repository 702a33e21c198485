/*
 * Groups update-related nested types, including a MergeCallback that logs each bundle merge result
 * under the "[dexmerge]" tag, at debug level on success and error level on failure.
 */
package com.taobao.atlas.update;

import android.util.Log;

import com.taobao.atlas.dexmerge.MergeCallback;

public class AtlasUpdater {

    public interface IDexpatchMonitor{

    }

    static final class MergeResultLogger implements MergeCallback {

        public void onMergeResult(boolean success, String bundleName) {
            if(success){
                Log.d("[dexmerge]", "merge bundle " + bundleName + " success ");
            }else{
                Log.e("[dexmerge]", "merge bundle " + bundleName + " fail ");
            }

        }
    }
}
