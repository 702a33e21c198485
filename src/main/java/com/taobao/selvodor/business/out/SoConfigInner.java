/*
 * Serializable download settings record holding appMinVersion, appMaxVersion, bitNum,
 * soDownloadUrl and md5 strings, with a toString that prints all five.
 */
package com.taobao.selvodor.business.out;

import java.io.Serializable;

public class SoConfigInner implements Serializable {

    public String appMinVersion;

    public String appMaxVersion;

    public String bitNum;

    public String soDownloadUrl;

    public String md5;

    /**
     * Each value is quoted, and string concatenation turns a null field into the text null, so it
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "SoConfigInner{" +
                "appMinVersion='" + appMinVersion + '\'' +
                ", appMaxVersion='" + appMaxVersion + '\'' +
                ", bitNum='" + bitNum + '\'' +
                ", soDownloadUrl='" + soDownloadUrl + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
