/* Stand-in for the update SDK (outside code): the state of one native-library update run. */
package com.taobao.update;

import android.content.Context;

import com.taobao.update.adapter.NativeLibUpdateListener;
import com.taobao.update.model.NativeLibInfo;

import java.util.List;

public class NativeLibUpdateContext {
    public Context context;
    public List<NativeLibInfo> libInfos;
    public String downLoadPath;
    public NativeLibUpdateListener nativeLibUpdateListener;
    public boolean success;
    public int errorCode;
    public String errorMsg;
}
