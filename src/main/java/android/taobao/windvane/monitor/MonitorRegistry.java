/*
 * Shared monitoring implementations live in public static fields that any code can assign or read
 * directly; there is no registration method or synchronization.
 */
package android.taobao.windvane.monitor;

/**
 * 监控上下文入口，通过静态字段持有各监控实现。
 *
 * <p>未注册时各字段为 {@code null}。</p>
 */
public final class MonitorRegistry {

    public static MonitorLogger logger;

    public static CounterReporter counterReporter;

    public static ExceptionMonitor exceptionMonitor;

    public static ExceptionReporter reporter;

    public static NetworkMonitor networkMonitor;

    public static MonitorTag tag;
}
