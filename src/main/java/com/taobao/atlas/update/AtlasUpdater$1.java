package com.taobao.atlas.update;

import android.util.Log;

import com.taobao.atlas.dexmerge.MergeCallback;

final class AtlasUpdater$1 implements MergeCallback {

        public void onMergeResult(boolean success, String bundleName) {
            if(success){
                Log.d("[dexmerge]", "merge bundle " + bundleName + " success ");
            }else{
                Log.e("[dexmerge]", "merge bundle " + bundleName + " fail ");
            }

        }
    }
