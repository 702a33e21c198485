/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a contact. */
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getAppKey();

    String getShowName();

    String getAvatarPath();
}
