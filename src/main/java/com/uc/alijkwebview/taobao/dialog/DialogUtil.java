package com.uc.alijkwebview.taobao.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog builders of the web container.
 */
public final class DialogUtil {

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
