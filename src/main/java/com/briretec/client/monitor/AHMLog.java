/*
 * Carries one trace-log record: a domain, business domain and action that valid() requires, plus
 * optional result, info, ids and extensions. The record is filled through constructors or chained
 * setters, then formatContent() caps the info size and stamps the time and environment before the
 * record is handed on. clearBizInfo() lets the same object be refilled for another record in the
 * same domains.
 */
package com.briretec.client.monitor;

import android.text.TextUtils;

import com.briretec.client.tracelog.TraceLogUtil;
import com.taobao.selvodor.utils.DateTimeUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AHMLog implements IMTOPDataObject {
    public String domain;
    public String bizDomain;
    public String action;
    public String result;
    public String info;
    public String extId;
    public String ext1;
    public String ext2;
    public Map extensions;
    public String _ts;
    public String envInfo;

    public AHMLog(){

    }

    public AHMLog(String domain, String bizDomain, String action){
        this(domain, bizDomain, action, null, null, null, null, null, null);
    }

    public AHMLog(String domain, String bizDomain, String action, String result){
        this(domain, bizDomain, action, result, null, null, null, null, null);
    }

    /**
     * The extra id goes to the sixth slot of the full constructor, so info stays null.
     */
    public AHMLog(String domain, String bizDomain, String action, String result, String extId){
        this(domain, bizDomain, action, result, null, extId, null, null, null);
    }

    public AHMLog(String domain, String bizDomain, String action, String result, String info, String extId, String ext1, String ext2, Map extensions){
        this.domain = domain;
        this.bizDomain = bizDomain;
        this.action = action;
        this.result = result;
        this.info = info;

        this.extId = extId;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.extensions = extensions;
    }

    public boolean valid(){
        return !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(bizDomain) && !TextUtils.isEmpty(action);
    }

    /**
     * Ignores an empty name or a null value; the untyped map is created on first use.
     */
    public AHMLog addExtension(String name, String value){
        if(!TextUtils.isEmpty(name) && value != null) {
            if (extensions == null) {
                extensions = new HashMap();
            }

            extensions.put(name, value);
        }

        return this;
    }

    public AHMLog setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public AHMLog setBizDomain(String bizDomain) {
        this.bizDomain = bizDomain;
        return this;
    }

    public AHMLog setAction(String action) {
        this.action = action;
        return this;
    }

    public AHMLog setResult(String result) {
        this.result = result;
        return this;
    }

    public AHMLog setInfo(String info) {
        this.info = info;
        return this;
    }

    public AHMLog setExtId(String extId) {
        this.extId = extId;
        return this;
    }

    public AHMLog setExt1(String ext1) {
        this.ext1 = ext1;
        return this;
    }

    public AHMLog setExt2(String ext2) {
        this.ext2 = ext2;
        return this;
    }

    public void clearExtensions(){
        extensions = null;
    }

    /**
     * Keeps domain and bizDomain so the object can be refilled for a new action; every other
     * business field, extensions included, is cleared.
     */
    public void clearBizInfo(){
        action = null;
        result = null;
        info = null;

        extId = null;
        ext1 = null;
        ext2 = null;

        clearExtensions();
    }

    public void formatContent(){
        // Info over 20 * 1024 = 20480 characters is replaced by "invalid": a 30000-character info
        // becomes "invalid", while exactly 20480 characters is kept.
        if(info != null && info.length() > 20 * 1024){
            new StringBuilder("log info too long discard=====================").append(info.length());
            info = "invalid";
        }

        // _ts is set only here, so a record that is never formatted has no timestamp; the pattern
        // includes milliseconds.
        _ts = DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm:ss,SSS");
        envInfo = TraceLogUtil.generateEnvInfo();
    }
}
