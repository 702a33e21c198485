/*
 * Extends the remote-business listener callbacks with a single added no-argument preRequest
 * method.
 */
package com.tmall.wireless.address.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public interface AddressActionListener extends IRemoteBaseListener {
    public void preRequest();
}
