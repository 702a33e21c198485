/* Stand-in for the instant patch runtime (outside code, a runtime patcher that is not rebuilt): there is no
 * patch engine here, so applying finds no patch and changes nothing. */
package com.android.alibaba.ip.server;

import android.content.Context;
import android.util.Log;

public class InstantPatcher {
    private static final String TAG = "InstantPatcher";

    private InstantPatcher() {
    }

    public static InstantPatcher create(Context context) {
        return new InstantPatcher();
    }

    public void applyPatch() {
        Log.i(TAG, "no instant patch engine here: nothing applied");
    }
}
