/* Stand-in for the Agoo push-assist SDK (outside code): starts Oppo registration with meta-data "oppo.appKey" and "oppo.appSecret". */
package org.android.agoo.assist.channel.registrar;

import org.android.agoo.assist.RegisterCallback;
import org.android.agoo.assist.channel.PushRegistrar;
import org.android.agoo.assist.util.DeviceUtils;

public class OppoRegistrar extends PushRegistrar {
    @Override
    public void register(RegisterCallback callback) {
        callback.onRegisterOppo(context, DeviceUtils.getMetaData(context, "oppo.appKey"),
                DeviceUtils.getMetaData(context, "oppo.appSecret"));
    }
}
