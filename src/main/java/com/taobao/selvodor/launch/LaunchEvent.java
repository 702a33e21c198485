package com.taobao.selvodor.launch;

/**
 * Sticky event that LaunchManager posts when a launch task batch step is done: the finished task's identifier, or
 * "init" when the whole asynchronous batch has finished.
 */
public class LaunchEvent {
    public String identifier;

    public LaunchEvent(String identifier) {
        this.identifier = identifier;
    }
}
