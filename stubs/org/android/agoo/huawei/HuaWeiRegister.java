/* Stand-in for Agoo's Huawei channel (outside code): fetches the HMS token for meta-data "huawei.appId" and reports it to Agoo. */
package org.android.agoo.huawei;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;

import org.android.agoo.assist.AssistManager;
import org.android.agoo.assist.util.DeviceUtils;

public class HuaWeiRegister {
    public static void register(Application application) {
        String appId = DeviceUtils.getMetaData(application, "huawei.appId");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        try {
            AssistManager.reportToken(HmsInstanceId.getInstance(application).getToken(appId, "HCM"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
