/*
 * Collects a title, cancel flags and a list of actions through chained setters, then builds an
 * AHDialogFragment in create(). create() asks three hooks for the title, content and action-row
 * views, gives each a default id if it has none, and appends them to the fragment in this order:
 * title, content, a thin divider, actions. Subclasses must supply onCreateContent, and the other
 * two hooks can be overridden. The type parameter T lets each setter return the subclass, so calls
 * chain without casts.
 */
package com.briretec.client.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.briretec.client.uicore.R;
import com.briretec.client.uitils.UIUtils;
import com.briretec.client.view.layout.AHLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AHBaseDialogBuilder<T extends AHBaseDialogBuilder> {
    private Context mContext;
    protected CharSequence mTitle;
    /**
     * Both default to true and are passed unchanged to AHDialogFragment.newInstance in create().
     * The first goes to DialogFragment.setCancelable, and the second travels in the Config to
     * control taps outside the window.
     */
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    protected List<AHDialogAction> mActions = new ArrayList<>();

    /**
     * Holds the fragment from the latest create() call, and each call replaces it with a new
     * instance.
     */
    private AHDialogFragment mDialogFragment;

    public AHBaseDialogBuilder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public T setTitle(CharSequence title) {
        // Null or empty titles are ignored, so an earlier non-empty title stays; with no title
        // set, create() leaves the title view out.
        if (title != null && title.length() > 0) {
            mTitle = title;
        }
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return (T) this;
    }

    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }

    public T addAction(CharSequence actionStr, AHDialogAction.ActionListener listener) {
        // Uses the neutral prop, which leaves the button text in the TextView's default color.
        return addAction(actionStr, AHDialogAction.ACTION_PROP_NEUTRAL, listener);
    }

    public T addAction(CharSequence actionStr, int prop, AHDialogAction.ActionListener listener) {
        AHDialogAction action = new AHDialogAction(actionStr).prop(prop).onClick(listener);
        // Actions keep insertion order, and the position here becomes the index passed to the
        // listener on click.
        mActions.add(action);
        return (T) this;
    }

    public AHDialogFragment show(FragmentManager fragmentManager) {
        // Builds a new fragment on every call rather than reusing an earlier one.
        AHDialogFragment dialogFragment = create();
        dialogFragment.show(fragmentManager);
        return dialogFragment;
    }

    @SuppressLint("InflateParams")
    public AHDialogFragment create() {
        mDialogFragment = AHDialogFragment.newInstance(mCancelable, mCanceledOnTouchOutside);

        Context context = mContext;
        View title = onCreateTitle(context, mDialogFragment);
        View message = onCreateContent(context, mDialogFragment);
        View actionLayout = onCreateActionLayout(context, mDialogFragment);

        //设置各部分的默认id
        int checkId = R.id.ahui_dialog_title_id;
        // Only views still lacking an id get one, so a subclass view with its own id keeps it; the
        // default title view already carries the title id.
        checkAndSetId(title, checkId);
        checkId = R.id.ahui_dialog_content_id;
        checkAndSetId(message, checkId);
        checkId = R.id.ahui_dialog_action_layout_id;
        checkAndSetId(actionLayout, checkId);
        LinearLayout.LayoutParams lpWrapWrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title view is added only when mTitle holds text, even if an overridden onCreateTitle
        // returned a view.
        if (title != null && !TextUtils.isEmpty(mTitle)) {
            mDialogFragment.addView(context, title, lpWrapWrap);
        }
        if (message != null) {
            mDialogFragment.addView(context, message, lpWrapWrap);
        }
        // 添加分割线
        View divider = new View(context);
        // The divider between body and action row is added on every create(), even when there are
        // no actions.
        divider.setBackgroundColor(0xffeeeeee);
        LinearLayout.LayoutParams dividerlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(context, 0.5f));
        mDialogFragment.addView(context, divider, dividerlp);
        // onCreateActionLayout returns null when no actions were added, which leaves the divider
        // as the last child.
        if (actionLayout != null) {
            mDialogFragment.addView(context, actionLayout, lpWrapWrap);
        }
        return mDialogFragment;
    }

    @Nullable
    protected View onCreateTitle(@NonNull Context context, @NonNull AHDialogFragment dialogFragment) {
        TextView titleTV = new TextView(context);
        titleTV.setId(R.id.ahui_dialog_title_id);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTextColor(ContextCompat.getColor(context, R.color.ahui_dialog_title_text_color));
        titleTV.setTypeface(Typeface.DEFAULT_BOLD);
        titleTV.setText(mTitle);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleTV.setPadding(UIUtils.dip2px(context, 25), UIUtils.dip2px(context, 24), UIUtils.dip2px(context, 25), 0);
        titleTV.setLineSpacing(UIUtils.dip2px(context, 2), 1);
        return titleTV;
    }

    @Nullable
    protected abstract View onCreateContent(@NonNull Context context, @NonNull AHDialogFragment dialogFragment);

    @Nullable
    protected View onCreateActionLayout(@NonNull Context context, @NonNull AHDialogFragment dialogFragment) {
        // Each action gets weight 1 and zero width, so the buttons split the row evenly, and a 0.5
        // dip vertical divider of weight 0 sits between neighbours but not after the last; for
        // example, three actions give button, divider, button, divider, button.
        int count = mActions.size();
        if (count > 0) {
            AHLinearLayout actionContainer = new AHLinearLayout(context);
            actionContainer.setOrientation(LinearLayout.HORIZONTAL);
            actionContainer.setGravity(Gravity.CENTER);
            int actionHeight = UIUtils.dip2px(context, 50);
            for (int i = 0; i < count; i++) {
                AHDialogAction action = mActions.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, actionHeight, 1.0F);
                // The loop index is handed to the action, so its listener reports the button's
                // position in mActions.
                actionContainer.addView(action.buildActionView(context, dialogFragment, i), params);

                if (i < count - 1) {
                    // 添加分割线
                    View divider = new View(context);
                    divider.setBackgroundColor(0xffeeeeee);
                    LinearLayout.LayoutParams dividerlp = new LinearLayout.LayoutParams(UIUtils.dip2px(context, 0.5f), actionHeight, 0);
                    actionContainer.addView(divider, dividerlp);
                }
            }
            return actionContainer;
        } else {
            return null;
        }
    }

    /**
     * 设置id
     *
     * @param view
     * @param id
     */
    private void checkAndSetId(@Nullable View view, int id) {
        // View.NO_ID marks a view that has never been given an id.
        if (view != null && view.getId() == View.NO_ID) {
            view.setId(id);
        }
    }
}
