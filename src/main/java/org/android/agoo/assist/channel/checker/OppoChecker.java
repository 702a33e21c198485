/*
 * Claims the OPPO channel when the Heytap push SDK reports support or the brand is exactly oppo,
 * realme or oneplus, compared case-sensitively.
 */
package org.android.agoo.assist.channel.checker;

import com.heytap.msp.push.HeytapPushManager;

import org.android.agoo.assist.channel.TokenChecker;
import org.android.agoo.assist.channel.registrar.OppoRegistrar;
import org.android.agoo.assist.model.TokenInfo;

public final class OppoChecker extends TokenChecker {
    @Override
    public final TokenInfo createToken() {
        return new TokenInfo("oppo", "OPPO_TOKEN", new OppoRegistrar());
    }

    @Override
    public final boolean isPushSupported() {
        try {
            // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, so a debuggable build starts the SDK
            // in debug mode.
            boolean isDebug = (mContext.getApplicationInfo().flags & 2) != 0;
            HeytapPushManager.init(mContext, isDebug);
            return HeytapPushManager.isSupportPush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean matchesBrand() {
        return "oppo".equals(brand) || "realme".equals(brand) || "oneplus".equals(brand);
    }
}
