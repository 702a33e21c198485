/*
 * Declares the final utility class TMConfigCommitUtils, which holds no members.
 */
package com.tmall.wireless.common.configcenter.utils;

public final class TMConfigCommitUtils {
}
