/* Stand-in for the login4android sign-in SDK (outside code): the app's source of the device location. */
package com.taobao.login4android.location;

import com.alipay.mobilelbs.common.service.facade.vo.Location;

public interface LocationProvider {
    Location getLocation();
}
