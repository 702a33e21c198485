/* Stand-in for the Olympic monitor (outside code): hands violations to the sender; the stand-in finds none. */
package com.taobao.monitor.olympic.plugins.strictmode;

import com.taobao.monitor.olympic.sender.TBSender;

public class ViolationSubject {
    private static final ViolationSubject INSTANCE = new ViolationSubject();

    public static ViolationSubject instance() {
        return INSTANCE;
    }

    public void setObserver(TBSender observer) {
    }
}
