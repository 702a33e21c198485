/*
 * Runs a worker loop that feeds camera frames to the AR tracking service and publishes the
 * results. prepare() copies each incoming frame into a pooled buffer on the input queue and wakes
 * the worker through a shared lock. run() takes the frame and copies it into an output buffer. It
 * crops and optionally downsamples it into finalFrame, then passes that to ARServiceControl for
 * tracking and, when no 2D track is found, AIR detection. Each outcome is wrapped in a Frame for
 * getFrame(). Both queues are trimmed so consumers only see recent frames, and interrupting the
 * worker thread ends the loop and calls clear().
 */
package com.alibaba.ailabs.ar.core;

import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.alibaba.ailabs.ar.result.track3d.AIRRecognizeResult;
import com.alibaba.ailabs.ar.result.track3d.Track3DResult;
import com.alibaba.ailabs.ar.service.ARServiceControl;
import com.alibaba.ailabs.ar.utils.ArLog;
import com.taobao.tbarmagic.nativeWrapper.DetectedObject;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TrackRunnable implements Runnable {
    private static final String TAG = TrackRunnable.class.getSimpleName();

    private ARServiceControl serviceControl;
    /**
     * Monitor shared by prepare() and run(): the worker waits on it when the input queue is empty
     * and prepare() notifies it after adding a frame.
     */
    private Object lock;
    private ConcurrentLinkedQueue<byte[]> inputQueue;
    private ConcurrentLinkedQueue<Frame> outputQueue;
    /**
     * Running count of input frames discarded by prepare(); it is only written to the log.
     */
    private int dropFrame;
    /**
     * Passed to doTrackingWork for the next frame; it goes false only after AIR detection returns
     * an object, and true in every other case.
     */
    private boolean enableARTracking;
    private boolean stopTracking;

    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;
    /**
     * 1 means no downsampling; a ratio r keeps every r-th pixel in both directions, so the crop
     * shrinks by r*r.
     */
    private int deflateRatio;
    private int cameraWidth;
    private int cameraHeight;
    private byte[] cropFrame;
    private byte[] cropDefalteFrame;
    /**
     * Points at cropFrame, or at cropDefalteFrame when downsampling is on; this is the buffer
     * handed to the service.
     */
    private byte[] finalFrame;
    private ByteArrayPool inputPool;
    private ByteArrayPool outputPool;

    public TrackRunnable() {
        serviceControl = ARServiceControl.getInstance();
        inputQueue = new ConcurrentLinkedQueue<>();
        outputQueue = new ConcurrentLinkedQueue<>();
        dropFrame = 0;
        enableARTracking = true;
        lock = new Object();

        stopTracking = false;

        cropX = 0;
        cropY = 0;
        cropWidth = 0;
        cropHeight = 0;
        deflateRatio = 1;
        cameraWidth = 0;
        cameraHeight = 0;
        cropFrame = null;
        cropDefalteFrame = null;
        finalFrame = null;

        inputPool = new ByteArrayPool();
        outputPool = new ByteArrayPool();
    }


    /**
     * The rectangle is in pixels of a cWidth x cHeight NV21 camera image; the crop buffers are
     * sized from these values on the first cropTrackFrame call and reused afterwards.
     */
    public void setCropParam(int x, int y, int width, int height, int ratio, int cWidth, int cHeight) {
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
        deflateRatio = ratio;
        cameraWidth = cWidth;
        cameraHeight = cHeight;
    }

    /**
     * Called once per camera frame; the pools are sized from the frame length before a buffer is
     * taken.
     */
    public void prepare(byte[] content) {
        ByteArrayPool inPool = inputPool;
        ByteArrayPool outPool = outputPool;
        if (inPool != null) {
            inPool.initOnce(content.length);
        }
        if (outPool != null) {
            outPool.initOnce(content.length);
        }
        // If the worker has fallen behind, all queued frames are dropped so it only sees the
        // newest one; after the add below the queue holds at most two frames.
        if (inputQueue.size() > 1) {
            ArLog.d(TAG, "run: drop frame " + dropFrame + ", " + inputQueue.size() + ", " + outputQueue.size());
            dropFrame += inputQueue.size();
            inputQueue.clear();
        }
        // After clear() the pools are null, so incoming frames are no longer queued but the worker
        // is still notified.
        if (inPool != null) {
            byte[] frame = inPool.next();
            if (frame != null) {
                System.arraycopy(content, 0,   frame, 0,   content.length);
                inputQueue.add(frame);
            }
        }
        // The notify runs under the same lock as run()'s isEmpty check, so a frame added between
        // the worker's poll and its wait still wakes it.
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Returns false while no crop size is set, which makes run() skip the service calls; otherwise
     * finalFrame holds the cropped, and possibly downsampled, image.
     */
    public boolean cropTrackFrame(byte[] content) {
        boolean res = true;
        ArLog.d(TAG, "cropTrackFrame: " + cropX + ", " + cropY + ", " + cropWidth + ", " +cropHeight);
        // A zero width or height means cropping is not set up.
        if (cropWidth == 0 || cropHeight == 0) {
            return false;
        }

        if (cropFrame == null) {
            // NV21 uses 1.5 bytes per pixel, e.g. a 640x480 crop needs 460800 bytes, and ratio 2
            // gives 460800 / 4 = 115200 bytes for the downsampled copy.
            cropFrame = new byte[cropWidth * cropHeight * 3 / 2];
            if (deflateRatio > 1 && cropDefalteFrame == null) {
                cropDefalteFrame = new byte[cropWidth * cropHeight * 3 / 2 / (deflateRatio * deflateRatio)];
                finalFrame = cropDefalteFrame;
            } else {
                finalFrame = cropFrame;
            }
        }
        cutYuvNV21(content, cropX, cropY, cropWidth, cropHeight, cameraWidth, cameraHeight);
        if (cropDefalteFrame != null) {
            ArLog.d(TAG, "cropTrackFrame: deflate");
            deflateNV21(cropWidth, cropHeight, deflateRatio);
        }
        return res;
    }

    /**
     * Copies targetH luma rows of targetW bytes, starting at (xStart, yStart), into cropFrame. It
     * then copies the matching chroma rows, which begin at srcW * srcH, into cropFrame after the
     * targetW * targetH luma bytes.
     */
    private void cutYuvNV21(byte[] yuvData, int xStart, int yStart, int targetW, int targetH, int srcW, int srcH) {
        int yIndex = 0;
        for (int i = yStart; i < targetH + yStart; i++) {
            System.arraycopy(yuvData, srcW * i + xStart, cropFrame, targetW * yIndex, targetW);
            yIndex++;
        }
        int uvIndex = 0;
        // yuv中UV部分起始的纵坐标
        int uvStartIndex = yStart / 2;
        int absTargetH = targetH + yStart;
        int absUVTargetH = absTargetH / 2;
        // Each chroma row covers two luma rows, e.g. yStart 100 and targetH 200 copy chroma rows
        // 50 to 149, 100 rows in all; the rows hold interleaved V/U pairs, so an even xStart keeps
        // each pair together.
        for (int i = uvStartIndex; i < absUVTargetH; i++) {
            System.arraycopy(yuvData, srcW * srcH + (xStart + i * srcW), cropFrame, targetW * targetH + (uvIndex * targetW), targetW);
            uvIndex++;

        }
    }

    /**
     * Downsamples cropFrame into cropDefalteFrame by keeping the pixel at every ratio-th row and
     * column, for luma first and then for chroma.
     */
    private boolean deflateNV21(int width, int height, int ratio) {
        boolean res = true;
        if (cropFrame == null || cropDefalteFrame == null) {
            return false;
        }
        int i = 0;
        for (int row = 0; row < height; row += ratio) {
            for (int col = 0; col < width; col += ratio) {
                cropDefalteFrame[i++] = cropFrame[row * width + col];
            }
        }

        // The guard keeps writes within the downsampled size, e.g. 640x480 at ratio 2: 320*240 =
        // 76800 luma bytes plus 120 rows * 160 pairs * 2 = 38400 chroma bytes, total 115200.
        int total = width / ratio * height / ratio * 3 / 2;
        for (int row = 0; row < height / 2; row += ratio) {
            // Chroma bytes come in V/U pairs that each span two pixels, so skipping ratio pairs
            // means stepping 2 * ratio bytes, and both bytes of a pair are copied.
            for (int col = 0; col < width; col += ratio << 1) {

                if (i < total) {
                    cropDefalteFrame[i++] = cropFrame[width * height + (row * width) + col];
                    cropDefalteFrame[i++] = cropFrame[width * height + (row * width) + col + 1];
                }

            }
        }
        return res;
    }


    /**
     * Returns null when no processed frame is waiting.
     */
    public Frame getFrame() {
        return outputQueue.poll();
    }

    /**
     * Stops feeding frames to tracking; run() still publishes Frames with whatever results the
     * service reports.
     */
    public void pause() {
        stopTracking = true;
    }

    @Override
    public void run() {
        try {
            while (true) {
                byte[] yuvData = inputQueue.poll();

                if (yuvData == null) {
                    synchronized (lock) {
                        // Re-checked under the lock because prepare() may have added a frame after
                        // the poll above returned null.
                        if (inputQueue.isEmpty()) {
                            lock.wait();
                        }
                    }
                } else {
                    // The interrupt is only checked when a frame arrives; while idle, wait()
                    // throws InterruptedException instead, and both paths reach clear().
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                    // The Frame keeps this copy, while cropping writes into the separate crop
                    // buffers.
                    byte[] nextFrame = outputPool.next();
                    System.arraycopy(yuvData, 0, nextFrame, 0, yuvData.length);
                    if (!stopTracking) {
                        serviceControl.setTrackFrameParam();
                        if (cropTrackFrame(nextFrame)) {
                            serviceControl.addCameraFrame(finalFrame);
                            serviceControl.doTrackingWork(enableARTracking);
                        }
                    }

                    int width = serviceControl.getCameraWidth();
                    int height = serviceControl.getCameraHeight();

                    TrackResult[] tracks = serviceControl.getTrackResult();
                    Track3DResult[] track3DS = serviceControl.get3DTrackResult();
                    DetectedObject detectedObject = null;
                    // AIR detection runs only while tracking is active and the service reports no
                    // 2D tracks, and only once a crop buffer exists.
                    if (stopTracking || tracks != null) {
                        enableARTracking = true;
                    } else if (finalFrame != null) {
                        // Detection gets a clone because finalFrame is overwritten by the next
                        // frame.
                        detectedObject = serviceControl.detectAirService(finalFrame.clone());

                        // With no object found, any pending AIR recognition result is handed back
                        // to the service together with its frame, and the results are cleared so
                        // each one is handed over only once.
                        if (detectedObject == null) {
                            AIRRecognizeResult[] results = serviceControl.getAIRRecognizeResult();
                            byte[] resultFrame = serviceControl.getAIRRecognizeFrame();
                            if (results != null && results.length != 0 && resultFrame != null) {
                                serviceControl.setAIRDetectObject(results[0], resultFrame);
                                serviceControl.clearAIRRecognizeResults();
                            }
                            enableARTracking = true;
                        } else {
                            enableARTracking = false;
                        }
                    } else {
                        enableARTracking = true;
                    }

                    Frame frame = new Frame();
                    frame.setFrameData(nextFrame, width, height, tracks, track3DS, detectedObject);
                    // Like the input side, a backlog of more than one unread Frame is discarded so
                    // getFrame() returns recent data.
                    if (outputQueue.size() > 1) {
                        ArLog.d(TAG, "run: output drop");
                        outputQueue.clear();
                    }
                    outputQueue.add(frame);
                }
            }
        } catch (InterruptedException e) {
            clear();
        } finally {
            ArLog.d("Tracking thread " + Thread.currentThread().getId() + " interrupted");
            // Clear the interrupted flag of the current thread
            Thread.interrupted();
        }
    }


    /**
     * Empties both queues and destroys the pools; setting the pools to null is what makes
     * prepare() stop queueing frames.
     */
    public void clear() {
        inputQueue.clear();
        outputQueue.clear();
        if (inputPool != null) {
            inputPool.destroy();
            inputPool = null;
        }
        if (outputPool != null) {
            outputPool.destroy();
            outputPool = null;
        }

        ArLog.d(TAG, "clear: ok");
    }




}
