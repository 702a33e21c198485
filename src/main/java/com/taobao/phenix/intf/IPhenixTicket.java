/*
 * Handle for one image request that can be cancelled or matched against a url.
 */
package com.taobao.phenix.intf;

public interface IPhenixTicket {
    boolean cancel();
    boolean theSame(String Url);
}
