/*
 * Claims the vivo channel when the vivo PushClient reports support or the brand contains vivo or
 * iqoo as a case-sensitive substring.
 */
package org.android.agoo.assist.channel.checker;

import com.vivo.push.PushClient;

import org.android.agoo.assist.channel.TokenChecker;
import org.android.agoo.assist.channel.registrar.VivoRegistrar;
import org.android.agoo.assist.model.TokenInfo;

public final class VivoChecker extends TokenChecker {
    @Override
    public final TokenInfo createToken() {
        return new TokenInfo("vivo", "VIVO_TOKEN", new VivoRegistrar());
    }

    @Override
    public final boolean isPushSupported() {
        try {
            return PushClient.getInstance(mContext).isSupport();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean matchesBrand() {
        return brand.contains("vivo") || brand.contains("iqoo");
    }
}
