/* Stand-in for the UT SDK's device-id entry (outside code): the same utdid as com.ta.utdid2. */
package com.ut.device;

import android.content.Context;

public class UTDevice {
    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
}
