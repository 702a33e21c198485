/* Stand-in for the Agoo push-assist SDK (outside code): starts Huawei registration with the app id from meta-data "huawei.appId". */
package org.android.agoo.assist.channel.registrar;

import org.android.agoo.assist.RegisterCallback;
import org.android.agoo.assist.channel.PushRegistrar;
import org.android.agoo.assist.util.DeviceUtils;

public class HuaweiRegistrar extends PushRegistrar {
    @Override
    public void register(RegisterCallback callback) {
        callback.onRegisterHuawei(context, DeviceUtils.getMetaData(context, "huawei.appId"));
    }
}
