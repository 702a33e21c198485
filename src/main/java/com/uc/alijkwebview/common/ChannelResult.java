/*
 * Plain holder pairing a channel string with its result string.
 */
package com.uc.alijkwebview.common;

public final class ChannelResult {

    public String channel;

    /**
     * 结果
     */
    public String result;

}
