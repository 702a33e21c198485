/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a kit's contacts.
 * A contact's profile comes from the app's profile callbacks; a profile update is counted, as the SDK would
 * redraw the contacts shown. */
package com.alibaba.mobileim.contact;

public class YWContactManager {
    private IYWContactProfileCallback mProfileCallback;
    private IYWCrossContactProfileCallback mCrossProfileCallback;
    private int mProfileUpdates;

    public void setContactProfileCallback(IYWContactProfileCallback callback) {
        mProfileCallback = callback;
    }

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        mCrossProfileCallback = callback;
    }

    public void notifyContactProfileUpdate() {
        mProfileUpdates++;
    }

    public IYWContact getWXIMContact(String userId) {
        return mProfileCallback != null ? mProfileCallback.onFetchContactInfo(userId) : null;
    }

    public IYWContact getCrossContact(String userId, String appKey) {
        return mCrossProfileCallback != null ? mCrossProfileCallback.onFetchContactInfo(userId, appKey) : null;
    }
}
