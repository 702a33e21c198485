/*
 * Keeps the set of system push account ids, read from a remote config group where they are stored
 * as one comma-separated string. The constructor registers a config listener so that each update
 * reloads the set. isSystemPushAccount also loads it on first use if no update has arrived yet.
 */
package com.taobao.selvodor.im.push;

import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Arrays;
import java.util.HashSet;

public class SystemPushAccountManager {
    private static final String SYSTEM_PUSH_ACCOUNT_GROUP_NAME = "system_push_account_list";
    private static final String SYSTEM_PUSH_ACCOUNT_KEY_NAME = "accounts";
    private static SystemPushAccountManager sInstance;

    public static SystemPushAccountManager getInstance() {
        if (sInstance == null) {
            synchronized (SystemPushAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new SystemPushAccountManager();
                }
            }
        }
        return sInstance;
    }

    private HashSet<String> mSystemPushAccounts;

    public SystemPushAccountManager() {
        String[] groups = new String[]{
                SYSTEM_PUSH_ACCOUNT_GROUP_NAME
        };
        // The listener ignores the group name and the cache flag, and reloads the whole list on
        // every update.
        OrangeConfig.getInstance().registerListener(groups, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String groupName, boolean isFromCache) {
                updateAccounts();
            }
        });
    }

    private void updateAccounts() {
        String accountsReturn = JKOrangeConfigCenterUtil.getInstance().getConfig(SYSTEM_PUSH_ACCOUNT_GROUP_NAME, SYSTEM_PUSH_ACCOUNT_KEY_NAME);
        // The split does no trimming. "a,b" gives {"a","b"}, but "a, b" gives "a" and " b", with a
        // leading space.
        String[] accounts = accountsReturn.split(",");
        // A new set replaces the old one, rather than the old one being changed in place.
        mSystemPushAccounts = new HashSet<>(Arrays.asList(accounts));
    }

    public boolean isSystemPushAccount(String userId){
        // A lazy load covers calls that arrive before any config update has fired.
        if(mSystemPushAccounts == null){
            updateAccounts();
        }
        return mSystemPushAccounts != null && mSystemPushAccounts.contains(userId);
    }

}
