/*
 * Drives an OpenGL ES 2.0 image-filter view through a surface view, its LWGLSurfaceRender and that
 * renderer's LWGLEngine. It feeds them a source bitmap plus a filter or effect loaded from XML.
 * setGLSurfaceView must run before any method that touches the renderer. GL work is queued with
 * runOnDraw and runs on a later frame. Images given as a Uri are decoded on a background
 * AsyncTask, downsampled, rotated and scaled to the output size, then handed to setImage on the UI
 * thread.
 */
package com.alibaba.android.babylon.graphic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LWGLAndroid {
    private final Context mContext;
    private LWGLSurfaceView mGlSurfaceView;
    private LWGLSurfaceRender mRenderer;
    private LWGLEngine mLWGLEngine;

    /**
     * The last image and filter choice are kept so onResume can push them back into the renderer.
     */
    private Bitmap mCurrentBitmap;
    private ScaleType mScaleType = ScaleType.CENTER_CROP;
    private String mCurrentFilterName;
    private boolean mCurrentIsEffect;

    public interface ResponseListener<T> {

    }

    /**
     * Throws IllegalStateException when the device reports less than GL ES 2.0; an empty filter
     * name means no filter.
     */
    public LWGLAndroid(Context context) {
        if (!supportsOpenGLES2(context)) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
        mContext = context;
        mCurrentIsEffect = false;
        mCurrentFilterName = "";
    }

    /**
     * Pushes the stored bitmap and filter back into the renderer; mRenderer must already be set by
     * setGLSurfaceView, or this throws NullPointerException.
     */
    protected void onResume() {
        mRenderer.setImageBitmap(mCurrentBitmap, false);
        setImageFilter(mCurrentFilterName, mCurrentIsEffect);
    }

    /**
     * Records the choice first so onResume can reapply it, then queues the swap through runOnDraw;
     * always returns 0.
     */
    protected int setImageFilter(final String filterName, final boolean isEffect) {
        mCurrentFilterName = filterName;
        mCurrentIsEffect = isEffect;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The engine is detached before new buffers are mapped and reattached afterwards;
                // a null or empty name leaves it reattached with nothing new mapped.
                mLWGLEngine.nativeDetach();
                if (!TextUtils.isEmpty(filterName)) {
                    if (isEffect) {
                        // Effects merge their values before being mapped into the engine's token;
                        // plain filters map directly.
                        LWGLEffectObject effectObject = LWGLAssetsUtil.getInstance().loadEffectXML(mContext, filterName);
                        effectObject.mergeValues();
                        effectObject.mmapBuffer(mLWGLEngine.getToken());
                    } else {
                        LWGLAssetsUtil.getInstance().loadFilterXML(mContext, filterName)
                                .nativeMapbuffer(mLWGLEngine.getToken());
                    }
                }
                mLWGLEngine.nativeAttach();
            }
        });
        return 0;
    }

    public LWGLSurfaceRender getLWGLSurfaceRender() {
        return mRenderer;
    }

    /**
     * Falls back in order: the renderer's frame width once it is non-zero, then the current
     * bitmap, then the display width. getOutputHeight mirrors this.
     */
    private int getOutputWidth() {
        if (mRenderer != null && mRenderer.getFrameWidth() != 0) {
            return mRenderer.getFrameWidth();
        }
        if (mCurrentBitmap != null) {
            return mCurrentBitmap.getWidth();
        }
        return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    private int getOutputHeight() {
        if (mRenderer != null && mRenderer.getFrameHeight() != 0) {
            return mRenderer.getFrameHeight();
        }
        if (mCurrentBitmap != null) {
            return mCurrentBitmap.getHeight();
        }
        return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
    }

    /**
     * Queues the task on the renderer, then asks for a frame so it runs soon; with no surface view
     * set, the task waits for some later frame.
     */
    public void runOnDraw(final Runnable runnable) {
        mRenderer.runOnDraw(runnable);
        requestRender();
    }

    private boolean supportsOpenGLES2(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion packs the major version in its upper 16 bits, so 0x20000 is ES 2.0.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    public void setGLSurfaceView(final LWGLSurfaceView view) {
        mGlSurfaceView = view;
        mRenderer = new LWGLSurfaceRender(mContext);
        mLWGLEngine = mRenderer.getLWGLEngine();
    }

    public void requestRender() {
        if (mGlSurfaceView != null) {
            mGlSurfaceView.requestRender();
        }
    }

    public void deleteImage() {
        mRenderer.deleteImage();
        mCurrentBitmap = null;
        requestRender();
    }

    public void setImage(final Bitmap bitmap) {
        mCurrentBitmap = bitmap;
        mRenderer.setImageBitmap(bitmap, false);
        requestRender();
    }

    public void setImage(final Uri uri) {
        new LWGLLoadImageUriTask(this, uri).execute();
    }

    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    /**
     * Subclasses supply decode and getImageOrientation; the task reads the output size, decodes a
     * downsampled bitmap, rotates and scales it, then installs it on mGPUImage.
     */
    private abstract class LWGLLoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        private final LWGLAndroid mGPUImage;
        private int mOutputWidth;
        private int mOutputHeight;

        public LWGLLoadImageTask(final LWGLAndroid GPUImage) {
            mGPUImage = GPUImage;
        }

        @Override
        protected Bitmap doInBackground(final Void... params) {
            // While the surface size is unknown, waits up to 3 seconds for a notify on
            // mSurfaceChangedWaiter; after a timeout or interrupt, the fallbacks in getOutputWidth
            // and getOutputHeight apply.
            if (mRenderer != null && mRenderer.getFrameWidth() == 0) {
                try {
                    synchronized (mRenderer.mSurfaceChangedWaiter) {
                        mRenderer.mSurfaceChangedWaiter.wait(3000);
                    }
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mOutputWidth = getOutputWidth();
            mOutputHeight = getOutputHeight();
            return loadResizedImage();
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread. The old image is deleted before the new one is set, and a
            // null bitmap from a failed decode is passed to setImage unchanged.
            mGPUImage.deleteImage();
            mGPUImage.setImage(bitmap);
        }

        protected abstract Bitmap decode(BitmapFactory.Options options);

        private Bitmap loadResizedImage() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills options.outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(options);
            // Find the largest sample size that still keeps the image at least as big as the output
            int scale = 1;
            // Example with a 4000x3000 image and 1080x1920 output. CENTER_CROP: scale 1 passes,
            // scale 2 gives a height of 1500, not above 1920, so the loop stops at 2 and backs off
            // to 1. CENTER_INSIDE needs both sides to fail, so it stops at 4 (1000, 750) and backs
            // off to 3.
            while (checkSize(options.outWidth / scale > mOutputWidth,
                    options.outHeight / scale > mOutputHeight)) {
                scale++;
            }
            scale--;
            // When scale 1 already fails the test, the decrement leaves 0, which is not a valid
            // sample size.
            if (scale < 1) {
                scale = 1;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; the 32 KB array is
            // scratch space for decoding.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inTempStorage = new byte[32 * 1024];

            Bitmap bitmap = decode(options);

            if (bitmap == null) {
                return null;
            }
            return scaleBitmap(rotateImage(bitmap));
        }

        private Bitmap scaleBitmap(final Bitmap bitmap) {
            int[] scaleSize = getScaleSize(bitmap.getWidth(), bitmap.getHeight());

            Bitmap rs = Bitmap.createScaledBitmap(bitmap, scaleSize[0], scaleSize[1], true);
            // createScaledBitmap may return the same bitmap when the size is unchanged, so only a
            // distinct source is recycled.
            if (rs != bitmap) {
                bitmap.recycle();
                System.gc();
            }

            if (mScaleType == ScaleType.CENTER_CROP) {
                int diffWidth = scaleSize[0] - mOutputWidth;
                int diffHeight = scaleSize[1] - mOutputHeight;

                // Crops the centred window of exactly the output size, because scaleSize minus the
                // difference equals mOutputWidth by mOutputHeight.
                Bitmap cropped = Bitmap.createBitmap(rs, diffWidth / 2, diffHeight / 2, scaleSize[0] - diffWidth, scaleSize[1] - diffHeight);

                if (cropped != rs) {
                    rs.recycle();
                }

                return cropped;
            } else {
                return rs;
            }
        }

        /**
         * Picks which side matches the output exactly. Example: a 2000x1500 image into 1080x1920
         * gives ratioW 1.85 and ratioH 0.78. CENTER_CROP fixes the height at 1920 and the width
         * becomes 2560, later cropped by 740 each side. CENTER_INSIDE fixes the width at 1080 and
         * the height becomes 810.
         */
        private int[] getScaleSize(int orgW, int orgH) {
            float ratioW = (float) orgW / (float) mOutputWidth;
            float ratioH = (float) orgH / (float) mOutputHeight;

            boolean flag = (mScaleType == ScaleType.CENTER_CROP) ? ratioW > ratioH : ratioW < ratioH;
            float scaleW, scaleH;
            if (flag) {
                scaleH = mOutputHeight;
                scaleW = scaleH / (float) orgH * (float) orgW;
            } else {
                scaleW = mOutputWidth;
                scaleH = scaleW / (float) orgW * (float) orgH;
            }
            return new int[] {Math.round(scaleW), Math.round(scaleH)};
        }

        /**
         * CENTER_CROP keeps shrinking only while both sides stay larger than the output;
         * CENTER_INSIDE keeps shrinking while either side does.
         */
        private boolean checkSize(final boolean widthBigger,
                                  final boolean heightBigger) {
            if (mScaleType == ScaleType.CENTER_CROP) {
                return widthBigger && heightBigger;
            } else {
                return widthBigger || heightBigger;
            }
        }

        protected abstract int getImageOrientation() throws IOException;

        /**
         * A non-zero orientation yields a rotated copy and recycles the input; zero or a read
         * failure returns the input untouched.
         */
        private Bitmap rotateImage(final Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }

            Bitmap rotatedBitmap = null;
            try {
                int orientation = getImageOrientation();

                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                } else {
                  return bitmap;
                }
                bitmap.recycle();
            } catch (final IOException e) {
                e.printStackTrace();
                return bitmap;
            }

            return rotatedBitmap;
        }
    }

    private class LWGLLoadImageUriTask extends LWGLLoadImageTask {
        private final Uri mUri;

        public LWGLLoadImageUriTask(final LWGLAndroid GPUImage, final Uri uri) {
            super(GPUImage);
            mUri = uri;
        }

        @Override
        protected Bitmap decode(final BitmapFactory.Options options) {
            try {
                Bitmap bitmap;
                // startsWith("http") already covers https; other schemes go through the content
                // resolver. A null scheme or any read error is caught and yields null.
                if (mUri.getScheme().startsWith("http")
                        || mUri.getScheme().startsWith("https")) {
                    InputStream inputStream = new URL(mUri.toString()).openStream();
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                } else {
                    InputStream inputStream = mContext.getContentResolver().openInputStream(mUri);
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                }

                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected int getImageOrientation() throws IOException {
            // Reads the MediaStore orientation column in degrees; a null cursor or any row count
            // other than one gives 0.
            Cursor cursor = mContext.getContentResolver().query(mUri,
                    new String[] {
                        MediaStore.Images.ImageColumns.ORIENTATION
                    }, null, null, null
            );

            if (cursor == null || cursor.getCount() != 1) {
                if (cursor != null) {
                    cursor.close();
                }
                return 0;
            }

            cursor.moveToFirst();
            int orientation = cursor.getInt(0);
            cursor.close();

            return orientation;
        }
    }

    private class LWGLLoadImageFileTask extends LWGLLoadImageTask {
        private File mImageFile;

        protected LWGLLoadImageFileTask() {
            super(null);
        }

        @Override
        protected Bitmap decode(final BitmapFactory.Options options) {
            return BitmapFactory.decodeFile(mImageFile.getAbsolutePath(), options);
        }

        @Override
        protected int getImageOrientation() throws IOException {
            ExifInterface exif = new ExifInterface(mImageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation tags map to degrees; normal, flipped, transposed or
            // missing values give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
    }
}
