/* Stand-in for the Motu crash-report adapter (outside code): holds the controller that gives its config. */
package com.alibaba.motu.crashreportadapter;

public class AdapterConfig {
    private static final AdapterConfig INSTANCE = new AdapterConfig();
    private volatile AdapterController mController;

    public static AdapterConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigListener(AdapterController controller) {
        mController = controller;
    }
}
