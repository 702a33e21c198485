/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the app's profiles of contacts of its own app key. */
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactProfileCallback {
    IYWContact onFetchContactInfo(String userId);

    Intent onShowProfileActivity(String userId);
}
