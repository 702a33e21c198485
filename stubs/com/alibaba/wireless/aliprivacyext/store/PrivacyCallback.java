/* Stand-in for the AliPrivacy SDK's store answer (outside code). */
package com.alibaba.wireless.aliprivacyext.store;

public interface PrivacyCallback {
    void onFail(String errorMsg);

    void onSuccess();
}
