/*
 * Production strong box that holds twenty-four final int tables of ten entries each, lettered A
 * through X, plus a decryptor instance of a private nested interface. TMStageStrongBox and
 * TMTestStrongBox extend this class, so constructing either of them also builds these tables and
 * the decryptor.
 */
package com.tmall.wireless.common.core.impl;

import com.tmall.wireless.common.core.ITMStrongBox;

/**
 * 生产环境的强类型安全接口实现（加密数据保护）
 */
public class TMProductStrongBox implements ITMStrongBox {
	/**
	 * 编码表的定义
	 */
	private final int[] encodedTableA = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Each table is an instance field with its own array, so every box instance, including each
	 * stage or test subclass instance, allocates its own copies.
	 */
	private final int[] encodedTableB = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableC = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableD = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableE = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableF = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableG = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableH = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableI = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableJ = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableK = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableL = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableM = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableN = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableO = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableP = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableQ = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableR = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableS = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableT = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableU = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableV = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final int[] encodedTableW = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * final fixes only the array reference; code inside this class can still change the entries.
	 */
	private final int[] encodedTableX = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * 解码器
	 */
	private Decryptor decryptor = new Decryptor() {
	};

	/**
	 * 解码器接口定义
	 */
	private interface Decryptor {
	}
}
