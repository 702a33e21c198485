/*
 * Holds one tracking result for a target: its name, an active flag, pose and corner float arrays,
 * a scale and a width.
 */
package com.alibaba.ailabs.ar.result.track;

public class TrackResult {
    public String targetName;
    public int active;
    public float[] pose;
    public float[] cornors;
    public float track_scale;
    public int width;

    @Override
    public String toString() {
        String msg = "target:"+targetName+",active:"+active+",";
        if (pose != null) {
            msg += "pose:";
            for(int i = 0; i < pose.length; i++) {
                msg += pose[i] + ",";
            }
        }
        if (cornors != null) {
            msg += "cornors:";
            for (int i = 0; i<cornors.length; i++) {
                msg += cornors[i] + ",";
            }
        }
        return msg;
    }
}
