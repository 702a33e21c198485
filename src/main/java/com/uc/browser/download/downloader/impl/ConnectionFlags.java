package com.uc.browser.download.downloader.impl;

/**
 * Per-connection switches. Since every field is primitive, clone gives a full independent copy.
 */
final public class ConnectionFlags implements Cloneable {
    public boolean keepAlive = false;
    public boolean useSmallRange = true;
    public boolean allowRetry = true;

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
