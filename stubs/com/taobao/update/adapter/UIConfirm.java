/* Stand-in for the update SDK (outside code): asks the user to confirm an update step. */
package com.taobao.update.adapter;

public interface UIConfirm {
    void alertForConfirm(String message, UserAction action);
}
