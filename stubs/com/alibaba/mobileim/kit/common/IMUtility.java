/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a contact's profile as the app's profile callbacks give it. */
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.utility.UserContext;

public class IMUtility {
    public static IYWContact getContactProfileInfo(UserContext userContext, String userId, String appKey) {
        if (userContext == null) {
            return null;
        }
        return userContext.getIMCore().getContactManager().getCrossContact(userId, appKey);
    }
}
