package com.alibaba.mobileim.assisttool.handlers;

/**
 * A diagnose operation, keyed by its opcode.
 */
public interface Operation {
    String getOperationCode();
}
