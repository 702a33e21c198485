/*
 * Shows a throwable's stack trace to the user together with a location label given by the caller.
 * When PageStack has a top activity that is not finishing, showErrorTip opens an alert whose HTML
 * message puts the label in a font tag above the escaped trace. Otherwise showToastTip shows the
 * error title, the label and the raw trace in a centered long toast. Both paths get the trace text
 * from getStackTrace.
 */
package com.briretec.client.uitils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.briretec.client.basecore.R;
import com.briretec.client.global.PageStack;
import com.taobao.selvodor.GlobalConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MtopErrorHelper {

    /**
     * StringBuilder.append(int) writes this value in decimal, as -65536, into the font color
     * attribute.
     */
    private static final int COLOR_RED = 0xffff0000;

    public static void showErrorTip(String where, Throwable throwable) {
        StringBuilder tipBuilder = new StringBuilder();
        // The location is wrapped in a font tag, followed by a line break and the HTML-escaped stack
        // trace with its newlines turned into line breaks, and the whole string is parsed as HTML below.
        tipBuilder.append("<font color='").append(COLOR_RED).append("'>").append(where).append("</font>").append("<br/>").append(TextUtils.htmlEncode(getStackTrace(throwable)).replace("\n", "<br/>"));
        Activity topActivity = PageStack.getInstance().getTopActivity();
        // A missing or finishing activity cannot host a dialog, so the toast is used instead.
        if (topActivity == null || topActivity.isFinishing()) {
            showToastTip(where, throwable);
        } else {
            // The dialog's only button is a negative one with the confirm label, and it just
            // dismisses.
            new AlertDialog.Builder(topActivity)
                    .setTitle(R.string.ahbase_mtop_error_title)
                    .setMessage(Html.fromHtml(tipBuilder.toString()))
                    .setNegativeButton(R.string.ahbase_dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private static void showToastTip(String where, Throwable throwable) {
        String errorTitle = GlobalConfig.getApplication().getResources().getString(R.string.ahbase_mtop_error_title);
        String errorTip = getStackTrace(throwable);
        // The toast gets plain text with newline separators; no HTML is used on this path.
        Toast toast = Toast.makeText(GlobalConfig.getApplication(), errorTitle + "\n" + where + "\n" + errorTip, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Prints the full trace, causes included, into a string, and the finally block closes the
     * writer even if printing throws; a null throwable throws NullPointerException.
     */
    private static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            throwable.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }
}
