package com.alibaba.mobileim.assisttool.model;

import org.json.JSONObject;

/**
 * A collected configuration, sent back as the "result" of a diagnose answer.
 */
public interface BaseConfig {
    JSONObject toJson();
}
