package com.taobao.selvodor.accs;

/**
 * Posted on EventBus when the ACCS channel's state changes; 0 means the app is bound and the channel ready.
 */
public class ACCSEvent {
    public final int status;

    public ACCSEvent(int status) {
        this.status = status;
    }
}
