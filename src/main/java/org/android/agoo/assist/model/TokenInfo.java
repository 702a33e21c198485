/*
 * Holds, in final fields, the chosen channel's message source name, its token type label and the
 * registrar that performs that vendor's registration.
 */
package org.android.agoo.assist.model;

import org.android.agoo.assist.channel.PushRegistrar;

public final class TokenInfo {
    public final String msgSource;
    public final String tokenType;
    public final PushRegistrar registrar;

    public TokenInfo(String msgSource, String tokenType, PushRegistrar registrar) {
        this.msgSource = msgSource;
        this.tokenType = tokenType;
        this.registrar = registrar;
    }
}
