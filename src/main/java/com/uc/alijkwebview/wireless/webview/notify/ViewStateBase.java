/*
 * Abstract common parent of the view-state classes, with no members of its own.
 */
package com.uc.alijkwebview.wireless.webview.notify;

public abstract class ViewStateBase {

    public ViewStateBase() {
    }

}
