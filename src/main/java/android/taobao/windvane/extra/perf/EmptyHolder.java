/*
 * Declares an empty final class with no fields or methods.
 */
package android.taobao.windvane.extra.perf;

public final class EmptyHolder {
}
