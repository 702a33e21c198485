package com.uc.browser.download.downloader.impl;

/**
 * Defaults: 3000 ms timeout, at most 3 retries, retry delay 0. retryCount counts the retries made.
 */
public final class RetryConfig {
	int timeoutMillis = 3000;
	int maxRetries = 3;
	int retryDelay = 0;
	int retryCount;
}
