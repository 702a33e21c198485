/* Stand-in for the Taobao UI kit (outside code): clips the image view to a circle. */
package com.taobao.uikit.feature.features;

public class RoundFeature extends ImageShapeFeature {
    public RoundFeature() {
        setShape(SHAPE_CIRCLE);
    }
}
