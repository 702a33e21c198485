package com.alibaba.ailabs.ar.result.track3d;

/**
 * An AIR recognition result as the native service hands it back; DetectedObject is made from it.
 */
public class AIRRecognizeResult {
}
