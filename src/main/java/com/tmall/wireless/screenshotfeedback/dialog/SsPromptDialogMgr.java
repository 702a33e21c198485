/*
 * Builds a title-less dialog entirely in code and shows it, with a title, a prompt and two
 * tappable text labels. Callers get an instance from make(), may chain the listener setters, then
 * call showDialog. The context given to showDialog is kept and reused by onClick, which tells the
 * two labels apart by their view tags. The feedback label takes a screenshot, opens
 * ScreenShotActivity, then dismisses. The cancel label only dismisses. Title and prompt text come
 * from the shared FeedbackOverallMgr instance.
 */
package com.tmall.wireless.screenshotfeedback.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.screenshotfeedback.DoScreenShot;
import com.tmall.wireless.screenshotfeedback.FeedbackOverallMgr;
import com.tmall.wireless.screenshotfeedback.ScreenShotActivity;

/**
 * 反馈提示Dialog帮助类
 */
public class SsPromptDialogMgr implements View.OnClickListener {

    public static final String TAG = "com.tmall.wireless.screenshotfeedback.dialog.SsPromptDialogMgr";

    /**
     * Read only when the dialog is dismissed, inside the wrapper set in showDialog, so it may be
     * set before or after showDialog.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Read once, right after dialog.show() returns, so setting it after showDialog has no effect
     * on a dialog already shown.
     */
    private DialogInterface.OnShowListener mOnShowListener;

    /**
     * Both are assigned by showDialog and read by onClick. A click can only come from a dialog
     * that showDialog built, so they are set by then.
     */
    private Context mContext;
    private Dialog dialog;

    public static SsPromptDialogMgr make() {
        return new SsPromptDialogMgr();
    }

    public SsPromptDialogMgr setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
        return this;
    }

    public SsPromptDialogMgr setOnShowListener(DialogInterface.OnShowListener listener) {
        this.mOnShowListener = listener;
        return this;
    }

    /**
     * A null context makes this a no-op, with nothing stored and no dialog built. Each call
     * replaces mContext and dialog, so onClick always acts on the dialog from the latest call.
     */
    public void showDialog(Context ctx) {
        if (ctx == null) {
            return;
        }
        mContext = ctx;
        dialog = new Dialog(ctx);
        // Android requires requestWindowFeature before content is added, which happens later
        // through window.setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();

        // Shared by all three rows of the dialog. Margin and padding values are raw pixels, while
        // setTextSize values are in sp.
        LinearLayout.LayoutParams visParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        visParams.bottomMargin = 5;
        visParams.topMargin = 5;
        visParams.gravity = Gravity.CENTER;
        // Both labels use this with equal weight 1, so in the horizontal row they end up sharing
        // the width equally.
        LinearLayout.LayoutParams tvPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvPar.weight = 1;
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(10, 10, 10, 10);

        TextView title = new TextView(ctx);
        title.setTextColor(android.graphics.Color.parseColor("#56abe4"));
        title.setPadding(10, 10, 10, 10);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);

        TextView respond = new TextView(ctx);
        respond.setPadding(10, 10, 10, 10);
        respond.setTextSize(14);

        TextView doFeedback = new TextView(ctx);
        doFeedback.setTextColor(android.graphics.Color.parseColor("#56abe4"));
        // onClick compares against these tag strings, so renaming a tag means changing that check
        // too.
        doFeedback.setTag("doFeedbackView");
        doFeedback.setTextSize(15);

        TextView cancelBtn = new TextView(ctx);
        cancelBtn.setTextSize(15);
        cancelBtn.setTextColor(android.graphics.Color.parseColor("#56abe4"));
        cancelBtn.setTag("cancelView");

        // Read from the shared instance at each call, so a change there shows up in the next
        // dialog built.
        title.setText(FeedbackOverallMgr.getInstance().DIALOG_TITLE);
        respond.setText(FeedbackOverallMgr.getInstance().DIALOG_PROMPT);
        doFeedback.setText("我要反馈");
        doFeedback.setGravity(Gravity.CENTER);
        cancelBtn.setText("取消");
        cancelBtn.setGravity(Gravity.CENTER);
        // ARGB colour: alpha 0xB6 (182 of 255, about 71 percent opaque) over black.
        respond.setTextColor(Color.parseColor("#B6000000"));
        doFeedback.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        cancelBtn.setPadding(20, 0, 20, 10);
        doFeedback.setPadding(20, 0, 20, 10);

        LinearLayout buttonLayout = new LinearLayout(mContext);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.addView(doFeedback, tvPar);
        buttonLayout.addView(cancelBtn, tvPar);
        buttonLayout.setPadding(10, 10, 10, 10);

        // Insertion order fixes the layout from top to bottom: title, prompt, then the button row.
        linearLayout.addView(title, visParams);
        linearLayout.addView(respond, visParams);
        linearLayout.addView(buttonLayout, visParams);

        // A white fill with 15 px corners and a white 5 px stroke replaces the default window
        // background, giving the dialog rounded corners.
        GradientDrawable dialogBg = new GradientDrawable();
        dialogBg.setColor(android.graphics.Color.WHITE);
        dialogBg.setCornerRadius(15);
        dialogBg.setStroke(5, android.graphics.Color.WHITE);

        window.setContentView(linearLayout);
        window.setBackgroundDrawable(dialogBg);
        // The wrapper fires on any dismissal, whether from a label click, back press or touch
        // outside. It checks the listener field at that moment.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(dialog);
                }
            }
        });
        // The show listener is never registered on the dialog. It is called directly here,
        // synchronously, after show().
        dialog.show();
        if (mOnShowListener != null) {
            mOnShowListener.onShow(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        // A view with no tag gives null and falls through to a plain dismiss. Only the feedback
        // tag leads to a screenshot and navigation.
        Object tag = v.getTag();
        String result = null;
        if (tag != null) {
            result = (String) tag;
        }
        if (result != null && result.equals("doFeedbackView")) {
            // The screenshot is taken while the dialog is still up, before the new activity starts
            // and before dismissal. It requires the context passed to showDialog to be an
            // Activity.
            DoScreenShot.shoot((Activity) mContext);
            Intent intent = new Intent(mContext, ScreenShotActivity.class);
            mContext.startActivity(intent);
        }
        // Runs for either label, so cancel just dismisses, and the dismiss listener fires either
        // way.
        dialog.dismiss();
    }
}
