/*
 * Stand-in for the AliUser sign-in SDK (outside code): the base of its page fragments. It inflates the
 * subclass's layout, hands the view to initViews, and keeps the page it is attached to.
 */
package com.ali.user.mobile.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.base.BaseActivity;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity mAttachedActivity;

    protected abstract int getLayoutContent();

    protected void initViews(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mAttachedActivity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutContent(), container, false);
        initViews(view);
        return view;
    }

    public BaseActivity getBaseActivity() {
        return mAttachedActivity;
    }
}
