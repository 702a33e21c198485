/*
 * Declares an empty utility class with no fields or methods.
 */
package com.taobao.wswitch.util;

public class GZipUtil {
}
