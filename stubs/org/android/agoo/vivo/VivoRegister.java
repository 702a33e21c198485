/* Stand-in for Agoo's vivo channel (outside code): turns vivo push on where it is supported and reports the reg id to Agoo. */
package org.android.agoo.vivo;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import org.android.agoo.assist.AssistManager;

public class VivoRegister {
    public static void register(final Context context) {
        final PushClient client = PushClient.getInstance(context);
        if (!client.isSupport()) {
            return;
        }
        client.initialize();
        client.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0) {
                    AssistManager.reportToken(client.getRegId());
                }
            }
        });
    }
}
