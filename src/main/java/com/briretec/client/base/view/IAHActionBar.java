/*
 * The operations of a custom action bar: title text and colour, back button, background, and a
 * custom view with optional layout params. It also builds option items from views and reports the
 * selected one to a listener as an int.
 */
package com.briretec.client.base.view;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义ActionBar
 */
public interface IAHActionBar {

    void setTitleVisible(int visible);

    void setTitle(String title);

    void setTitle(int titleResId);

    void setBackBtnColor(int color);

    void setTitleColor(int color);

    View getView();

    void onBackPressed();

    void setActionBarBackground(int background);

    void setActionBarBackgroundColor(int background);

    void setCustomView(View view);

    void setCustomView(View view, RelativeLayout.LayoutParams layoutParams);

    void setBackBtnVisible(int visible);

    void onCreateOptionsMenu(View... views);

    void setOptionSelectedListener(OnOptionItemSelectedListener listener);

    interface OnOptionItemSelectedListener {
        void onOptionItemSelected(int type);
    }
}
