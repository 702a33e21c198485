package com.uc.browser.download.downloader.impl;

/**
 * A segment queue with a settable capacity. Its listener is called through onQueueChanged.
 */
public interface SegmentQueue {

	public interface QueueListener {
		public void onQueueChanged();
	}

	public void reset();

	public int size();

	public void setCapacity(int capacity);

	public void setListener(QueueListener l);
}
