/* Stand-in for the AliPrivacy SDK's tracking sink (outside code): writes each record to Android's log. */
package com.alibaba.wireless.aliprivacyext.track.sink;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;

public class ContextTrackSink {
    private final String packageName;

    public ContextTrackSink(Context context) {
        packageName = context.getPackageName();
    }

    public void write(TrackLog log) {
        Log.i("EasyTrack", packageName + " " + log);
    }
}
