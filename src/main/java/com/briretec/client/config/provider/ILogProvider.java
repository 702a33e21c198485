/*
 * Declares a leveled log sink with two call shapes: a tag and a message, where w and e also accept
 * a Throwable, or a module, a name and a message.
 */
package com.briretec.client.config.provider;

/**
 * The log sink behind AHLog: tag-based calls, and module/name calls.
 */
public interface ILogProvider {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    /**
     * The three-string forms identify the source by module and name instead of a single tag.
     */
    void v(String module, String name, String msg);

    void d(String module, String name, String msg);

    void i(String module, String name, String msg);

    void w(String module, String name, String msg);

    void e(String module, String name, String msg);
}
