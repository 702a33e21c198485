package com.alibaba.mobileim.assisttool.model;

import org.json.JSONObject;

/**
 * A diagnose command or its answer, as unpacked from a custom message's "internal.data".
 */
public class DiagnoseAssistBean {
    public String cmd;
    public int seqId;
    public String opcode;
    public String operand;
    public JSONObject result;
    public boolean isResponse;
}
