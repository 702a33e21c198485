/*
 * Stand-in for the AIR object detector (a native engine that can't be had): a plain detector that
 * starts and stops and finds no object in any frame.
 */
package com.taobao.tbarmagic.nativeWrapper;

import java.util.ArrayList;

public class AIRObjectDetector {
    public static void nativeDisableDetection() {
    }

    public static int nativeAIRStart(String configPath) {
        return 0;
    }

    public static void nativeAIRStop() {
    }

    public static void nativeAIRReset() {
    }

    public static int nativeAIRDetect(byte[] data, int width, int height, long time, ArrayList<DetectedObject> objects) {
        return 0;
    }

    public static int nativeAIRSetDetectObjectPosition(DetectedObject object, byte[] data, int width, int height) {
        return 0;
    }
}
