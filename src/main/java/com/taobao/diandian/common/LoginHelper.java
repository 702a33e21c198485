/*
 * Declares LoginHelper as a public class with no fields or methods.
 */
package com.taobao.diandian.common;

public class LoginHelper {
}
