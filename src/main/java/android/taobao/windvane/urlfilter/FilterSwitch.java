/*
 * Single boolean query; FilterRegistry holds one instance as its enabled check.
 */
package android.taobao.windvane.urlfilter;

public interface FilterSwitch {
    boolean isEnabled();
}
