/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a stored contact. */
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
    /** No IM server says who is a staff member here: the flag is unknown. */
    public String getIsAliEmployee() {
        return null;
    }
}
