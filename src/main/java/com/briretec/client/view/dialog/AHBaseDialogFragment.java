/*
 * Base for dialog fragments whose size, dim level, position, background and outside-tap behaviour
 * come from a serializable Config stored in the arguments under BUNDLE_CONFIG. onCreate copies the
 * Config into fields, onCreateView wraps the subclass's createView result once and reuses it
 * afterwards, and onStart applies the fields to the dialog window. With no arguments, or no Config
 * in them, the field defaults apply: centered, half dim, a full-width window and cancelable by
 * outside taps. show and dismiss both use the state-loss-tolerant fragment calls, and a listener
 * set through setOnDismissListener is told of each dismissal.
 */
package com.briretec.client.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briretec.client.uicore.R;
import com.briretec.client.uitils.UIUtils;
import com.briretec.client.view.AHMaxHeightContainer;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AHBaseDialogFragment extends DialogFragment {
    public static final String BUNDLE_CONFIG = "AHBaseDialogFragment.config";
    private static final String TAG = AHBaseDialogFragment.class.getSimpleName();

    public static final String GRAVITY_TOP = "top";
    public static final String GRAVITY_CENTER = "center";
    public static final String GRAVITY_BOTTOM = "bottom";

    /**
     * Zero means unset: a width outside (0, 1] yields a full-width window, a height outside it
     * leaves the window's height as it is, and a max height of zero skips the height-limiting
     * wrapper.
     */
    private float widthPercent;
    private float heightPercent;
    private float bgAlpha = 0.5f;
    private float maxHeightPercent;

    /**
     * Passed to Color.parseColor in onCreateView; null or empty leaves the view's own background.
     */
    private String contentBgColor;

    private String dialogGravity = GRAVITY_CENTER;
    private boolean outCancelable = true;

    private OnDismissListener onDismissListener;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Any other object under the key is ignored, and the defaults declared above stay in
            // effect.
            Object obj = args.getSerializable(BUNDLE_CONFIG);
            if (obj instanceof Config) {
                Config config = (Config) obj;
                widthPercent = config.getWidthPercent();
                heightPercent = config.getHeightPercent();
                maxHeightPercent = config.getMaxHeightPercent();
                contentBgColor = config.getContentBgColor();
                bgAlpha = config.getBgAlpha();
                dialogGravity = config.getDialogGravity();
                outCancelable = config.isOutCancelable();
            }
        }
    }

    /**
     * Built on the first onCreateView and kept for the life of this instance, so a later view
     * recreation returns the same tree.
     */
    private View contentView;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        {
            if (contentView == null) {
                View view = createView(inflater, container, savedInstanceState);
                view.setClickable(true);
                view.setFocusable(true);
                // A string that Color.parseColor cannot read throws; the exception is printed and
                // the view keeps its existing background.
                if (!TextUtils.isEmpty(contentBgColor)) {
                    try {
                        view.setBackgroundColor(Color.parseColor(contentBgColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // For example, a maxHeightPercent of 0.6 on a screen 2000 px high caps the wrapper
                // at 1200 px, with the created view as its only child.
                if (maxHeightPercent > 0) {
                    AHMaxHeightContainer maxHeightContainer = new AHMaxHeightContainer(view.getContext());
                    maxHeightContainer.setMaxHeight((int) (maxHeightPercent * UIUtils.getScreenHeight(view.getContext())));
                    maxHeightContainer.addView(view);
                    contentView = maxHeightContainer;
                } else {
                    contentView = view;
                }
            } else {
                // A view may have only one parent, so the cached view is detached from its old
                // container before being returned for the new one; adding it again while still
                // attached would throw.
                ViewParent parent = contentView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(contentView);
                }
            }
            return contentView;
        }
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart, when the dialog and its window exist, and
        // again on every start.
        initParams();
    }

    private void initParams() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {

                final View childAt = window.getDecorView();
                if (childAt != null) {
                    // Clearing the decor padding and making the window background transparent
                    // leaves only the content view's own background visible.
                    childAt.setPadding(0, 0, 0, 0);
                }
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams params = window.getAttributes();
                // dimAmount sets how dark the area behind the dialog becomes, from 0 for none to 1
                // for full.
                params.dimAmount = bgAlpha;

                if (widthPercent > 0 && widthPercent <= 1.0F) {
                    // For example, widthPercent 0.82 on a screen 1080 px wide gives (int) 885.6,
                    // which is 885 px.
                    params.width = (int) (UIUtils.getScreenWidth(getContext()) * widthPercent);
                } else {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
                if (heightPercent > 0 && heightPercent <= 1.0F) {
                    params.height = (int) (UIUtils.getScreenHeight(getContext()) * heightPercent);
                }

                // Only top and bottom have cases; center, or any other string, keeps the window's
                // default gravity and animations.
                if (!TextUtils.isEmpty(dialogGravity)) {
                    switch (dialogGravity) {
                        case GRAVITY_TOP:
                            params.gravity = Gravity.TOP;
                            window.setWindowAnimations(R.style.AHDialogTopAnimation);
                            break;
                        case GRAVITY_BOTTOM:
                            params.gravity = Gravity.BOTTOM;
                            window.setWindowAnimations(R.style.AHDialogBottomAnimation);
                            break;
                    }
                }

                window.setAttributes(params);
            }
            // Runs even when the window is null, so the outside-tap setting still reaches an
            // existing dialog.
            dialog.setCanceledOnTouchOutside(outCancelable);
        }
    }

    public void show(FragmentManager manager) {
        if (manager == null) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (!isAdded()) {
            // The current time in milliseconds serves as the tag, so each newly added fragment
            // gets a fresh tag; an already added fragment is only shown again.
            ft.add(this, String.valueOf(System.currentTimeMillis()));
        } else {
            ft.show(this);
        }
        // commitAllowingStateLoss lets the transaction run after the host's state is saved, at the
        // cost of the change possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

    @CallSuper
    @Override
    public void dismiss() {
        // Routes every dismiss through the state-loss-tolerant path, so calling it after the
        // host's state is saved does not throw.
        dismissAllowingStateLoss();
    }

    @CallSuper
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the framework's own dismissal handling and receives both this
        // fragment and the dialog interface.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this, dialog);
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public String getDialogGravity() {
        return dialogGravity;
    }

    public abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * Builder-style settings carried in the arguments Bundle, which is why the class implements
     * Serializable; its field defaults match those of the fragment.
     */
    public static class Config implements Serializable {
        private float widthPercent;
        private float heightPercent;
        private float bgAlpha = 0.5f;
        private float maxHeightPercent;

        private String contentBgColor;

        private String dialogGravity = GRAVITY_CENTER;
        private boolean outCancelable = true;

        /**
         * No range check here; values outside (0, 1] are accepted and later treated as unset in
         * initParams.
         */
        public Config setWidthPercent(@FloatRange(from = 0.0f, fromInclusive = false, to = 1.0f) float widthPercent) {
            this.widthPercent = widthPercent;
            return this;
        }

        public Config setHeightPercent(@FloatRange(from = 0.0f, fromInclusive = false, to = 1.0f) float heightPercent) {
            this.heightPercent = heightPercent;
            return this;
        }

        /**
         * Out-of-range values are dropped silently, and the previous value stays, zero by default.
         */
        public Config setMaxHeightPercent(@FloatRange(from = 0.0f, fromInclusive = false, to = 1.0f) float maxHeightPercent) {
            if (maxHeightPercent > 0 && maxHeightPercent <= 1.0F) {
                this.maxHeightPercent = maxHeightPercent;
            }
            return this;
        }

        public Config setContentBgColor(String contentBgColor) {
            this.contentBgColor = contentBgColor;
            return this;
        }

        /**
         * Unlike the percent setters, zero is accepted here and turns dimming off; values outside
         * [0, 1] are ignored.
         */
        public Config setBgAlpha(@FloatRange(from = 0.0f, to = 1.0f) float bgAlpha) {
            if (bgAlpha >= 0 && bgAlpha <= 1.0f) {
                this.bgAlpha = bgAlpha;
            }
            return this;
        }

        /**
         * Any string is stored, but initParams only reacts to GRAVITY_TOP and GRAVITY_BOTTOM.
         */
        public Config setDialogGravity(String dialogGravity) {
            this.dialogGravity = dialogGravity;
            return this;
        }

        public Config setOutCancelable(boolean outCancelable) {
            this.outCancelable = outCancelable;
            return this;
        }

        public float getWidthPercent() {
            return widthPercent;
        }

        public float getHeightPercent() {
            return heightPercent;
        }

        public float getMaxHeightPercent() {
            return maxHeightPercent;
        }

        public String getContentBgColor() {
            return contentBgColor;
        }

        public float getBgAlpha() {
            return bgAlpha;
        }

        public String getDialogGravity() {
            return dialogGravity;
        }

        public boolean isOutCancelable() {
            return outCancelable;
        }
    }

    public interface OnDismissListener {
        void onDismiss(@NonNull AHBaseDialogFragment dialog, @NonNull DialogInterface dialogInterface);
    }

    /**
     * Limits gravity strings to the three constants through compile-time checks only; SOURCE
     * retention keeps the annotation out of class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({GRAVITY_TOP, GRAVITY_BOTTOM, GRAVITY_CENTER})
    public @interface DialogGravity {}
}
