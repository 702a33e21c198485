package com.alibaba.android.resourcelocator.datatype;

import android.content.Intent;

/**
 * Result returned by IResourceLocator. Including value of success and generated {@link Intent}
 * When you invoke IResourceLocator.locateResource(String uri, boolean startActivity, Object externnalData), this Object will be returned.
 */
public class LocateResult {
    /**
     * True if locating succeeded.
     */
    public boolean success;
    /**
     * The generated {@link Intent}, if any
     */
    public Intent intent;
    
    /**
     * Constructor of result
     * 
     * @param success whether locate result is success
     * @param intent the instance of generated {@link Intent}, will be null if success is false
     */
    public LocateResult(boolean success, Intent intent) {
        this.success = success;
        this.intent = intent;
    }
    
    /**
     * These instances are shared and their fields are public and mutable, so changing one affects
     * every caller. SUCCESS_RESULT carries no intent because it is returned after the activity was
     * started directly.
     */
    public static final LocateResult SUCCESS_RESULT = new LocateResult(true, null);
    public static final LocateResult FAIL_RESULT = new LocateResult(false, null);
}
