/* Stand-in for the Agoo push-assist SDK (outside code): starts Vivo registration (vivo reads its keys itself). */
package org.android.agoo.assist.channel.registrar;

import org.android.agoo.assist.RegisterCallback;
import org.android.agoo.assist.channel.PushRegistrar;

public class VivoRegistrar extends PushRegistrar {
    @Override
    public void register(RegisterCallback callback) {
        callback.onRegisterVivo(context);
    }
}
