/*
 * Shares 32 KB DataBlocks through a static free list guarded by the class lock: obtain reuses a
 * pooled block, allocates a new one while the 6 MB budget (192 blocks) allows, and otherwise waits
 * until recycle pushes one back and notifies.
 */
package com.uc.browser.download.downloader.impl.buffer;

/**
 * Pool of DataBlocks; once 6 MB of blocks are allocated, obtain() waits for a recycled one.
 *
 */
public final class BufferPool {

    private static final long MAX_MEMORY = 6L * 1024L * 1024L;
    static long allocatedBytes = 0;
    static DataBlock pool;

    private BufferPool() {
    }

    private static DataBlock takeFromPool() {
        DataBlock ret = pool;
        if (ret == null) {
            return null;
        }
        pool = ret.next;
        ret.next = null;
        return ret;
    }

    public static DataBlock obtain() throws InterruptedException {
        DataBlock ret;
        synchronized (BufferPool.class) {
            if (pool != null) {
                ret = takeFromPool();
                return ret;
            } else if (allocatedBytes + 32768 > MAX_MEMORY) {
                while (true) {
                    ret = takeFromPool();
                    if (ret != null) {
                        break;
                    }
                    BufferPool.class.wait();
                }
            } else {
                ret = new DataBlock();
                allocatedBytes += 32768;
                return ret;
            }
        }
        return ret;
    }

    public static void recycle(DataBlock block) {
        synchronized (BufferPool.class) {
            // Clears length and pos so a reused block starts empty; allocatedBytes is never
            // reduced.
            block.length = 0;
            block.pos = 0;
            block.next = pool;
            pool = block;
            BufferPool.class.notify();
        }
    }
}
