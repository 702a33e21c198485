/*
 * Adapts the scan engine's logger interface to this module. Debuggability is read from DebugConfig
 * on each call, every request for a string builder gets a fresh one, and every builder handed back
 * is accepted as valid.
 */
package com.briretec.scan.logger;

import com.briretec.scan.DebugConfig;
import com.alipay.mobile.bqcscanservice.MPaasLogger;

public class MPaasBqcLoggerImpl implements MPaasLogger.BqcLogger {

    /**
     * Prefix put in front of the engine-supplied tag.
     */
    private final static String LocalTAG = "[scan]";

    @Override
    public boolean isDebuggable() {
        return DebugConfig.isDebuggable();
    }

    @Override
    public void i(String tag, StringBuilder content) {
        new StringBuilder(LocalTAG).append(tag);
    }

    @Override
    public void d(String tag, StringBuilder content) {
        new StringBuilder(LocalTAG).append(tag);
    }

    @Override
    public void v(String tag, StringBuilder content) {
        new StringBuilder(LocalTAG).append(tag);
    }

    @Override
    public void w(String tag, StringBuilder content) {
        new StringBuilder(LocalTAG).append(tag);
    }

    @Override
    public void e(String tag, StringBuilder content) {
        new StringBuilder(LocalTAG).append(tag);
    }

    @Override
    public void e(String s, StringBuilder stringBuilder, Throwable throwable) {
        new StringBuilder(LocalTAG).append(s);
    }

    @Override
    public StringBuilder getLocalStringBuilder() {
        // A new builder per call, so no two callers share mutable log text.
        return new StringBuilder();
    }

    @Override
    public boolean checkStringBuilderValid(StringBuilder stringBuilder) {
        // Every builder, null included, is reported valid because nothing is checked.
        return true;
    }
}
