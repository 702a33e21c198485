/* Stand-in for the AliPrivacy SDK's tracker (outside code): hands each record to the registered sinks. */
package com.alibaba.wireless.aliprivacyext.track;

import android.content.Context;

import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;
import com.alibaba.wireless.aliprivacyext.track.sink.ContextTrackSink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EasyTrack {
    private static final List<ContextTrackSink> sinks = new CopyOnWriteArrayList<ContextTrackSink>();

    public static void init(Context context) {
        sinks.clear();
    }

    public static void register(ContextTrackSink sink) {
        sinks.add(sink);
    }

    public static void track(TrackLog log) {
        for (ContextTrackSink sink : sinks) {
            sink.write(log);
        }
    }
}
