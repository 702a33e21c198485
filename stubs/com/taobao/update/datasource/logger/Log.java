/* Stand-in for the update SDK (outside code): the logger that the app can plug into the SDK. */
package com.taobao.update.datasource.logger;

public interface Log {
    int v(String message);

    int d(String message);

    int i(String message);

    int w(String message);

    int w(String message, Throwable throwable);

    int e(String message);

    int e(String message, Throwable throwable);
}
