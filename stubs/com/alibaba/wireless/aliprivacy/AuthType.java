/* Stand-in for the AliPrivacy SDK's permission groups (outside code): each names its Android permissions. */
package com.alibaba.wireless.aliprivacy;

import android.Manifest;

public enum AuthType {
    CAMERA(Manifest.permission.CAMERA),
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    CONTACTS(Manifest.permission.READ_CONTACTS);

    public final String[] permissions;

    AuthType(String... permissions) {
        this.permissions = permissions;
    }
}
