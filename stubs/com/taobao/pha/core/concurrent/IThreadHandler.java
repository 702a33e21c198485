/* Stand-in for the PHA (progressive hybrid app) container core (outside code): runs the container's background work. */
package com.taobao.pha.core.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadHandler {
    Future<?> post(Runnable task);

    <T> Future<T> post(Callable<T> task);
}
