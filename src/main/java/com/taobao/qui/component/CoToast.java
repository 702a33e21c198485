/*
 * Shows centred toasts built from custom layouts: a plain text toast, and a feedback toast that
 * adds a success or failure image. ShowTextRunnable bundles the arguments of a plain toast so that
 * makeText can run as a Runnable.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.qui.R;

public class CoToast {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    static void makeText(Context context, int duration, String text) {
        // Each call builds a new Toast, and duration goes straight to setDuration.
        Toast mToast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.qui_toast, null);
        mToast.setGravity((Gravity.CENTER), 0, 0);
        mToast.setDuration(duration);
        mToast.setView(layout);
        ((TextView) layout.findViewById(R.id.txt_toast)).setText(text);
        mToast.show();
    }

    static void makeFeedback(Context context, int duration, String text, boolean success) {
        Toast mToast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Works like makeText with the feedback layout; success picks which of the two drawables
        // is shown.
        View layout = inflater.inflate(R.layout.qui_feedback, null);

        mToast.setGravity((Gravity.CENTER), 0, 0);
        mToast.setDuration(duration);
        mToast.setView(layout);
        ((ImageView) layout.findViewById(R.id.image))
                .setImageResource(success ? R.drawable.qui_feedback_success : R.drawable.qui_feedback_fail);
        ((TextView) layout.findViewById(R.id.txt_toast)).setText(text);
        mToast.show();
    }

    /**
     * The fields must be set before run, which passes them unchanged to makeText.
     */
    static final class ShowTextRunnable implements Runnable {
        Context context;
        int duration;
        String text;

        ShowTextRunnable() {
        }

        @Override
        public void run() {
            CoToast.makeText(this.context, this.duration, this.text);
        }
    }
}
