/*
 * Records the last resumed activity through lifecycle callbacks and, on each media-store change,
 * reads the newest image row to decide whether it is a new screenshot. The first startDetect
 * registers both the callbacks and the observer, and later calls add nothing. The observer runs on
 * the main looper, so checkNewest and the callbacks use mTopActivity on the same thread. mLastPath
 * keeps a burst of changes for one file from being reported more than once.
 */
package com.taobao.trip.screenshotsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

/**
 * Watches the media store for new screenshots while the app runs. A new image whose path names a
 * screenshot, added within the last few seconds, goes to the listener and opens the floating
 * ScreenFloatActivity over the current activity (not while that float already shows).
 */
public class ScreenShotDetector {
    /**
     * Measured in seconds, the unit of the media store's DATE_ADDED.
     */
    private static final long MAX_AGE_SECONDS = 10;
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
    private static final ScreenShotDetector INSTANCE = new ScreenShotDetector();

    /**
     * While this is true, checkNewest ignores every change.
     */
    public boolean mScreenFloatFragmentShow = false;
    private IScreenShotDetectorListener mListener;
    private boolean mPauseDetectWhenAppBackground;
    /**
     * Starts as an empty record, so checkNewest finds no activity and returns until some activity
     * resumes.
     */
    private SimpleActivityRecord mTopActivity = new SimpleActivityRecord();
    private Application mApplication;
    private ContentObserver mObserver;
    private String mLastPath;

    public interface IScreenShotDetectorListener {
        void onDetected(String screenShotPath, Activity activity);

        void onShareClick(View shareView, String screenShotPath, Activity activity);

        void onFeedbackClick(View feedbackView, String screenShotPath, Activity activity);
    }

    public static ScreenShotDetector getInstance() {
        return INSTANCE;
    }

    public IScreenShotDetectorListener getScreenShotDetectorListener() {
        return mListener;
    }

    public void setScreenShotDetectorListener(IScreenShotDetectorListener listener) {
        mListener = listener;
    }

    public void setPauseDetectWhenAppBackground(boolean pause) {
        mPauseDetectWhenAppBackground = pause;
    }

    public void startDetect(Application application) {
        // A second call returns at once, so the callbacks and the observer are registered once and
        // the first application is kept.
        if (mObserver != null) {
            return;
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                // Every resume replaces the record, so the activity resumed last becomes the
                // target.
                mTopActivity = new SimpleActivityRecord(false, activity);
            }

            public void onActivityPaused(Activity activity) {
                // Only the recorded activity can mark the record paused, so the pause of an older
                // activity that comes after a newer activity's resume leaves the newer record
                // alone.
                if (mTopActivity.getActivity() == activity) {
                    mTopActivity = new SimpleActivityRecord(true, activity);
                }
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                // The record is cleared only when the recorded activity is destroyed; after that
                // nothing is shown until the next resume.
                if (mTopActivity.getActivity() == activity) {
                    mTopActivity = new SimpleActivityRecord();
                }
            }
        });
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkNewest();
            }
        };
        // With notifyForDescendants true, changes to single image rows under the collection URI
        // are delivered too.
        application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    private void checkNewest() {
        Activity activity = mTopActivity.getActivity();
        // A change is dropped, and not checked again later, when there is no current activity,
        // when the app is paused with pausing on, or when the float already shows.
        if (activity == null || (mPauseDetectWhenAppBackground && mTopActivity.isPause()) || mScreenFloatFragmentShow) {
            return;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Rows come newest first by DATE_ADDED, so only the first row is read; try-with-resources
        // closes the cursor on every path.
        try (Cursor cursor = mApplication.getContentResolver().query(uri, PROJECTION, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // Rejects a row with no path, a path already reported, a path without screenshot in
            // any letter case, or an image older than MAX_AGE_SECONDS; an image added at 100 s is
            // accepted until 110 s.
            if (path == null || path.equals(mLastPath) || !path.toLowerCase().contains("screenshot")
                    || System.currentTimeMillis() / 1000 - added > MAX_AGE_SECONDS) {
                return;
            }
            // The path is stored before anyone is notified, so a further change caused by the
            // listener or the float does not report the same file again.
            mLastPath = path;
            if (mListener != null) {
                mListener.onDetected(path, activity);
            }
            // The float opens even when no listener is set, and it receives the path in the path
            // extra.
            Intent intent = new Intent(activity, ScreenFloatActivity.class);
            intent.putExtra("path", path);
            activity.startActivity(intent);
        }
    }
}
