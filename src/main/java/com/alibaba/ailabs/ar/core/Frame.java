/*
 * Holds one camera frame's bytes and size together with the 2D track results, 3D track results and
 * AIR detected object found for it. Both setters copy references only, so arrays are shared with
 * their source, and neither setter touches timestamp.
 */
package com.alibaba.ailabs.ar.core;

import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.alibaba.ailabs.ar.result.track3d.Track3DResult;
import com.taobao.tbarmagic.nativeWrapper.DetectedObject;

public class Frame {
    private static final String TAG = "Frame";

    public enum TrackingState {
        TRACKING,
        NOT_TRACKING
    }

    public byte[] cameraData = null;
    public int width = 0;
    public int height = 0;
    double timestamp = 0;
    public TrackResult[] trackResults = null;
    public Track3DResult[] track3DResults = null;
    public DetectedObject detectedObject = null;

    /**
     * Copies every field except timestamp from data, which must be non-null because it is
     * dereferenced directly.
     */
    public void setFrameData(Frame data) {
        cameraData = data.cameraData;
        width = data.width;
        height = data.height;
        trackResults = data.trackResults;
        track3DResults = data.track3DResults;
        detectedObject = data.detectedObject;
    }

    public void setFrameData(byte[] data, int w, int h, TrackResult[] trackResults, Track3DResult[] track3DResults, DetectedObject detectedObject) {
        cameraData = data;
        width = w;
        height = h;
        this.trackResults = trackResults;
        this.track3DResults = track3DResults;
        this.detectedObject = detectedObject;
    }

}
