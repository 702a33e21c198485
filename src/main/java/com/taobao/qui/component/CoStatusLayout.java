/*
 * A status panel that shows an image, an optional tip and an optional action button for one of
 * four problem states, and hides itself otherwise. Image and tip resource ids come from XML
 * attributes and can be replaced per state through the setStatus overloads; actions are registered
 * per state in actionMap. Every setStatus call ends in refreshLayout, which decides what is shown,
 * so setStatusAction alone changes nothing on screen until the next refresh.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.qui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("all") public class CoStatusLayout extends LinearLayout {

    /**
     * Source-only marker for status arguments; it lists no allowed values, so nothing limits
     * callers to the constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    public static final int NONE = 0;
    public static final int NO_NETWORK = 1;
    public static final int NO_DATA = 2;
    public static final int ERROR = 3;
    public static final int VERSION_OLD = 4;
    public static final int SUCCESS = 5;

    private int mStatus = NONE;

    /**
     * -1 means unset: refreshLayout needs an image id above zero for a state, and it shows the tip
     * for any string id of zero or more.
     */
    private int noNetworkImageID = -1;
    private int noNetworkStringID = -1;

    private int noDataImageID = -1;
    private int noDataStringID = -1;

    private int errorImageID = -1;
    private int errorStringID = -1;

    private int versionOldImageID = -1;
    private int versionOldStringID = -1;


    private ImageView mImgStatus;
    private TextView mStatusTip;
    private Button mActionButton;

    private SparseArray<Pair<String, View.OnClickListener>> actionMap;

    public CoStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoStatusLayout);

        // 加载属性数据
        noNetworkImageID = typedArray.getResourceId(R.styleable.CoStatusLayout_image_noNetwork, -1);
        noNetworkStringID = typedArray.getResourceId(R.styleable.CoStatusLayout_tips_noNetwork, -1);

        noDataImageID = typedArray.getResourceId(R.styleable.CoStatusLayout_image_noData, -1);
        noDataStringID = typedArray.getResourceId(R.styleable.CoStatusLayout_tips_noData, -1);

        errorImageID = typedArray.getResourceId(R.styleable.CoStatusLayout_image_error, -1);
        errorStringID = typedArray.getResourceId(R.styleable.CoStatusLayout_tips_error, -1);

        versionOldImageID = typedArray.getResourceId(R.styleable.CoStatusLayout_image_oldVersion, -1);
        versionOldStringID = typedArray.getResourceId(R.styleable.CoStatusLayout_tips_oldVersion, -1);

        typedArray.recycle();

        View overlappingView = LayoutInflater.from(context).inflate(R.layout.qui_status_layout, this, false);
        addView(overlappingView);

        mImgStatus = (ImageView) findViewById(R.id.img_status);
        mStatusTip = (TextView) findViewById(R.id.txt_status_tip);
        mActionButton = (Button) findViewById(R.id.btn_action);

        // Sized for the four states that can carry an action.
        actionMap = new SparseArray(4);

        // mStatus is still NONE here, so the panel starts hidden.
        refreshLayout();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setStatusAction(@STATUS int status, String title, OnClickListener listener) {
        // A null title or a null listener removes any action registered for that state.
        if (listener != null && title != null) {
            actionMap.put(status, new Pair<>(title, listener));
        } else {
            actionMap.remove(status);
        }
    }

    public void setStatus(@STATUS int status) {
        mStatus = status;
        refreshLayout();
    }

    /**
     * Replaces only the tip id for the four problem states; NONE, SUCCESS and other values change
     * no id but still refresh the panel.
     */
    public void setStatus(@STATUS int status, int resId) {
        switch (status) {
            case CoStatusLayout.NO_NETWORK:
                noNetworkStringID = resId;
                break;
            case CoStatusLayout.NO_DATA:
                noDataStringID = resId;
                break;
            case CoStatusLayout.ERROR:
                errorStringID = resId;
                break;
            case CoStatusLayout.VERSION_OLD:
                versionOldStringID = resId;
                break;
        }
        setStatus(status);
    }

    /**
     * resId replaces the image id and msgId the tip id.
     */
    public void setStatus(@STATUS int status, int resId, int msgId) {
        switch (status) {
            case CoStatusLayout.NO_NETWORK:
                noNetworkImageID = resId;
                noNetworkStringID = msgId;
                break;
            case CoStatusLayout.NO_DATA:
                noDataImageID = resId;
                noDataStringID = msgId;
                break;
            case CoStatusLayout.ERROR:
                errorImageID = resId;
                errorStringID = msgId;
                break;
            case CoStatusLayout.VERSION_OLD:
                versionOldImageID = resId;
                versionOldStringID = msgId;
                break;
        }
        setStatus(status);
    }

    private void refreshLayout() {
        // without an image for the status, fall through to the next one
        switch (mStatus) {
            case CoStatusLayout.NO_NETWORK:
                if (noNetworkImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noNetworkImageID));
                    // A tip id below zero hides the tip and clears its text.
                    mStatusTip.setVisibility(noNetworkStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(noNetworkStringID < 0 ? null : getResources().getString(noNetworkStringID));
                    break;
                }
            case CoStatusLayout.NO_DATA:
                if (noDataImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noDataImageID));
                    mStatusTip.setVisibility(noDataStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(noDataStringID < 0 ? null : getResources().getString(noDataStringID));
                    break;
                }
            case CoStatusLayout.ERROR:
                if (errorImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(errorImageID));
                    mStatusTip.setVisibility(errorStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(errorStringID < 0 ? null : getResources().getString(errorStringID));
                    break;
                }
            case CoStatusLayout.VERSION_OLD:
                if (versionOldImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(versionOldImageID));
                    mStatusTip.setVisibility(versionOldStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(versionOldStringID < 0 ? null : getResources().getString(versionOldStringID));
                    break;
                }
            // NONE, SUCCESS, unknown values and a fall-through chain with no image all hide the
            // panel and return without touching the button.
            default:hide(); return;
        }

        // The action is looked up by the requested status, not by the state whose image ended up
        // shown.
        Pair<String, OnClickListener> action = actionMap.get(mStatus);
        mActionButton.setVisibility(action != null ? VISIBLE : GONE);
        if (action != null) {
            mActionButton.setText(action.first);
            mActionButton.setOnClickListener(action.second);
        }

        show();
    }
}
