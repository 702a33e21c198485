/*
 * On API level 26 only, when the Context is an Activity whose ActivityInfo reports a fixed
 * orientation and whose window theme is translucent or floating, resets that ActivityInfo's
 * screenOrientation to unspecified. It reaches the hidden field, methods and styleable array
 * through reflection, and any reflection failure is printed and ends the attempt with false.
 */
package com.briretec.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class VersionO implements VersionAdapterManager.Impl {
    @Override
    public void adapterVersion(Context context) {
        if (context instanceof Activity) {
            adapterFullscreen((Activity) context);
        }
    }

    private boolean adapterFullscreen(Activity activity) {
        int versionCode = Build.VERSION.SDK_INT;
        // Repeats the manager's level check so a call on any other level does nothing; true
        // therefore means either adjusted or not needed.
        if (versionCode != 26) {
            return true;
        }

        try {
            Field mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfoField.setAccessible(true);
            ActivityInfo ai = (ActivityInfo) mActivityInfoField.get(activity);
            // getDeclaredMethod finds only methods declared on the runtime class of this
            // ActivityInfo itself, not on its superclasses.
            Method isFixedOrientationMethod = ai.getClass().getDeclaredMethod("isFixedOrientation");
            isFixedOrientationMethod.setAccessible(true);

            boolean isFixedOrientation = (boolean) isFixedOrientationMethod.invoke(ai);
            if (isFixedOrientation) {
                Class R_styleable = Class.forName("com.android.internal.R$styleable");
                Field Window = R_styleable.getDeclaredField("Window");
                Window.setAccessible(true);
                Method isTranslucentOrFloating = ai.getClass().getDeclaredMethod("isTranslucentOrFloating", TypedArray.class);
                isTranslucentOrFloating.setAccessible(true);
                // The static Window field is read with get(null) as an attribute id array, and the
                // activity's theme resolves it into a TypedArray.
                TypedArray ta = activity.obtainStyledAttributes((int[]) Window.get(null));
                boolean isTranslucentOrFloatingBoo;
                try {
                    // Invoked with a null receiver as a static method; the finally recycles the
                    // TypedArray even when the call throws.
                    isTranslucentOrFloatingBoo = (boolean) isTranslucentOrFloating.invoke(null, ta);
                } finally {
                    ta.recycle();
                }
                if (isTranslucentOrFloatingBoo) {
                    // Changes only this in-memory ActivityInfo; fixed-orientation activities whose
                    // theme is neither translucent nor floating keep their orientation.
                    ai.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                }
                isTranslucentOrFloating.setAccessible(false);
            }
            mActivityInfoField.setAccessible(false);
            isFixedOrientationMethod.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
