/* Stand-in for the AliPrivacy SDK's permission state (outside code). */
package com.alibaba.wireless.aliprivacy;

public enum AuthStatus {
    UNKNOWN, GRANTED, SHOULD_SHOW_RATIONALE, FIRST_TIME_OR_NEVER_AGAIN
}
