/*
 * Receives an upload action through its single onFinish callback.
 */
package com.brinoro.implement.action;

public interface IActionListener {
    void onFinish(IUploaderAction action);
}
