/*
 * A vertical LinearLayout that shows one title-and-content card for each permission description
 * and slides the cards in from above. Callers chain setPermissions and, optionally,
 * setPermissionSecurityDesc, then call show(). show() looks up each permission in the caller's map
 * first and falls back to AhPermissionSecurityDescProvider. It gathers the results in a set,
 * inflates one child per description and posts the slide-in animation. The view starts INVISIBLE
 * and becomes visible only when that animation starts.
 */
package com.briretec.ahpermission.security.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.ahpermission.R;
import com.briretec.ahpermission.security.bean.AhPermissionSecurityDescBean;
import com.briretec.ahpermission.security.util.AhPermissionSecurityDescProvider;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AhPermissionSecurityDescView extends LinearLayout {
    /**
     * Stays null until setPermissions receives a non-empty array; show() hides the view and
     * returns while it is null.
     */
    private String[] mPermissions;
    /**
     * Optional descriptions keyed by permission string; an entry here takes precedence over the
     * provider's description for the same permission.
     */
    private Map<String, AhPermissionSecurityDescBean> mSecurityDescMap;

    public AhPermissionSecurityDescView(@NonNull Context context) {
        super(context);
        init();
    }

    public AhPermissionSecurityDescView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AhPermissionSecurityDescView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        // INVISIBLE keeps the view's space in layout while it is not drawn, so it can be measured
        // before the animation reveals it.
        this.setVisibility(INVISIBLE);
    }

    /**
     * A null or empty array is ignored, which keeps any earlier value instead of clearing it;
     * returns this so calls can be chained.
     */
    public AhPermissionSecurityDescView setPermissions(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            mPermissions = permissions;
        }
        return this;
    }

    /**
     * Same rule as setPermissions: a null or empty map leaves the previous map in place.
     */
    public AhPermissionSecurityDescView setPermissionSecurityDesc(Map<String, AhPermissionSecurityDescBean> map) {
        if (map != null && map.size() > 0) {
            mSecurityDescMap = map;
        }
        return this;
    }

    public void show() {
        // 如果没有权限，隐藏后直接返回
        if (mPermissions == null || mPermissions.length <= 0) {
            this.setVisibility(View.INVISIBLE);
            return;
        }

        // 根据访问权限获取描述信息列表
        Set<AhPermissionSecurityDescBean> list = new HashSet<AhPermissionSecurityDescBean>();
        for (String permission : mPermissions) {
            AhPermissionSecurityDescBean bean = null;
            if (mSecurityDescMap != null) {
                bean = mSecurityDescMap.get(permission);
            }
            // Falls back to the provider when no map was set or the map has no entry for this
            // permission.
            if (bean == null) {
                bean = AhPermissionSecurityDescProvider.getSecurityDesc(permission);
            }

            // A permission with no description from either source produces no card.
            if (bean != null) {
                list.add(bean);
            }
        }

        // 将描述信息加载到View的Children
        showSecurityDesc(list);
    }

    private void showSecurityDesc(@NonNull Set<AhPermissionSecurityDescBean> list) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // One params object is shared by every card: 16dp side margins and a 12dp gap below each
        // card.
        layoutParams.leftMargin = dp2px(16);
        layoutParams.rightMargin = dp2px(16);
        layoutParams.bottomMargin = dp2px(12);
        for (AhPermissionSecurityDescBean bean : list) {
            // Inflated without a parent, so the card's size and margins come from the layoutParams
            // passed to addView.
            View view = View.inflate(getContext(), R.layout.ah_permission_security_description_view, null);
            TextView titleView = view.findViewById(R.id.ah_perm_security_desc_title);
            TextView contentView = view.findViewById(R.id.ah_perm_security_desc_content);
            titleView.setText(bean.title);
            contentView.setText(bean.content);
            this.addView(view, layoutParams);
        }

        // Posted so it runs after the next layout pass, when getMeasuredHeight() includes the
        // newly added cards; run directly, the height could still be 0 and the slide would not
        // move.
        post(new Runnable() {
            @Override
            public void run() {
                showWithAnimation();
            }
        });
    }

    private void showWithAnimation() {
        // Starts shifted up by the view's full measured height and moves to its resting position
        // over 350 ms; for example, a 300px view animates translationY from -300 to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", - getMeasuredHeight(), 0);
        animator.setDuration(350);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility turns on at animation start, so the first drawn frame is already
                // offset above its final position.
                AhPermissionSecurityDescView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 16dp at density 1.5 gives
        // 24.5, which becomes 24, and 12dp at density 2.75 gives 33.5, which becomes 33.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
