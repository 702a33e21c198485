/*
 * Picks a vendor push channel through checkers chained by next: findToken recurses down the chain
 * first, so the deepest checker that claims wins, and a checker claims when its SDK supports push,
 * its brand matches, or fallback is on.
 */
package org.android.agoo.assist.channel;

import android.content.Context;
import android.util.Pair;

import org.android.agoo.assist.model.TokenInfo;
import org.android.agoo.assist.util.DeviceUtils;

public abstract class TokenChecker {
    public TokenChecker next;
    protected Context mContext;
    protected static String brand;

    protected abstract boolean isPushSupported();

    protected abstract boolean matchesBrand();

    protected abstract TokenInfo createToken();

    protected boolean isFallbackSupported() {
        return false;
    }

    // The chained checker is asked first; its positive result wins.
    public final Pair<Boolean, TokenInfo> findToken(Context context) {
        // Set first because the subclass support checks below read mContext.
        this.mContext = context;
        if (this.next != null) {
            Pair pair = this.next.findToken(context);
            if ((Boolean) pair.first) {
                return pair;
            }
        }

        if (this.isPushSupported() || this.matchesBrand() || this.isFallbackSupported()) {
            return Pair.create(true, this.createToken());
        }
        return Pair.create(false, null);
    }

    static {
        // Read once at class load and shared by every subclass.
        brand = DeviceUtils.brand;
    }
}
