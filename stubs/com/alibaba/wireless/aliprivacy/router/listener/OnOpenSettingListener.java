/* Stand-in for the AliPrivacy SDK's settings-page answer (outside code). */
package com.alibaba.wireless.aliprivacy.router.listener;

import android.content.Intent;

public interface OnOpenSettingListener {
    void onOpenFailed(Exception e, Intent intent);

    void onOpenSuccess(Intent intent);
}
