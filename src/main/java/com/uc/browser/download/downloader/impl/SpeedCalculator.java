/*
 * Tracks download throughput from byte counts passed to onBytesReceived and notifies a
 * QueueListener when the speed changes. Bytes are grouped into samples of at least one second and
 * kept in a ring. Two running sums cover the newest three and the newest seven samples, and the
 * reported speed is the larger of their two rates. A timer on DownloadExecutor sets the speed back
 * to zero once three seconds pass without new bytes, and reset cancels that timer.
 */
package com.uc.browser.download.downloader.impl;

import android.os.SystemClock;

import com.uc.browser.download.downloader.impl.util.DownloadExecutor;

public final class SpeedCalculator implements SegmentQueue {
    SegmentQueue.QueueListener listener;
    private SpeedSum shortTermSum;
    private SpeedSum longTermSum;
    private SampleRing samples;
    private long bytesSinceSample;
    /**
     * Zero until the first bytes arrive; that first call only stamps the time and starts the
     * average clock.
     */
    private long lastSampleTime;
    private int speed;
    private long mStartTime;
    private int averageSpeed;
    private long mTotalSize;
    /**
     * Zero means no timer is pending; otherwise it is the uptime at which speed should drop to
     * zero.
     */
    long resetTime;
    Runnable resetRunnable;

    public SpeedCalculator() {
        this.samples = new SampleRing(7);
        this.longTermSum = new SpeedSum((byte) 0);
        this.shortTermSum = new SpeedSum((byte) 0);
        this.resetTime = 0L;
        this.resetRunnable = new Runnable() {
            @Override
            public final void run() {
                // Bytes that arrived after posting pushed resetTime later, so a run that comes too
                // early reposts itself for the new time instead of resetting.
                if (SystemClock.uptimeMillis() >= SpeedCalculator.this.resetTime) {
                    SpeedCalculator.this.reset();
                    SpeedCalculator.this.listener.onSpeedChanged();
                    return;
                }
                DownloadExecutor.getInstance().postAtTime(SpeedCalculator.this.resetRunnable, SpeedCalculator.this.resetTime);
            }
        };
    }

    @Override
    public final void setListener(SegmentQueue.QueueListener queueListener) {
        this.listener = queueListener;
    }

    @Override
    public final int getSpeed() {
        return this.speed;
    }

    @Override
    public final void onBytesReceived(int n) {
        // Nothing is counted before setListener is called, because every path here may notify the
        // listener.
        if (this.listener == null) {
            return;
        }
        this.mTotalSize += (long) n;
        this.bytesSinceSample += (long) n;
        if (this.lastSampleTime == 0L) {
            this.lastSampleTime = SystemClock.uptimeMillis();
            this.mStartTime = this.lastSampleTime;
            return;
        }
        long now = SystemClock.uptimeMillis();
        long sampleDuration = now - this.lastSampleTime;
        // Speed drops to zero if no data arrives within 3 seconds
        if (this.resetTime == 0L) {
            this.resetTime = SystemClock.uptimeMillis() + 3000L;
            // The runnable is posted only when no timer is pending; later bytes just move
            // resetTime forward.
            DownloadExecutor.getInstance().postAtTime(this.resetRunnable, this.resetTime);
        } else {
            this.resetTime = SystemClock.uptimeMillis() + 3000L;
        }
        long elapsed = now - this.mStartTime;
        if (elapsed > 0L) {
            // Average in bytes per second since the first bytes: 500000 bytes over 2000 ms gives
            // 250000.
            this.averageSpeed = (int)(this.mTotalSize / ((float)elapsed / 1000.0f));
        }
        // Gaps under one second just accumulate bytes, so a sample spans at least 1000 ms and
        // includes the bytes from the first call.
        if (sampleDuration < 1000L) {
            return;
        }
        long sampleSize = this.bytesSinceSample;
        SampleRing sampleRing = this.samples;
        // count stops at capacity, after which each new sample overwrites the oldest slot.
        if ( sampleRing.count < sampleRing.capacity) {
            sampleRing.count++;
        }
        sampleRing.durations[sampleRing.mPos] = sampleDuration;
        sampleRing.sizes[sampleRing.mPos] = sampleSize;
        sampleRing.mPos = (sampleRing.mPos + 1) % sampleRing.capacity;

        this.longTermSum.add(sampleDuration, this.bytesSinceSample);
        this.shortTermSum.add(sampleDuration, this.bytesSinceSample);
        this.lastSampleTime = now;
        this.bytesSinceSample = 0L;
        // Drop the samples that fell out of each sliding window
        int longIndex = this.samples.indexFromEnd(7);
        // Each sample is subtracted once it is seven back, so the long sum always covers the
        // newest seven samples.
        if (longIndex >= 0) {
            this.longTermSum.add(-this.samples.durations[longIndex], -this.samples.sizes[longIndex]);
        }
        int shortIndex = this.samples.indexFromEnd(3);
        // Likewise, a sample leaves the short sum once it is three back, which keeps that sum at
        // the newest three.
        if (shortIndex >= 0) {
            this.shortTermSum.add(-this.samples.durations[shortIndex], -this.samples.sizes[shortIndex]);
        }

        // For example, 300000 bytes in 3000 ms (100000/s) against 420000 bytes in 7000 ms
        // (60000/s) reports 100000.
        this.speed = (int)Math.max(this.longTermSum.getSpeed(), this.shortTermSum.getSpeed());
        this.listener.onSpeedChanged();
    }

    @Override
    public final void reset() {
        this.speed = 0;
        DownloadExecutor executor = DownloadExecutor.getInstance();
        // Clearing resetTime lets the next onBytesReceived post a fresh timer; the ring and both
        // sums keep their totals.
        executor.mMainThreadHandler.removeCallbacks(this.resetRunnable);
        this.resetTime = 0L;
    }

    static final class SampleRing {
        final int capacity;
        final long[] durations;
        final long[] sizes;
        int mPos;
        int count;

        SampleRing(int length) {
            this.mPos = 0;
            this.count = 0;
            // The ring has 8 slots whatever length is passed, enough for indexFromEnd(7) to reach
            // a sample seven back from the newest.
            this.capacity = 8;
            this.durations = new long[this.capacity];
            this.sizes = new long[this.capacity];
        }

        /**
         * Gives the slot written n samples before the newest, where 0 is the newest, or -1 when n
         * is not below count. For example, mPos 2 and n 3 give slot 6.
         */
        int indexFromEnd(int n) {
            if (n >= this.count) {
                return -1;
            }
            return (this.mPos + this.capacity - n - 1) % this.capacity;
        }
    }

    static final class SpeedSum {
        private long mData;
        private long totalTime;

        private SpeedSum() {
            this.mData = 0L;
            this.totalTime = 0L;
        }

        SpeedSum(byte b) {
            this();
        }

        void add(long duration, long size) {
            this.mData += size;
            this.totalTime += duration;
        }

        long getSpeed() {
            if (this.totalTime > 0L) {
                // Rate in bytes per second over the summed durations; zero while no time has been
                // summed.
                return (long)(this.mData / ((float)this.totalTime / 1000.0f));
            }
            return 0L;
        }
    }

}
