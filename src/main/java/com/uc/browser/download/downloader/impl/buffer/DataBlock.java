package com.uc.browser.download.downloader.impl.buffer;

/**
 * A pooled byte buffer; run() hands it to its callback.
 *
 */
public final class DataBlock implements Runnable {

    public interface Callback {
        void onProcessed(DataBlock block);
    }

    // The default size:32K
    public final byte[] data = new byte[32768];
    /**
     * BufferPool.recycle zeroes length and pos, so a reused block starts empty.
     */
    public int length;
    public int pos;
    /**
     * Links the block into the pool's free list. It is null while the block is handed out.
     */
    DataBlock next;
    public Callback callback;

    DataBlock() {
    }

    @Override
    public void run() {
        Callback c = callback;
        if (c != null) {
            c.onProcessed(this);
        }
    }
}
