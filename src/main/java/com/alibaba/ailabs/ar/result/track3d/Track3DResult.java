package com.alibaba.ailabs.ar.result.track3d;

/**
 * A 3D tracking result as the native service hands it back.
 */
public class Track3DResult {
}
