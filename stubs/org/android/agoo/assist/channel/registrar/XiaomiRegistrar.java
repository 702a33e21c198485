/* Stand-in for the Agoo push-assist SDK (outside code): starts Xiaomi registration with meta-data "xiaomi.appId" and "xiaomi.appKey". */
package org.android.agoo.assist.channel.registrar;

import org.android.agoo.assist.RegisterCallback;
import org.android.agoo.assist.channel.PushRegistrar;
import org.android.agoo.assist.util.DeviceUtils;

public class XiaomiRegistrar extends PushRegistrar {
    @Override
    public void register(RegisterCallback callback) {
        callback.onRegisterXiaomi(context, DeviceUtils.getMetaData(context, "xiaomi.appId"),
                DeviceUtils.getMetaData(context, "xiaomi.appKey"));
    }
}
