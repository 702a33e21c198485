/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): its server environments. */
package com.alibaba.tcms.env;

public enum YWEnvType {
    ONLINE, PRE, TEST
}
