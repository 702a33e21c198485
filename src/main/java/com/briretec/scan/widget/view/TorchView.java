/*
 * A text switch for the torch. Clicks only notify OnTorchClickListener; the label and visibility
 * change only through showTorchState, showTorch and resetState. mAvailable gates showTorch, so
 * once setTorchAvailable(false) runs, none of these make the view visible.
 */
package com.briretec.scan.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The torch switch. Hidden until the scene is dark (showTorch) or the torch is on; never shown when the
 * torch is not available.
 */
public class TorchView extends TextView {

    private boolean mAvailable = true;
    private OnTorchClickListener mListener;

    public TorchView(Context context) {
        this(context, null);
    }

    public TorchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Starts hidden, as resetState leaves it.
        setVisibility(GONE);
        // Sets the off label; with false, visibility is not touched.
        showTorchState(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTorchStateSwitch();
                }
            }
        });
    }

    public void setOnTorchClickListener(OnTorchClickListener listener) {
        mListener = listener;
    }

    public void setTorchAvailable(boolean available) {
        mAvailable = available;
        // Making it available again does not show it; a later showTorch or showTorchState(true) is
        // needed.
        if (!available) {
            setVisibility(GONE);
        }
    }

    public void showTorch() {
        if (mAvailable) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Back to the start: torch off and hidden.
     */
    public void resetState() {
        showTorchState(false);
        setVisibility(GONE);
    }

    public void showTorchState(boolean torchOn) {
        setText(torchOn ? "轻触关闭" : "轻触照亮");
        // Switching on also shows the view. Switching off leaves it visible; hiding is left to
        // resetState.
        if (torchOn) {
            showTorch();
        }
    }

    public interface OnTorchClickListener {
        void onTorchStateSwitch();
    }
}
