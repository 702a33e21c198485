/*
 * Reports and switches the CMS test environment and forces a full update check that reports back
 * through a callback.
 */
package com.briretec.debug_tools.provider;

import com.briretec.debug_tools.cms.ICMSUpdateCallback;

public interface ICMSDebugProvider {

    boolean isCMSTestEnv();

    void onCMSEnvSwitch(boolean isTestEnv);

    void forceCheckUpdateAll(ICMSUpdateCallback callback);
}
