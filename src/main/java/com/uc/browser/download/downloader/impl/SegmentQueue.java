package com.uc.browser.download.downloader.impl;

/**
 * A speed calculator fed with received byte counts. Its listener is called through onSpeedChanged.
 */
public interface SegmentQueue {

	public interface QueueListener {
		public void onSpeedChanged();
	}

	public void reset();

	public int getSpeed();

	public void onBytesReceived(int n);

	public void setListener(QueueListener l);
}
