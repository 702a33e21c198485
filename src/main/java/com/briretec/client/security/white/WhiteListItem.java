/*
 * Plain holder pairing a host with its whitelist level string.
 */
package com.briretec.client.security.white;

/**
 * 白名单中的一个host及其级别（level1、level2...）
 */
public class WhiteListItem {
    public String level;
    public String host;
}
