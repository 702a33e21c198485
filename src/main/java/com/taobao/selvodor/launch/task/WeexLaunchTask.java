/*
 * A launch task at time point 3 that first initialises AliWeex with the app's config adapter and
 * user module adapter. It then registers eight modules under fixed names. Weex scripts look a
 * module up by the name given here.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.alibaba.aliweex.AliWeex;
import com.taobao.selvodor.WXConfigAdapter;
import com.taobao.selvodor.module.AreaPickerModule;
import com.taobao.selvodor.module.WXDatePickerModule;
import com.taobao.selvodor.module.WXEventModule;
import com.taobao.selvodor.module.WXGalleryModule;
import com.taobao.selvodor.module.WXLoadingModule;
import com.taobao.selvodor.module.WXMemCacheModule;
import com.taobao.selvodor.module.WXMtopModule;
import com.taobao.selvodor.module.WXOverlayModule;
import com.taobao.selvodor.module.WXUserModule;
import com.taobao.weex.WXSDKEngine;

/**
 * Starts the Weex container with the app's config and user adapters and registers the app's modules; the event,
 * picker and mtop modules take the place of the container's own.
 */
public class WeexLaunchTask extends LaunchTask {

    {
        timePoint = 3;
    }

    @Override
    public void run(Application application) {
        // Registration runs after initialisation, so the engine is set up before any module name
        // is bound to a class.
        AliWeex.getInstance().initWithConfig(application, new AliWeex.Config.Builder()
                .setConfigAdapter(new WXConfigAdapter())
                .setUserModuleAdapter(new WXUserModule())
                .build());
        // Renaming any of these strings breaks every Weex page that requires the module under its
        // old name.
        WXSDKEngine.registerModule("event", WXEventModule.class);
        // The "picker" name is bound to the date module, not to the area picker, which has its own
        // name below.
        WXSDKEngine.registerModule("picker", WXDatePickerModule.class);
        WXSDKEngine.registerModule("mtop", WXMtopModule.class);
        WXSDKEngine.registerModule("memCache", WXMemCacheModule.class);
        WXSDKEngine.registerModule("areaPicker", AreaPickerModule.class);
        WXSDKEngine.registerModule("gallery", WXGalleryModule.class);
        WXSDKEngine.registerModule("loading", WXLoadingModule.class);
        WXSDKEngine.registerModule("overlay", WXOverlayModule.class);
    }
}
