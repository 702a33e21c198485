/* Stand-in for the Orange config SDK's local entry (outside code): the same local store as OrangeConfig. */
package com.taobao.orange;

public class OrangeConfigLocal extends OrangeConfig {
    private static final OrangeConfigLocal INSTANCE = new OrangeConfigLocal();

    public static OrangeConfigLocal getInstance() {
        return INSTANCE;
    }
}
