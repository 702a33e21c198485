/*
 * A deprecated wrapper over the uikit image shape feature that turns on a stroke with the given
 * color and width and selects shape 0.
 */
package com.tmall.wireless.ui.feature.customShape;

import com.taobao.uikit.feature.features.ImageShapeFeature;

/**
 * 图形、边框（引用uikit）
 */
@Deprecated

public class TMBorderCircleViewFeature extends ImageShapeFeature {

    @Deprecated
    public void setBorder(int borderWidth,int property,final int borderColor) {
        setBorder(borderWidth,borderColor);
    }
    @Deprecated
    public void setBorder(int borderWidth,final int borderColor) {
        super.setStrokeColor(borderColor);
        super.setStrokeWidth(borderWidth);
        super.setStrokeEnable(true);
        super.setShape(0);
    }

}
