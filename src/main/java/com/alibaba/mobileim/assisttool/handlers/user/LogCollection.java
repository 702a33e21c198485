package com.alibaba.mobileim.assisttool.handlers.user;

/**
 * Base for commands that collect logs for the commander.
 */
public abstract class LogCollection extends UserOperation {
}
