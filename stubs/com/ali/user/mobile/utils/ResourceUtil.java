/* Stand-in for the AliUser sign-in SDK (outside code): finds the app's resources by name. */
package com.ali.user.mobile.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class ResourceUtil {
    public static Drawable findDrawableById(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        return context.getResources().getDrawable(
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }

    public static int getLayoutId(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
