/*
 * Records mono 16-bit microphone audio at 11025 Hz on a background task, writing raw PCM to one
 * file. When an MP3 path is given, it also feeds each read through a ring buffer to an encoder
 * thread that writes the MP3. startRecorder opens the file, sets up the AudioRecord and encoder,
 * then reads in a loop while isRecording is set. stopRecord clears that flag, checks the minimum
 * length and waits on a latch until the worker has stopped the encoder and closed the files, then
 * calls onSuccess. Timers on mHandler stop the recording after the maximum time and report
 * progress each period, and any failure deletes both files and reaches the callback through
 * onError.
 */
package com.taobao.selvodor.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.selvodor.mp3.DataEncodeThread;
import com.taobao.selvodor.mp3.PCMFormat;
import com.taobao.selvodor.mp3.RingBuffer;
import com.taobao.selvodor.mp3.SimpleLame;
import com.taobao.android.task.Coordinator;
import com.taobao.android.task.Priority;
import com.taobao.diandian.util.TaoLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class AudioRecorder {

    private static final String TAG = AudioRecorder.class.getSimpleName();

    /**
     * Volatile because stopRecord clears it on another thread while the worker's read loop polls
     * it.
     */
    private volatile boolean isRecording = false;
    /**
     * Holds the start time in milliseconds, not a length; stopRecord and the progress timer
     * subtract it from the current time.
     */
    private long mDuration = 0;

    private File audioFile;
    private File mp3File;

    private int bufferSize;

    private int samplingRate = DEFAULT_SAMPLING_RATE;
    /**
     * Sampling rate in Hz; nothing in this class changes samplingRate from it.
     */
    public static final int DEFAULT_SAMPLING_RATE = 11025;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private PCMFormat audioFormat = PCMFormat.PCM_16BIT;

    private String audioFilePath;
    private String mp3FilePath;

    private AudioRecord audioRecord;
    private DataEncodeThread encodeThread;
    private RingBuffer ringBuffer;

    /**
     * Holds one read of PCM, bufferSize bytes, sized in initAudioRecorder.
     */
    private byte[] buffer;

    private OutputStream os = null;
    private BufferedOutputStream bos = null;
    private DataOutputStream dos = null;

    /**
     * Counted down by the worker once the recorder and encoder are stopped and the files closed;
     * stopRecord waits on it before reporting success.
     */
    private CountDownLatch mWorkerDone;

    /**
     * Frames between encoder position notifications; the read buffer is rounded up to a whole
     * multiple of it.
     */
    private static final int FRAME_COUNT = 160;

    /**
     * Passed to SimpleLame.init along with the sampling rate.
     */
    private static final int BIT_RATE = 32;

    private final long mMaxRecordTime;
    private final long mMinRecordTime;

    /**
     * May be null; every use checks it first.
     */
    private final Callback mCallback;

    /**
     * Milliseconds between onProgress calls.
     */
    private final long mPeriodTime;

    static
    {
        // Loads the native encoder library when the class is first initialized; without it the
        // class cannot be used.
        System.loadLibrary("mp3lame");
    }

    /**
     * Times are in milliseconds, used as Handler delays and compared with currentTimeMillis
     * differences; a null or empty mp3FilePath records PCM only.
     */
    public AudioRecorder(Callback callback,long maxRecordTime,long minRecordTime,long period,String audioFilePath, String mp3FilePath) {
        this.mCallback = callback;
        this.mMaxRecordTime = maxRecordTime;
        this.mMinRecordTime = minRecordTime;
        this.mPeriodTime = period;
        this.audioFilePath = audioFilePath;
        this.mp3FilePath = mp3FilePath;

    }

    public interface Callback {
        int ERROR_CODE_CREATE_AUDIO_FILE_FAIL = 1;
        int ERROR_CODE_DELETE_AUDIO_FILE_FAIL = 2;

        int ERROR_CODE_AUDIO_FILE_NOT_FOUND = 3;
        int ERROR_CODE_AUDIO_RECORD_INIT_FAIL = 4;
        int ERROR_CODE_AUDIO_RECORD_IO_FAIL = 5;
        int ERROR_CODE_MP3_ENCODE_FAIL = 6;
        int ERROR_CODE_AUDIO_RECORD_TOO_SHORT = 7;
        int ERROR_CODE_AUDIO_RECORD_PERMISSION_FAIL = 8;

        /**
         * Called on the thread that called stopRecord, with the PCM file's path and the elapsed
         * recording time in milliseconds.
         */
        void onSuccess(String filePath, int min);

        void onError(int errorCode, String errorMsg);

        /**
         * Elapsed milliseconds since recording began, delivered on mHandler's thread.
         */
        void onProgress(int elapsed);
    }


    public void startRecorder() {
        // A fresh latch for each start, so stopRecord waits only for this run's worker.
        mWorkerDone = new CountDownLatch(1);
        Coordinator.postTask(new Coordinator.TaggedRunnable("AudioRecorder") {
            @Override
            public void run() {
                audioFile = new File(audioFilePath);
                // Any earlier recording at this path is replaced.
                if (audioFile.exists()) {
                    audioFile.delete();
                }

                try {
                    if (!audioFile.getParentFile().exists()) {
                        audioFile.getParentFile().mkdirs();
                    }
                    audioFile.createNewFile();
                } catch (IOException e) {
                    onError(Callback.ERROR_CODE_CREATE_AUDIO_FILE_FAIL, "create audio file failed:" + audioFile.getAbsolutePath());
                    return;
                }
                try {
                    os = new FileOutputStream(audioFile);
                    bos = new BufferedOutputStream(os);
                    dos = new DataOutputStream(bos);
                } catch (FileNotFoundException e) {
                    onError(Callback.ERROR_CODE_AUDIO_FILE_NOT_FOUND, "audio file not found:" + audioFile.getAbsolutePath());
                    closeIO();
                    return;
                }

                try {
                    // The recorder is nulled at the end of each run, so every start sets up a new
                    // one and, with an MP3 path, a new encoder.
                    if (audioRecord == null) {
                        initAudioRecorder(mp3FilePath);
                    }
                } catch (IOException e) {
                    onError(Callback.ERROR_CODE_AUDIO_RECORD_INIT_FAIL, "init audio recorder failed:" + audioFile.getAbsolutePath());
                    if (audioRecord != null) {
                        audioRecord.release();
                        audioRecord = null;
                    }
                    closeIO();
                    return;
                }catch (IllegalArgumentException e) {
                    onError(Callback.ERROR_CODE_AUDIO_RECORD_PERMISSION_FAIL, "init audio recorder failed:" + audioFile.getAbsolutePath());
                    closeIO();
                    return;
                }

                try {
                    audioRecord.startRecording();
                    // startRecording can return without being in the recording state; that case
                    // goes to the else branch.
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        isRecording = true;
                        mDuration = System.currentTimeMillis();
                        // The timeout stops recording after mMaxRecordTime; mPeriod runs once now
                        // and then reschedules itself.
                        mHandler.postDelayed(mTimeOut,mMaxRecordTime);
                        mHandler.post(mPeriod);
                        int read = 0;
                        // errorCode counts failed reads over the whole recording and is never
                        // reset, so ten failed or empty reads in total, not in a row, end the
                        // recording with an error.
                        int errorCode = 0;
                        // retry budget shared by the whole recording
                        int trycount = 50;
                        while (isRecording) {
                            read = audioRecord.read(buffer, 0, bufferSize);
                            if (read <= 0) {
                                errorCode++;
                                if(errorCode >= 10) {
                                    onError(Callback.ERROR_CODE_AUDIO_RECORD_PERMISSION_FAIL, "audioRecord.getRecordingState():"+audioRecord.getRecordingState());
                                    isRecording = false;
                                    mHandler.removeCallbacks(mTimeOut);
                                    mHandler.removeCallbacks(mPeriod);
                                }
                            } else {
                                int bytes = read;
                                int wroteBytes = 0;
                                if (ringBuffer != null) {
                                    // Retries until the whole read is in the ring buffer, resuming
                                    // at the offset already written. For example, a 1280-byte read
                                    // of which 800 bytes are taken leaves 480 to retry after 50
                                    // ms. Each retry uses one of the shared tries, and once none
                                    // remain, later reads skip the ring buffer.
                                    while (bytes > 0 && trycount > 0) {
                                        int written = ringBuffer.write(buffer, bytes, wroteBytes);
                                        bytes = bytes - written;
                                        wroteBytes = wroteBytes + written;
                                        if (bytes > 0) {
                                            TaoLog.Loge(TAG, "Record write error trycount:" + trycount);
                                            Thread.sleep(50);
                                            trycount--;
                                        }
                                    }
                                }
                                // The PCM file gets every read in full, whether or not the ring
                                // buffer took it.
                                dos.write(buffer, 0, read);
                            }
                        }
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;
                        if (encodeThread != null) {
                            // message 1 tells the encoder thread to finish
                            Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
                            // Joining waits until the encoder thread ends, so the MP3 is complete
                            // before the latch is released.
                            encodeThread.join();
                        }
                    } else {
                        onError(Callback.ERROR_CODE_AUDIO_RECORD_PERMISSION_FAIL, "audioRecord.getRecordingState():"+audioRecord.getRecordingState());
                    }
                } catch (InterruptedException e) {
                    onError(Callback.ERROR_CODE_MP3_ENCODE_FAIL, "audio record io failed:" + mp3FilePath);
                } catch (IOException e) {
                    onError(Callback.ERROR_CODE_AUDIO_RECORD_IO_FAIL, "audio record io failed:" + audioFile.getAbsolutePath());
                } catch (IllegalStateException e) {
                    onError(Callback.ERROR_CODE_AUDIO_RECORD_PERMISSION_FAIL, "audioRecord.getRecordingState():"+audioRecord.getRecordingState());
                } finally {
                    // Still non-null only when an exception left the loop. The recorder is then
                    // stopped and released and the encoder told to finish, without waiting for it.
                    if (audioRecord != null) {
                        isRecording = false;
                        mHandler.removeCallbacks(mTimeOut);
                        mHandler.removeCallbacks(mPeriod);
                        try {
                            // stop throws if the recorder is not in a stoppable state; that is
                            // ignored because it is released next.
                            audioRecord.stop();
                        } catch (IllegalStateException e) {
                        }
                        audioRecord.release();
                        audioRecord = null;
                        if (encodeThread != null) {
                            Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
                        }
                    }
                    closeIO();
                    // Counted down on every path through this try, including errors, so
                    // stopRecord's await can return; the earlier returns never set isRecording, so
                    // stopRecord returns before waiting.
                    mWorkerDone.countDown();
                }
            }
        }, Priority.BG_TOP);
    }

    /**
     * Each close has its own try, so a failure on one stream does not stop the others; null
     * streams are skipped.
     */
    private void closeIO() {
        if (dos != null) {
            try {
                dos.close();
            } catch (IOException e) {
            }
        }
        if (bos != null) {
            try {
                bos.close();
            } catch (IOException e) {
            }
        }
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }

    private void initAudioRecorder(String mp3FilePath) throws IOException, IllegalArgumentException {
        int bytesPerFrame = audioFormat.getBytesPerFrame();
        // The minimum buffer is converted to frames and rounded up to a multiple of FRAME_COUNT.
        // For instance, 1024 bytes at 2 bytes per frame is 512 frames, which rounds up to 640
        // frames, or 1280 bytes.
        int frameSize = AudioRecord.getMinBufferSize(samplingRate, channelConfig, audioFormat.getAudioFormat()) / bytesPerFrame;
        if (frameSize % FRAME_COUNT != 0) {
            frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
            TaoLog.Logd(TAG, "Frame size: " + frameSize);
        }
        bufferSize = frameSize * bytesPerFrame;
        buffer = new byte[bufferSize];

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, samplingRate,
                channelConfig, audioFormat.getAudioFormat(), bufferSize);

        if (!TextUtils.isEmpty(mp3FilePath)) {
            // The ring buffer holds twenty reads of PCM waiting for the encoder.
            ringBuffer = new RingBuffer(20 * bufferSize);
            SimpleLame.init(samplingRate, 1, samplingRate, BIT_RATE);

            mp3File = new File(mp3FilePath);
            // A failure to open this throws FileNotFoundException, an IOException, which
            // startRecorder reports as an init failure.
            FileOutputStream outputStream = new FileOutputStream(mp3File);

            encodeThread = new DataEncodeThread(ringBuffer, outputStream, bufferSize);
            encodeThread.start();

            // The encoder thread is the recorder's position listener, called on its own handler
            // every FRAME_COUNT frames.
            audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
            audioRecord.setPositionNotificationPeriod(FRAME_COUNT);
        }
    }

    /**
     * Timers are cancelled even when not recording, so a pending timeout or tick cannot fire
     * later. Clearing isRecording ends the read loop on the worker thread; success is reported
     * only after the worker has stopped the encoder and closed the files.
     */
    public void stopRecord() {
        mHandler.removeCallbacks(mTimeOut);
        mHandler.removeCallbacks(mPeriod);
        if (!isRecording)
            return;

        isRecording = false;
        // For example, with mMinRecordTime at 1000, a stop 800 ms after start reports the
        // too-short error and deletes the files without waiting for the worker. A stop at 1500 ms
        // waits instead and passes 1500 to onSuccess.
        long timeSegmentValue = System.currentTimeMillis() - mDuration;
        if (timeSegmentValue < mMinRecordTime) {
            onError(Callback.ERROR_CODE_AUDIO_RECORD_TOO_SHORT, "record timeSegmentValue short");
            return;
        }
        if (audioFile == null) {
            onError(Callback.ERROR_CODE_CREATE_AUDIO_FILE_FAIL, "createAudioFile fail");
            return;
        }
        try {
            // Blocks the calling thread until the worker finishes, including the encoder join;
            // when the timeout calls this, mHandler's thread is the one blocked.
            mWorkerDone.await();
        } catch (InterruptedException e) {
            onError(Callback.ERROR_CODE_AUDIO_RECORD_IO_FAIL, "audio record interrupted:" + audioFile.getAbsolutePath());
            return;
        }
        if(mCallback != null){
            mCallback.onSuccess(audioFile.getAbsolutePath(), (int) timeSegmentValue);
        }
    }

    private void deleteFile() {
        // Each file is deleted on its own, so a failure on the PCM file does not skip the MP3.
        if (audioFile != null) {
            try {
                audioFile.delete();
            } catch (Exception e) {
                TaoLog.Loge(TAG, "ErrorCode:" + Callback.ERROR_CODE_DELETE_AUDIO_FILE_FAIL + ", ErrorMsg:" + "delete audio file failed:" + audioFile.getAbsolutePath());
            }
        }

        if (mp3File != null) {
            try {
                mp3File.delete();
            } catch (Exception e) {
                TaoLog.Loge(TAG, "ErrorCode:" + Callback.ERROR_CODE_DELETE_AUDIO_FILE_FAIL + ", ErrorMsg:" + "delete mp3 file failed:" + mp3File.getAbsolutePath());
            }
        }
    }

    private void onError(final int errorCode, final String errorMsg) {
        // After logging, both files are deleted. The callback is then called directly on the main
        // thread, or posted through mHandler from any other thread, so errors from the worker
        // arrive on the thread that built the recorder.
        TaoLog.Loge(TAG, "ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);

        deleteFile();
        if(mCallback != null){
            if(Looper.myLooper() == Looper.getMainLooper()){
                mCallback.onError(errorCode, errorMsg);
            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onError(errorCode, errorMsg);
                    }
                });
            }
        }
    }

    public void clear() {
        // Deletes whichever of the two files has been set; after a success both are left in place
        // until this is called.
        deleteFile();
    }

    private Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            // Runs on mHandler's thread after mMaxRecordTime and ends the recording as a caller's
            // stopRecord would.
            stopRecord();
        }
    };

    private Runnable mPeriod = new Runnable() {
        @Override
        public void run() {
            if(mCallback != null){
                mCallback.onProgress((int)(System.currentTimeMillis() - mDuration));
            }
            // Reschedules itself until stopRecord or a read failure removes it.
            mHandler.postDelayed(this,mPeriodTime);
        }
    };

    /**
     * Bound to the looper of the thread that constructs the recorder, which must have one or the
     * constructor throws; timers and cross-thread error callbacks run there.
     */
    private Handler mHandler = new Handler();

}
