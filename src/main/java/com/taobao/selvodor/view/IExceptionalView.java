/*
 * Declares a contract for showing a view with a click listener, hiding it, and destroying it.
 */
package com.taobao.selvodor.view;

import android.view.View;

public interface IExceptionalView {

    void showExceptionalView(View.OnClickListener onClickListener);
    void hideExceptionalView();
    void destroy();
    View getWrappedExcepView();
    void setCustomeView(View customeView);
}
