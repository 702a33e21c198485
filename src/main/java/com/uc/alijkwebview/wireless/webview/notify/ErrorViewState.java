/*
 * Marker subtype of ViewStateBase that adds no state of its own.
 */
package com.uc.alijkwebview.wireless.webview.notify;

public class ErrorViewState extends ViewStateBase {
}
