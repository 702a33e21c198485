/* Stand-in for the PHA (progressive hybrid app) container core (outside code): loads an image url into a view. */
package com.taobao.pha.core;

import android.widget.ImageView;

public interface IImageLoader {
    enum ImageQuality {
        ORIGINAL, HIGH, NORMAL, LOW
    }

    class ImageStrategy {
    }

    void setImageUrl(ImageView target, String url);

    void setImageUrl(ImageView target, String url, ImageQuality quality, ImageStrategy strategy);
}
