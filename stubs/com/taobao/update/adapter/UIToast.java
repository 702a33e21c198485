/* Stand-in for the update SDK (outside code): shows a short message. */
package com.taobao.update.adapter;

public interface UIToast {
    void toast(String message);
}
