/* Stand-in for the AliPrivacy SDK's tracking record (outside code): an event with its attributes, data and time taken. */
package com.alibaba.wireless.aliprivacyext.track.model;

public class TrackLog {
    public String name;
    public String target;
    public String attributes;
    public String data;
    public long rt;

    public static TrackLog createLog(String name, String target, String attributes, String data) {
        TrackLog log = new TrackLog();
        log.name = name;
        log.target = target;
        log.attributes = attributes;
        log.data = data;
        return log;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }

    @Override
    public String toString() {
        return name + " attr=" + attributes + " data=" + data + " rt=" + rt;
    }
}
