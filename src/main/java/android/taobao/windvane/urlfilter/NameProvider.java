/*
 * Single method supplying a name string; FilterRegistry holds one such provider.
 */
package android.taobao.windvane.urlfilter;

public interface NameProvider {
    String getName();
}
