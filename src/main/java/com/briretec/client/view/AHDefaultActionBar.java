/*
 * A RelativeLayout action bar that inflates its own layout when constructed, with a back button
 * wired to the host Activity, a title and a right-side container for option views. Views passed to
 * onCreateOptionsMenu replace earlier ones, and those without their own click handler report their
 * view id to the single option listener. Colors and background can be changed afterwards, and
 * setCustomView replaces the whole default content.
 */
package com.briretec.client.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretec.client.base.view.IAHActionBar;
import com.briretec.client.designpattern.R;

public class AHDefaultActionBar extends RelativeLayout implements View.OnClickListener, IAHActionBar {

    private static final String TAG = "DefaultActionBar";

    private View mBackBtn;
    private TextView mTitleTv;
    private LinearLayout mOptionMenuContainer;
    private OnOptionItemSelectedListener mOptionSelectedListener;

    public AHDefaultActionBar(Context context) {
        this(context, null);
    }

    public AHDefaultActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AHDefaultActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs from the constructor, so a subclass override of getLayoutResource is called before
        // that subclass's own fields are set.
        inflate(getContext(), getLayoutResource(), this);
        mBackBtn = findViewById(R.id.left_back);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTv = (TextView) findViewById(R.id.fd_title);
        mOptionMenuContainer = (LinearLayout) findViewById(R.id.right_view);

        initStyle();
    }

    /**
     * Any layout returned here must contain the ids left_back, fd_title and right_view; left_back
     * gets its click listener without a null check.
     */
    protected int getLayoutResource() {
        return R.layout.ahbase_default_actionbar;
    }

    private void initStyle() {
        setActionBarBackground(R.color.ahui_color_white);
        setBackBtnColor(getResources().getColor(R.color.ahui_color_c3));
        setTitleColor(getResources().getColor(R.color.ahui_color_c3));
    }

    @Override
    public void setTitleVisible(int visible) {
        mTitleTv.setVisibility(visible);
    }

    @Override
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void setTitle(int titleResId) {
        mTitleTv.setText(titleResId);
    }

    /**
     * 设置返回键的颜色
     *
     * @param color
     */
    @Override
    public void setBackBtnColor(int color) {
        // Only an AHIconFont back view takes a color; any other view is left as it is.
        if (mBackBtn instanceof AHIconFont) {
            ((AHIconFont) mBackBtn).setTextColor(color);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    @Override
    public void setTitleColor(int color) {
        mTitleTv.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Works only when the context is an Activity; otherwise the cast throws, the exception is
        // swallowed and the press does nothing.
        try {
            ((Activity)getContext()).onBackPressed();
        } catch (Exception e) {
        }
    }

    /**
     * 设置背景
     *
     */
    @Override
    public void setActionBarBackground(int background) {
        setBackgroundResource(background);
    }

    /**
     * 设置背景颜色
     *
     */
    @Override
    public void setActionBarBackgroundColor(int background) {
        setBackgroundColor(background);
    }

    @Override
    public void setCustomView(View view) {
        setCustomView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCustomView(View view, LayoutParams layoutParams) {
        if(view != null) {
            // This also detaches the back button, title and menu container while the fields still
            // point to them, so later title or menu calls change views no longer shown.
            removeAllViews();
        }
        addView(view, layoutParams);
    }

    @Override
    public void setBackBtnVisible(int visible) {
        mBackBtn.setVisibility(visible);
    }

    /**
     * 设置View
     *
     * @param views 右侧菜单中显示的View
     */
    @Override
    public void onCreateOptionsMenu(View... views) {
        if (mOptionMenuContainer == null) {
            return;
        }
        // Cleared on every call, so each call replaces the menu; a null or empty argument just
        // leaves it empty.
        mOptionMenuContainer.removeAllViews();
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            addOptionMenu(view);
        }
    }

    @Override
    public void setOptionSelectedListener(OnOptionItemSelectedListener listener) {
        this.mOptionSelectedListener = listener;
    }

    /**
     * 添加新View
     *
     */
    private void addOptionMenu(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            // Views without layout params take their content's width and the bar's height.
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // A view with its own click listener (BrowserActivity's right button) keeps it.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(this);
        }
        mOptionMenuContainer.addView(view, layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (mOptionSelectedListener != null) {
            // Only the view id is passed on, so option views need distinct ids to be told apart;
            // the back button has its own listener and never reaches here.
            mOptionSelectedListener.onOptionItemSelected(v.getId());
        }
    }
}
