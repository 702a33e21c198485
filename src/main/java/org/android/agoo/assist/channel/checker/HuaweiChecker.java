/*
 * Claims the Huawei channel by brand alone: isPushSupported always returns false and fallback is
 * not overridden, so only a brand of huawei or honor, compared ignoring case, makes findToken
 * return this TokenInfo.
 */
package org.android.agoo.assist.channel.checker;

import org.android.agoo.assist.channel.TokenChecker;
import org.android.agoo.assist.channel.registrar.HuaweiRegistrar;
import org.android.agoo.assist.model.TokenInfo;

public final class HuaweiChecker extends TokenChecker {
    @Override
    public final TokenInfo createToken() {
        return new TokenInfo("huawei", "HW_TOKEN", new HuaweiRegistrar());
    }

    @Override
    public final boolean isPushSupported() {
        return false;
    }

    @Override
    public final boolean matchesBrand() {
        return brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor");
    }
}
