/* Stand-in for the AliUser sign-in SDK (outside code): opens its sign-in pages. */
package com.ali.user.mobile.service;

import android.content.Context;
import android.os.Bundle;

public interface NavigatorService {
    void openLoginPage(Context context, String loginId, Bundle params);
}
