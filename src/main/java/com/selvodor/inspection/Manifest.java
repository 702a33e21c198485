/*
 * Declares the string name of the app's custom MiPush receive permission.
 */
package com.selvodor.inspection;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.selvodor.inspection.permission.MIPUSH_RECEIVE";
    }
}
