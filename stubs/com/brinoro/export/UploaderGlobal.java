/* Stand-in for the file uploader's globals (outside code): the context, the app key of each environment and the
 * dependency that the uploader works with. */
package com.brinoro.export;

import android.content.Context;
import android.util.SparseArray;

public class UploaderGlobal {
    private static Context sContext;
    private static final SparseArray<String> sAppKeys = new SparseArray<>();
    private static IUploaderDependency sDependency;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void putElement(int environment, String appKey) {
        sAppKeys.put(environment, appKey);
    }

    public static void putDependency(IUploaderDependency dependency) {
        sDependency = dependency;
    }
}
