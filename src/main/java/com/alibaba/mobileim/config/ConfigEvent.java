package com.alibaba.mobileim.config;

/**
 * A change of one config file, posted by ConfigCenter to the file's subscribers.
 */
public class ConfigEvent {
    public String configFileName;
}
