/*
 * Full-screen overlay that places an arrow prompt next to an anchor view and removes itself when
 * its mask is tapped. show adds the overlay to the given root and copies the anchor's on-screen
 * position and size into a placeholder view inside the inflated layout. It then asks
 * CopyArrowPromptShellContainer to draw the prompt against that placeholder. dismiss detaches the
 * overlay from whatever parent currently holds it.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.briretec.client.uicore.R;

public class CopyArrowPromptShell extends FrameLayout implements View.OnClickListener {

    protected RelativeLayout mLayoutRoot;
    protected CopyArrowPromptShellContainer mToolTipLayout;
    private ViewGroup mRootView;
    private Context mContext;

    public CopyArrowPromptShell(Context context) {
        this(context, null);
    }

    public CopyArrowPromptShell(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CopyArrowPromptShell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {

        // Inflates into this frame itself, so the layout's views become children of the shell.
        inflate(getContext(), R.layout.selvodor_copy_save_mask_layer, this);
        mToolTipLayout = (CopyArrowPromptShellContainer) findViewById(R.id.mask_view_tool_tip_layout);
        mLayoutRoot = (RelativeLayout) findViewById(R.id.mask_view_layout);
        mLayoutRoot.setOnClickListener(this);
    }

    public void show(ViewGroup rootView, View anchor, View customcontentView) {
        show(rootView, anchor, customcontentView, 0);
    }

    /**
     * imageSourceId is passed straight through to the container; the shorter overload passes 0.
     */
    public void show(ViewGroup rootView, View anchor, View customcontentView, int imageSourceId) {
        mRootView = rootView;
        mRootView.addView(this);
        View coordirateView = findViewById(R.id.coordirate_view);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int[] rootLocation = new int[2];
        this.getLocationOnScreen(rootLocation);

        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coordirateView.getLayoutParams();
        // The margins are the anchor's position relative to this overlay, so the placeholder
        // covers the anchor exactly; an anchor at screen (300, 800) in an overlay at (0, 200)
        // gives margins 300 and 600.
        params.setMargins(location[0] - rootLocation[0], location[1] - rootLocation[1], 0, 0);
        params.width = anchorWidth;
        params.height = anchorHeight;
        coordirateView.setLayoutParams(params);
        mToolTipLayout.showArrowPromptForView(customcontentView, findViewById(R.id.coordirate_view), imageSourceId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only taps on the mask layer itself close the prompt.
        if (id == R.id.mask_view_layout) {
            dismiss();
        }
    }

    public void dismiss() {
        ViewParent parent = this.getParent();
        // Returns without effect when the overlay is not attached, so repeated calls do nothing.
        if (parent == null) return;
        ((ViewGroup) parent).removeView(CopyArrowPromptShell.this);
    }
}
