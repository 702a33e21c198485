/* Stand-in for the update SDK (outside code): records which update parts the app turns on. */
package com.taobao.update;

public class UpdateBuilder {
    public final Config config;
    public boolean apkUpdate;
    public boolean checkUpdateOnStartup;
    public Object monitor;

    public UpdateBuilder(Config config) {
        this.config = config;
    }

    public UpdateBuilder enableApkUpdate() {
        apkUpdate = true;
        return this;
    }

    public UpdateBuilder enableMonitor(Object monitor) {
        this.monitor = monitor;
        return this;
    }

    public UpdateBuilder enableCheckUpdateOnStartup() {
        checkUpdateOnStartup = true;
        return this;
    }
}
