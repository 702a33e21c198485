package com.uc.browser.download.downloader.impl;

/**
 * Implementations return a transformed form of encodedString for task taskId.
 */
public interface StringTransformer {
	String transform(String taskId, String encodedString);
}
