/* Stand-in for the UT user-track SDK (outside code): the name of the page that appeared last. */
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    private volatile String mCurrentPageName;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    void setCurrentPageName(String pageName) {
        mCurrentPageName = pageName;
    }

    public String getCurrentPageName() {
        return mCurrentPageName;
    }
}
