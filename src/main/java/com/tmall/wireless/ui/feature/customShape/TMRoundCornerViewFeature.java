/*
 * A deprecated wrapper that selects shape 1 on the uikit image shape feature and rounds only the
 * corners whose flag is set.
 */
package com.tmall.wireless.ui.feature.customShape;

import com.taobao.uikit.feature.features.ImageShapeFeature;

/**
 * 图形、边框（引用uikit）
 */
@Deprecated
public class TMRoundCornerViewFeature extends ImageShapeFeature {

    @Deprecated
    public void setStyle(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight, float radius) {
        super.setShape(1);
        // The parent takes radii in the order top-left, top-right, bottom-right, bottom-left. For
        // example, flags true,false,false,true with radius 8 give 8,0,0,8.
        super.setCornerRadius(topLeft?radius:0,topRight?radius:0,bottomRight?radius:0,bottomLeft?radius:0);
    }

}
