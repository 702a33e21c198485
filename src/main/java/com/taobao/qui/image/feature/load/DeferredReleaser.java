package com.taobao.qui.image.feature.load;

import android.os.Handler;
import android.os.Looper;

import com.taobao.qui.image.IMBaseImageView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Batches bitmap releases to run on the next main-looper pass. All calls must be made on the UI
 * thread.
 */
public class DeferredReleaser {
    private static DeferredReleaser sInstance;
	  /**
     * Get the instance.
     */
    public synchronized static DeferredReleaser getInstance() {
      if (sInstance == null) {
        sInstance = new DeferredReleaser();
      }
      return sInstance;
    }
    private final Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
          ensureOnUiThread();
          // Releases every pending view, then empties the set so the next schedule posts again.
          for(Iterator<IMBaseImageView> iter = mPendingImageViews.iterator(); iter.hasNext();){
        	  IMBaseImageView imiv = iter.next();
        	  imiv.releaseBitmap();
          }
          mPendingImageViews.clear();
        }
      };
      /** The set of all pending image views whose bitmaps need to be released. */
      private final Set<IMBaseImageView> mPendingImageViews = new HashSet<IMBaseImageView>();
      private final Handler mUiHandler = new Handler(Looper.getMainLooper());
      public void scheduleDeferredRelease(IMBaseImageView view) {
          ensureOnUiThread();
          // A view already pending is ignored, so it is released only once per batch.
          if (!mPendingImageViews.add(view)){
        	  return;
          }
          if (mPendingImageViews.size() == 1) {
              // If the size is 1, it means we haven't scheduled the job yet, so do it now.
              mUiHandler.post(releaseRunnable);
          }
        }
        /** Cancels a 'deferred release' job for the given image. */
        public void cancelDeferredRelease(IMBaseImageView view) {
            ensureOnUiThread();
            mPendingImageViews.remove(view);
            // The job is removed only when no views remain; others still pending keep it
            // scheduled.
            if (mPendingImageViews.size() == 0) {
            	mUiHandler.removeCallbacks(releaseRunnable);
            }
        }

        /**
         * The pending set is unsynchronized, so any call made off the main thread throws
         * IllegalStateException.
         */
        private static void ensureOnUiThread() {
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
              throw new IllegalStateException("Schedule/Cancel release job must be done in UI thread");
            }
          }
}
