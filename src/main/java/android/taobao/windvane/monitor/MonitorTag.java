package android.taobao.windvane.monitor;

/**
 * 监控标签（标记接口）。
 */
public interface MonitorTag {

}
