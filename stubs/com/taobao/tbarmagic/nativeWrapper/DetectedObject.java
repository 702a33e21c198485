/*
 * Stand-in for the AIR object detector's result (native engine that can't be had): a label and its
 * box in the cropped frame.
 */
package com.taobao.tbarmagic.nativeWrapper;

import com.alibaba.ailabs.ar.result.track3d.AIRRecognizeResult;

public class DetectedObject {
    public String label_ = "";
    public float left_;
    public float top_;
    public float right_;
    public float bottom_;

    public DetectedObject(AIRRecognizeResult result, int width, int height) {
        right_ = width;
        bottom_ = height;
    }
}
