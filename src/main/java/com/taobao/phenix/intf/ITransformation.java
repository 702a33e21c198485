/*
 * Maps a fetched drawable to the drawable that is finally delivered.
 */
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

public interface ITransformation {
    BitmapDrawable transform(BitmapDrawable source);
}
