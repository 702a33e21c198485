/*
 * Dialog that shows download progress as a bar and a percentage label; DownloadProgressHandle
 * creates it and updates it.
 */
package com.briretec.inspect.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uc.alijkwebview.R;

public class ApkDownloadingDialog extends Dialog {

    private View rootView;
    private ProgressBar progressBar;
    private TextView progressText;

    public ApkDownloadingDialog(Context context, boolean cancelable) {
        this(context, R.style.BaseDialog, cancelable);
    }

    /**
     * cancelable only sets touch-outside cancellation. The views are inflated and bound here,
     * before any show call.
     */
    public ApkDownloadingDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        setCanceledOnTouchOutside(cancelable);
        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(com.selvodor.inspection.R.layout.ah_apk_downloading_dialog_layout, null);
        progressBar = rootView.findViewById(com.selvodor.inspection.R.id.upgrade_downloading_progress);
        progressText = rootView.findViewById(com.selvodor.inspection.R.id.upgrade_downloading_progress_text);
        setContentView(rootView);
    }

    /**
     * The same value drives both views, so 42 sets the bar to 42 and the label to "42%". The label
     * always adds a percent sign, whatever maximum the layout gives the bar.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

}
