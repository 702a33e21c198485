/*
 * Parses one patch entry from a fastjson object into public fields and fills missing keys with
 * defaults. It also gives value equality, hashing and a log string over those fields.
 */
package com.uc.tinker.upgrade.patchinfo;

import com.alibaba.fastjson.JSONObject;

public final class PatchInfo {

    public boolean beta; // 是否为公测版
    public String httpsUrl; // 补丁包HTTPS下载地址
    public String patchUrl; // 补丁包HTTP下载地址
    public String size; // 补丁包大小
    public String priority; // 补丁包的优先级
    public String baseVersion; // 补丁包针对的基础版本
    public String patchVersion; // 补丁包的版本
    public String md5; // 补丁包的MD5
    public String type; // 补丁包类型
    public boolean rollback; // 回滚

    /**
     * A null object gives an instance with null strings and false flags; a "rollback" key with any
     * value returns early with only rollback set, leaving every other field null.
     */
    public static PatchInfo fromJson(JSONObject jsonPatchInfo) {
        PatchInfo patchInfo = new PatchInfo();
        if (null == jsonPatchInfo)
            return patchInfo;
        if (jsonPatchInfo.containsKey("rollback")) {
            patchInfo.rollback = true;
            return patchInfo;
        }
        // Boolean.valueOf on the string is true only for "true" in any case, so "1" or "yes" yield
        // false.
        patchInfo.beta = jsonPatchInfo.containsKey("beta") ? Boolean.valueOf(jsonPatchInfo.getString("beta")).booleanValue() : false;
        // The HTTPS address wins: with both keys, patchUrl and httpsUrl both get the httpsUrl
        // value; with only patchUrl, httpsUrl is empty; with neither, both are empty.
        if (jsonPatchInfo.containsKey("httpsUrl")) {
            patchInfo.patchUrl = jsonPatchInfo.getString("httpsUrl");
            patchInfo.httpsUrl = jsonPatchInfo.getString("httpsUrl");
        } else if (jsonPatchInfo.containsKey("patchUrl")) {
            patchInfo.patchUrl = jsonPatchInfo.getString("patchUrl");
            patchInfo.httpsUrl = "";
        } else {
            patchInfo.patchUrl = "";
            patchInfo.httpsUrl = "";
        }
        patchInfo.size = jsonPatchInfo.containsKey("size") ? jsonPatchInfo.getString("size") : "";
        // A missing priority defaults to "0", while the other missing string keys default to
        // empty.
        patchInfo.priority = jsonPatchInfo.containsKey("priority") ? jsonPatchInfo.getString("priority") : "0";
        patchInfo.baseVersion = jsonPatchInfo.containsKey("baseVersion") ? jsonPatchInfo.getString("baseVersion") : "";
        patchInfo.type = jsonPatchInfo.containsKey("type") ? jsonPatchInfo.getString("type") : "";
        patchInfo.patchVersion = jsonPatchInfo.containsKey("patchVersion") ? jsonPatchInfo.getString("patchVersion") : "";
        patchInfo.md5 = jsonPatchInfo.containsKey("md5") ? jsonPatchInfo.getString("md5") : "";
        return patchInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PatchInfo patchInfo = (PatchInfo) o;
        // Compares the eight string fields null-safely; beta and rollback take no part, so two
        // rollback results of fromJson compare equal.
        if (patchUrl == null ? patchInfo.patchUrl != null : !patchUrl.equals(patchInfo.patchUrl))
            return false;
        if (size == null ? patchInfo.size != null : !size.equals(patchInfo.size))
            return false;
        if (priority == null ? patchInfo.priority != null : !priority.equals(patchInfo.priority))
            return false;
        if (baseVersion == null ? patchInfo.baseVersion != null : !baseVersion.equals(patchInfo.baseVersion))
            return false;
        if (httpsUrl == null ? patchInfo.httpsUrl != null : !httpsUrl.equals(patchInfo.httpsUrl))
            return false;
        if (type == null ? patchInfo.type != null : !type.equals(patchInfo.type))
            return false;
        if (patchVersion == null ? patchInfo.patchVersion != null : !patchVersion.equals(patchInfo.patchVersion))
            return false;
        return md5 == null ? patchInfo.md5 == null : md5.equals(patchInfo.md5);
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields in the same order with multiplier 31, counting null as 0,
        // so equal objects hash alike.
        int result = patchUrl == null ? 0 : patchUrl.hashCode();
        result = 31 * result + (size == null ? 0 : size.hashCode());
        result = 31 * result + (priority == null ? 0 : priority.hashCode());
        result = 31 * result + (baseVersion == null ? 0 : baseVersion.hashCode());
        result = 31 * result + (httpsUrl == null ? 0 : httpsUrl.hashCode());
        result = 31 * result + (type == null ? 0 : type.hashCode());
        result = 31 * result + (patchVersion == null ? 0 : patchVersion.hashCode());
        result = 31 * result + (md5 == null ? 0 : md5.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Leaves out beta, httpsUrl and type, and labels the result "PathInfo".
        return "PathInfo" + "[patchUrl:" + this.patchUrl + "; size:" + this.size + "; priority:" + this.priority + "; baseVersion:" + this.baseVersion + "; patchVersion:" + this.patchVersion + "; md5:" + this.md5 + "; rollback:" + this.rollback + "]";
    }
}
