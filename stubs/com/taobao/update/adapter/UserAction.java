/* Stand-in for the update SDK (outside code): an update step that the user confirms or cancels. */
package com.taobao.update.adapter;

public interface UserAction {
    String getType();

    String getTitleText();

    String getCancelText();

    String getConfirmText();

    void onConfirm();

    void onCancel();
}
