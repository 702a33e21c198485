/* Stand-in for the Taobao UI kit (outside code): clips the image view to a rounded rectangle.
 * One radius serves all corners; the larger of x and y wins. */
package com.taobao.uikit.feature.features;

public class RoundRectFeature extends ImageShapeFeature {
    private float mRadiusX;
    private float mRadiusY;

    public RoundRectFeature() {
        setShape(SHAPE_ROUND_RECT);
    }

    public void setRadiusX(float radius) {
        mRadiusX = radius;
        applyRadius();
    }

    public void setRadiusY(float radius) {
        mRadiusY = radius;
        applyRadius();
    }

    private void applyRadius() {
        float radius = Math.max(mRadiusX, mRadiusY);
        setCornerRadius(radius, radius, radius, radius);
    }
}
