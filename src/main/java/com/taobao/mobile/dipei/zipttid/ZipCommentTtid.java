/*
 * Declares the "zipComment" type constant and a private static init flag.
 */
package com.taobao.mobile.dipei.zipttid;

public class ZipCommentTtid {
	private static boolean init = false;
	public static final String ZIP_COMMENT_TTID_TYPE = "zipComment";
}
