package com.briretec.scan.template;

/**
 * Hooks a scan page subclass overrides to bring its own layout.
 */
public interface ScanFunctionTemplate {

    void initializeSelfData();

    int offerSelfLayoutId();

    boolean useSelfStyle();
}
