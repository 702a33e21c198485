package android.taobao.windvane.monitor;

/**
 * 异常与事件上报器。
 */
public interface ExceptionReporter {

    /**
     * 记录简单事件。
     */
    void logEvent(String tag, String code);

    /**
     * 记录跳过事件。
     */
    void logSkip(String tag);

    /**
     * 记录失败事件。
     */
    void logFailure(String tag);

    /**
     * 记录带详情的事件。
     */
    void logDetail(String tag, String category, String subCategory, String msg, String arg1, String details);

    /**
     * 记录计数事件。
     */
    void logCount(String tag, String code, int count);
}
