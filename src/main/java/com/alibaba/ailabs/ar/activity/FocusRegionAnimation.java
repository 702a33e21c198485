package com.alibaba.ailabs.ar.activity;

import android.view.View;

/**
 * The recognition feedback on the focus region: on a hit the four corners close in on the region's
 * center and the tips fade out; restoring puts them back.
 */
class FocusRegionAnimation {
    private static final int DURATION = 300;

    private final View topLeft;
    private final View topRight;
    private final View bottomLeft;
    private final View bottomRight;
    private final View tips;
    private final int halfWidth;
    private final int halfHeight;

    FocusRegionAnimation(View topLeft, View topRight, View bottomLeft, View bottomRight, View tips,
                         int halfWidth, int halfHeight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.tips = tips;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
    }

    /**
     * Each corner moves half way to the center.
     */
    void startAnimations() {
        move(topLeft, halfWidth / 2, halfHeight / 2);
        move(topRight, -halfWidth / 2, halfHeight / 2);
        move(bottomLeft, halfWidth / 2, -halfHeight / 2);
        move(bottomRight, -halfWidth / 2, -halfHeight / 2);
        tips.animate().alpha(0f).setDuration(DURATION).start();
    }

    void restoreAnimations() {
        move(topLeft, 0, 0);
        move(topRight, 0, 0);
        move(bottomLeft, 0, 0);
        move(bottomRight, 0, 0);
        tips.animate().alpha(1f).setDuration(DURATION).start();
    }

    private static void move(View view, int x, int y) {
        view.animate().translationX(x).translationY(y).setDuration(DURATION).start();
    }
}
