/*
 * Claims the Xiaomi channel by exact brand alone, xiaomi, redmi or blackshark; isPushSupported
 * always returns false, so no SDK is queried.
 */
package org.android.agoo.assist.channel.checker;

import org.android.agoo.assist.channel.TokenChecker;
import org.android.agoo.assist.channel.registrar.XiaomiRegistrar;
import org.android.agoo.assist.model.TokenInfo;

public final class XiaomiChecker extends TokenChecker {
    @Override
    public final TokenInfo createToken() {
        return new TokenInfo("xiaomi", "MI_TOKEN", new XiaomiRegistrar());
    }

    @Override
    public final boolean matchesBrand() {
        // Exact match: a brand such as Xiaomi with a capital letter does not match here.
        return "xiaomi".equals(brand) || "redmi".equals(brand) || "blackshark".equals(brand);
    }

    @Override
    public final boolean isPushSupported() {
        return false;
    }
}
