package com.uc.browser.download.downloader.impl;

/**
 * Implementations return a name derived from fileName that is free in savePath.
 */
public interface StringTransformer {
	String generateUniqueName(String savePath, String fileName);
}
