/*
 * A thin subclass whose constructors pass their arguments to the parent unchanged, so only the
 * layout id it returns sets it apart.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.alijk.common.R;

/**
 * Behaves as JKUploadPictureFullView but uses its own layout.
 */
public class JKUploadAvatarView extends JKUploadPictureFullView {
    public JKUploadAvatarView(Context context) {
        super(context);
    }

    public JKUploadAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKUploadAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        // The override is seen wherever the parent calls getLayoutId, so changing this id changes
        // the inflated layout.
        return R.layout.selvodor_upload_avatar_view;
    }

    /**
     * Adds nothing to the parent's setup.
     */
    @Override
    protected void initView() {
        super.initView();
    }
}
