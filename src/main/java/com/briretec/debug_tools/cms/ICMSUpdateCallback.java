/*
 * Reports the end of a CMS update: completion, or failure with a code and a message.
 */
package com.briretec.debug_tools.cms;

public interface ICMSUpdateCallback {

    void onComplete();

    void onFail(String code, String msg);
}
