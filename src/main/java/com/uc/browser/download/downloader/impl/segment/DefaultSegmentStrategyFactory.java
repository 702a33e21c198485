package com.uc.browser.download.downloader.impl.segment;

import com.uc.browser.download.downloader.DownloaderFactories;

/**
 * Gives the range-splitting strategy. An unknown type gives null, and the task then takes the default.
 */
public final class DefaultSegmentStrategyFactory implements DownloaderFactories.SegmentStrategyFactory {

    @Override
    public SegmentStrategy createSegmentStrategy(int type) {
        return type == SegmentStrategy.TYPE_SPLIT ? new SegmentStrategy() : null;
    }

    @Override
    public SegmentStrategy defaultSegmentStrategy() {
        return new SegmentStrategy();
    }
}
