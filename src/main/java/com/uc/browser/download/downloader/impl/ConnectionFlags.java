/*
 * Holds three boolean switches (origin URL off; referer and proxy on by default) and copies them
 * with a shallow clone, rethrowing CloneNotSupportedException unchecked.
 */
package com.uc.browser.download.downloader.impl;

final public class ConnectionFlags implements Cloneable {
    public boolean useOriginUrl = false;
    public boolean useRefer = true;
    public boolean useProxy = true;

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return copyFlags();
    }

    protected final ConnectionFlags copyFlags() {
        try {
            return (ConnectionFlags) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
