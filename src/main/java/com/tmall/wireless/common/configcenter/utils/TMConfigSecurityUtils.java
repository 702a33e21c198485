/*
 * Declares the public, non-final class TMConfigSecurityUtils, which holds no members.
 */
package com.tmall.wireless.common.configcenter.utils;

public class TMConfigSecurityUtils {
}
