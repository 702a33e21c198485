/*
 * Returns extra parameters to attach when a page, given by its object and SPM, appears.
 */
package com.briretec.client.usertrack.provider;

import java.util.Map;

/**
 * 页面曝光时由业务补充的自定义参数
 */
public interface IUserBehaviorProvider {

    Map<String, String> addPageAppearParams(Object pageObj, String spm);
}
