/*
 * Holds a progress index, -1 at first, and two progress dialogs, both null until assigned.
 */
package com.uc.alijkwebview.wireless.webview.notify;

import android.app.ProgressDialog;

public class ProgressViewState extends ViewStateBase {
    public int progressIndex = -1;

    public ProgressDialog progressDialog = null;
    public ProgressDialog loadingDialog = null;
}
