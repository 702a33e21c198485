/*
 * Carries one receipt request: the final API_NAME, VERSION and flag fields name the mtop call and
 * say it needs neither ecode nor session, and the five public strings are its parameters.
 */
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The receipt for a synchronised config group, sent back to the config centre.
 */
public class ConfigReceiptInputDO implements IMTOPDataObject {
    /**
     * These are instance fields rather than static ones, so each object carries them.
     */
    public final String API_NAME = "mtop.auks.mc.receipt";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = false;
    public final boolean NEED_SESSION = false;

    public String groupName;
    public String version;
    public String atoken;
    public String id;
    public String failReason;

    public ConfigReceiptInputDO(String groupName, String version, String atoken, String id, String failReason) {
        this.groupName = groupName;
        this.version = version;
        this.atoken = atoken;
        this.id = id;
        this.failReason = failReason;
    }
}
