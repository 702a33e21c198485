/*
 * Test-environment box extending the production box, inheriting its tables and decryptor, and
 * adding five private static strings.
 */
package com.tmall.wireless.common.core.impl;

/**
 * 测试环境的强类型安全接口实现（加密数据保护）
 */
public class TMTestStrongBox extends TMProductStrongBox {

	private static String DAILY = "daily";
	private static String TAOBAO = "taobao";
	private static String IP_232 = ".232.";
	private static String HTTP = "http";
	private static String WEBTEST = "waptest";
}
