/*
 * Buffers log strings in memory and writes them to a .tlog file as encrypted blocks, each prefixed
 * with its length, after a five-byte header. init() opens or creates the file and starts a
 * "tlog_write" HandlerThread. writeLog() posts each string to that thread, where write(String)
 * fills mByteBuffer and, on overflow, encrypts and hands blocks to write(byte[]). write(byte[])
 * rolls to a new file at the daily deadline (ONEFILE) or when the size limit is reached, then
 * appends. flushBuffer(), close() and renameFile() work on the same buffer, channel and file
 * fields from the caller's thread.
 */
package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogMonitor;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.collect.LogFileUploadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 日志存储管理
 */
public class LogFileManager {

    // 日志文件大小，未设置时从配置中读取
    private static long FILE_SIZE = -1;
    /**
     * Capacity of the plaintext buffer in bytes; static, so the smaller non-main-process value set
     * in init applies to every instance in that process.
     */
    private static int BUFFER_SIZE = 50 * 1024;

    /**
     * The channel and the "rwd" RandomAccessFile are always opened together and replaced together
     * when the file rolls; "rwd" makes each content write reach the storage device synchronously.
     */
    private FileChannel mFileChannel;
    private RandomAccessFile mRandomAccessFile;

    private String mFileName = null;
    private File mFile;

    /**
     * Set only by a successful init(); writeLog drops messages while it is null.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * Plaintext not yet written; its position is the count of pending bytes and rewind() discards
     * them by resetting that position to 0.
     */
    private ByteBuffer mByteBuffer;

    /**
     * Only stores the path; nothing is opened until init() succeeds.
     */
    protected LogFileManager(String fileName) {
        mFileName = fileName;
    }

    /**
     * Static, so it changes the rollover limit for every instance; a value of 0 or less makes the
     * next init() read the limit from configuration instead.
     */
    public static void setLogFileSize(long fileSize) {
        FILE_SIZE = fileSize;
    }

    /**
     * Returns false, with no writer thread started, when the name is empty, no positive size limit
     * is found, the file cannot be created, or an IOException occurs.
     */
    protected boolean init() {

        if (TextUtils.isEmpty(mFileName)) {
            return false;
        }
        try {
            // A configured limit still at 0 or below after this lookup aborts init, because the
            // rollover check in write(byte[]) compares against it.
            if (FILE_SIZE <= 0) {
                FILE_SIZE = TLogUtils.getLogFileLength(TLogInitializer.getContext());
            }

            if (FILE_SIZE <= 0) {
                return false;
            }

            if (TLogInitializer.mIsMainProcess) {
                mByteBuffer = ByteBuffer.allocate(BUFFER_SIZE);
            } else {

                // 50 * 1024 / 5 = 10240 bytes, so other processes buffer a fifth of the main
                // process's 51200.
                BUFFER_SIZE = 50 * 1024 / 5;
                mByteBuffer = ByteBuffer.allocate(BUFFER_SIZE);
            }

            boolean isCreate = false;

            // 判断文件是否存在，判断是否写入正确的头文件
            mFile = new File(mFileName);
            // An existing file is reused only if its header matches: bytes 0-3 equal MAGIC_NUMBER
            // and byte 4 equals 5; anything else makes it be deleted and recreated.
            if (mFile.exists()) {

                FileInputStream in = new FileInputStream(mFile);
                BufferedInputStream bufferIn = new BufferedInputStream(in);
                byte buf[] = new byte[5]; // 头文件为5个字节
                bufferIn.read(buf);
                // 判断头文件是否正确：前四个字节为魔法字，第五个字节为版本号
                for (int j = 0; j < 5; j++) {
                    if (j < 4) {
                        if (TLogConstant.MAGIC_NUMBER[j] != buf[j]) {
                            isCreate = true;
                            break;
                        }
                    } else {
                        // No break here since this is the last byte checked.
                        if (buf[j] != 0x5) {
                            isCreate = true;
                        }
                    }
                }
                bufferIn.close();
                in.close();

                // The recreated file is empty, so the header goes at position 0 and later writes
                // follow it.
                if (isCreate) {
                    mFile.delete(); // 删除旧文件
                    if (!createFile(mFile)) {
                        return false;
                    }

                    mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                    mFileChannel = mRandomAccessFile.getChannel();
                    setFileHeader(mFileChannel);
                } else {
                    mRandomAccessFile = new RandomAccessFile(mFile, "rwd");

                    mFileChannel = mRandomAccessFile.getChannel();
                    // Appending after the existing content keeps earlier blocks intact.
                    mFileChannel.position(mRandomAccessFile.length()); // 定位到文件的末尾
                }
            } else {

                // A brand-new file gets a header, and checkFile is given the name prefix.
                if (!createFile(mFile)) {
                    return false;
                }
                String fileName = null;
                if (!TextUtils.isEmpty((fileName = mFile.getName()))) {
                    TLogUtils.checkFile(TLogUtils.getPrefixName(fileName));
                }

                mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                mFileChannel = mRandomAccessFile.getChannel();
                setFileHeader(mFileChannel);
            }
            // The key includes the process name, so each process records its own current file.
            if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
                // 处理更多文件存储时，记录当前写入的文件名
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
                SharedPreferences.Editor editor = sp.edit();
                if (mFile != null) {
                    editor.putString("tlog_current_file_name"
                            + TLogUtils.getProcessName(TLogInitializer.getContext()), mFile.getAbsolutePath());
                    editor.apply();
                }
            }

            // 启动子线程
            mHandlerThread = new HandlerThread("tlog_write");
            mHandlerThread.start();
            // Messages with what == 1 carry the log string; all file writes from writeLog run one
            // at a time on this thread.
            mHandler = new Handler(mHandlerThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {

                    if (msg.what == 1) {
                        String msgStr = (String) msg.obj;
                        write(msgStr);
                    }
                }
            };

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates missing parent directories first; returns false if they cannot be made,
     * createNewFile throws, or createNewFile returns false because the file already exists.
     */
    private boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        boolean isSuccess = true;
        File dir = file.getParentFile();
        if (!dir.exists()) { // 目录不存在，则立即创建
            isSuccess = dir.mkdirs();
        }
        if (isSuccess) {
            try {
                isSuccess &= file.createNewFile();
                TLogMonitor.fileCreatSuccessMonitor("tlog_monitor_module", "file_create_successed", "");
            } catch (IOException e) {
                TLogMonitor.fileCreateFailedMonitor("tlog_monitor_module", "file_create_failed",
                        file.getAbsolutePath(), e.getMessage());
                isSuccess = false;
                e.printStackTrace();
            }
        } else {
            TLogMonitor.fileCreateFailedMonitor("tlog_monitor_module", "file_create_failed",
                    file.getAbsolutePath(), "Directory create failed");
        }
        return isSuccess;
    }

    /**
     * Does nothing before a successful init() or once the writer thread has stopped; the string is
     * queued, not written, when this returns.
     */
    public void writeLog(String msg) {
        if (mHandler != null && mHandler.getLooper().getThread().isAlive()) {
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Accumulates plaintext and only emits encrypted blocks when the next string would overflow
     * the buffer. Example with BUFFER_SIZE 10240 and 9000 bytes pending: a 2000-byte string gives
     * 11000 > 10240, so the 9000 bytes become one block and the 2000 bytes start the buffer again;
     * a 12000-byte string would instead be written as its own block.
     */
    private void write(String msg) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Encoded with the platform default charset.
        byte[] byteCache = msg.getBytes();
        // Without a controller nothing can be encrypted, so the string is dropped and the buffer
        // left untouched.
        if (TLogInitializer.getTLogControler() == null) {
            return;
        }

        // A sum exactly equal to BUFFER_SIZE still fits and goes to the plain put below.
        if ((mByteBuffer.position() + byteCache.length) > BUFFER_SIZE) {
            byte[] array = new byte[mByteBuffer.position()];
            byte[] indexArray = mByteBuffer.array();
            System.arraycopy(indexArray, 0, array, 0, mByteBuffer.position());
            byte[] result = TLogInitializer.getTLogControler().ecrypted(array);// 加密操作
            if (result != null) {

                // Block layout is the encoded ciphertext length followed by the ciphertext,
                // matching what flushBuffer writes.
                byte[] lengthByte = TLogUtils.intToByteArray(result.length);
                byte[] contentBytes = new byte[lengthByte.length + result.length];

                for (int i = 0; i < lengthByte.length; i++) {
                    contentBytes[i] = lengthByte[i];
                }

                for (int i = 0; i < result.length; i++) {
                    contentBytes[(i + lengthByte.length)] = result[i];
                }

                write(contentBytes);
            } else {
                // If encryption fails the pending plaintext is still discarded by the rewind
                // below.
                if (TLogInitializer.isDebugable()) {
                    Log.e("TLog.LogFileManager", "日志加密失败");
                }
            }

            // The buffer is emptied whether or not the block was written.
            mByteBuffer.rewind();

            // With the buffer now empty this is true only when the string alone is larger than
            // BUFFER_SIZE, so it bypasses the buffer as its own block.
            if ((mByteBuffer.position() + byteCache.length) > BUFFER_SIZE) {

                result = TLogInitializer.getTLogControler().ecrypted(byteCache);// 加密操作
                if (result != null) {

                    byte[] lengthByte = TLogUtils.intToByteArray(result.length);
                    byte[] contentBytes = new byte[lengthByte.length + result.length];

                    for (int i = 0; i < lengthByte.length; i++) {
                        contentBytes[i] = lengthByte[i];
                    }

                    for (int i = 0; i < result.length; i++) {
                        contentBytes[(i + lengthByte.length)] = result[i];
                    }

                    write(contentBytes);
                } else {
                    if (TLogInitializer.isDebugable()) {
                        Log.e("TLog.LogFileManager", "日志加密失败");
                    }
                }
            } else {
                try {
                    mByteBuffer.put(byteCache);
                } catch (BufferOverflowException e) {
                }

            }
        } else {
            // Kept outside the try so the log line can report the position at the failed put.
            long position = 0;
            try {
                position = mByteBuffer.position();
                mByteBuffer.put(byteCache);
            } catch (BufferOverflowException e) {
                e.printStackTrace();
                Log.e("TLog.LogFileManager", "position is : " + position + "  and contentBytes.length is "
                        + byteCache.length);
            }
        }
    }

    // 写入文件
    private void write(byte[] contentBytes) {

        if (contentBytes == null) {
            return;
        }
        try {
            if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.ONEFILE) { // 判断存储策略
                long curElapt = System.currentTimeMillis();
                // The deadline comes from TLogInitializer and is compared with wall-clock
                // milliseconds.
                if (TLogInitializer.getDeadlineTime() < curElapt) {

                    // 已经超过死亡时间「相当于零点时刻」，需要创建新的文件
                    mFileChannel.close();
                    mRandomAccessFile.close();

                    String oldFileName = TLogUtils.getPrefixName(mFile.getName());
                    String newFileName = TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(), oldFileName);
                    // An empty name returns with the old channel already closed.
                    if (TextUtils.isEmpty(newFileName)) {
                        return;
                    }
                    mFile = new File(newFileName);

                    // A file for the new day that already exists is appended to rather than given
                    // a second header.
                    if (!mFile.exists()) {

                        if (!createFile(mFile)) {
                            return;
                        }

                        TLogUtils.checkFile(oldFileName);

                        mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                        mFileChannel = mRandomAccessFile.getChannel();
                        setFileHeader(mFileChannel);
                    } else {
                        mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                        mFileChannel = mRandomAccessFile.getChannel();
                        mFileChannel.position(mRandomAccessFile.length());
                    }

                    // The deadline is renewed once the new day's file is open.
                    TLogInitializer.setDeadlineTime(TLogUtils.getTimesnight());
                }
            }

            // 判断当前文件是否到达设置的最大值
            if (mFile != null && mFile.length() >= FILE_SIZE) {

                mFileChannel.close();
                mRandomAccessFile.close();

                // 如果存储策略为ONEFILE时，删除文件
                if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.ONEFILE) {
                    mFile.delete();
                }

                String oldFileName = TLogUtils.getPrefixName(mFile.getName());
                String newFileName = TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(), oldFileName);
                if (TLogInitializer.isDebugable()) {
                    Log.i("TLog.LogFileManager", "Create new File and the new file name is : " + newFileName);
                }
                if (TextUtils.isEmpty(newFileName)) {
                    return;
                }
                mFile = new File(newFileName);

                // If the derived name already exists createFile returns false and this block is
                // dropped.
                if (!createFile(mFile)) {
                    return;
                }

                TLogUtils.checkFile(oldFileName);

                mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                mFileChannel = mRandomAccessFile.getChannel();
                setFileHeader(mFileChannel);

                if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
                    // 处理更多文件存储时，记录当前写入的文件名
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
                    SharedPreferences.Editor editor = sp.edit();
                    if (mFile != null) {
                        editor.putString("tlog_current_file_name"
                                + TLogUtils.getProcessName(TLogInitializer.getContext()), mFile.getAbsolutePath());
                        editor.apply();
                    }
                }

                // The block goes into the fresh file and the method returns here, skipping the
                // common write path below.
                int contentLength = contentBytes.length;
                long position = mFileChannel.position();
                // On a short write the partial bytes are cut off and the write retried once from
                // the same position.
                if (contentLength != mFileChannel.write(ByteBuffer.wrap(contentBytes))) { // 写入内容

                    mFileChannel.truncate(position); // 清除掉文件中错误的内容
                    int writeLength = mFileChannel.write(ByteBuffer.wrap(contentBytes));
                    if (contentLength != writeLength) {
                        mFileChannel.truncate(position); // 清除掉文件中错误的内容
                        TLogMonitor
                                .writeFailedMonitor("tlog_monitor_module", "write_failed", "1",
                                        "dataLength = " + contentLength + "  writeLength = " + writeLength);
                        return;
                    } else {
                        TLogMonitor.writeSuccessMonitor("tlog_monitor_module", "write_sucessed", "");
                    }
                } else {
                    TLogMonitor.writeSuccessMonitor("tlog_monitor_module", "write_sucessed", "");
                }

                return;
            } else if (!mFile.exists() && !mFileChannel.isOpen()) {// 判断文件是否存在，如果不存在则新建文件

                String oldFileName = TLogUtils.getPrefixName(mFile.getName());
                String newFileName = TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(), oldFileName);
                if (TextUtils.isEmpty(newFileName)) {
                    return;
                }
                mFile = new File(newFileName);

                if (!createFile(mFile)) {
                    return;
                }

                TLogUtils.checkFile(oldFileName);

                mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                mFileChannel = mRandomAccessFile.getChannel();
                setFileHeader(mFileChannel);
            }

            int contentLength = contentBytes.length;
            long position = mFileChannel.position();
            int writeLength = mFileChannel.write(ByteBuffer.wrap(contentBytes));
            if (contentLength != writeLength) { // 写入内容

                // Truncating back to the starting position keeps the file a clean sequence of
                // whole blocks.
                mFileChannel.truncate(position); // 清除掉文件中错误的内容
                TLogMonitor.writeFailedMonitor("tlog_monitor_module", "write_failed", "1",
                        "dataLength = " + contentLength + "  writeLength = " + writeLength);
                return;
            } else {
                TLogMonitor.writeSuccessMonitor("tlog_monitor_module", "write_sucessed", "");
            }

        } catch (IOException e) {
            TLogMonitor.writeFailedMonitor("tlog_monitor_module", "write_failed", "2", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Closes the channel and file if still open when the object is collected; errors are only
     * printed.
     */
    @Override
    protected void finalize() {
        try {

            if (mFileChannel != null) {
                mFileChannel.close();
            }

            if (mRandomAccessFile != null) {
                mRandomAccessFile.close();
            }
            super.finalize();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread, not on tlog_write, and uses the same buffer and channel as
     * write(String). Returns true only after writing and syncing a block; an empty buffer, a
     * missing channel or controller, failed encryption, or any exception gives false.
     */
    public boolean flushBuffer() {

        try {

            if (mFileChannel != null) {
                if (TLogInitializer.getTLogControler() != null) {

                    if (TLogInitializer.isDebugable()) {
                        Log.i("TLog.LogFileManager",
                                "flushBuffer and the length of bytebuffer is : " + mByteBuffer.position());
                    }

                    if (mByteBuffer.position() > 0) {
                        byte[] array = new byte[mByteBuffer.position()];
                        System.arraycopy(mByteBuffer.array(), 0, array, 0, mByteBuffer.position());

                        byte[] result = TLogInitializer.getTLogControler().ecrypted(array);// 加密操作
                        if (result != null) {

                            byte[] total = TLogUtils.intToByteArray(result.length);

                            // Length and ciphertext are written as two calls, giving the same
                            // layout as write(String) but without the rollover and retry logic of
                            // write(byte[]).
                            mFileChannel.write(ByteBuffer.wrap(total));

                            mFileChannel.write(ByteBuffer.wrap(result));

                            // Forces content and metadata to storage before the buffer is cleared.
                            mFileChannel.force(true);

                            mByteBuffer.rewind();

                            return true;

                        } else {
                            // On encryption failure the buffer is not rewound, so its content
                            // stays pending.
                            if (TLogInitializer.isDebugable()) {
                                Log.i("TLog.LogFileManager", "日志加密失败");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Flushes pending plaintext before closing; the writer thread keeps running.
     */
    public void close() {
        try {
            if (mFileChannel != null) {
                flushBuffer();
                mFileChannel.close();
            }

            if (mRandomAccessFile != null) {
                mRandomAccessFile.close();
            }
        } catch (IOException e) {
            Log.i("TLog.LogFileManager", "Close the outputStream failed!");
        }
    }

    /**
     * Renames the current file to prefix_<millis>.tlog in the same directory, e.g. "app.tlog"
     * becomes "app_1700000000000.tlog", then continues logging into a fresh file under the
     * original name. The name must contain ".tlog".
     */
    public void renameFile() {

        String filePath = mFile.getParent();
        String fileName = mFile.getName();
        String prefix = fileName.substring(0, fileName.lastIndexOf(".tlog"));
        String postfix = prefix + "_" + System.currentTimeMillis() + ".tlog";
        String newFilePath = filePath + File.separator + postfix;

        File newFile = new File(newFilePath);

        // 文件重命名
        boolean isRenameSuccessed = mFile.renameTo(newFile);

        try {
            // Closing after the rename lets flushBuffer write pending data through the still-open
            // channel, which on Android's file system stays attached to the renamed file.
            close();
            // A missing original path means the rename succeeded, so a new file with a header is
            // started and the upload module is told the renamed path.
            if (!mFile.exists()) {

                createFile(mFile);

                TLogUtils.checkFile(TLogUtils.getPrefixName(mFile.getName()));

                mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                mFileChannel = mRandomAccessFile.getChannel();

                // Anything still buffered here was not flushed (for example, encryption failed)
                // and is discarded so the new file starts clean.
                if (mByteBuffer.position() != 0) {
                    mByteBuffer.rewind();
                }
                setFileHeader(mFileChannel);

                // 文件旋转，通知上传模块
                LogFileUploadManager.getInstances(TLogInitializer.getContext())
                        .renameFileNotification(isRenameSuccessed, newFilePath);
            } else {
                // If the original file is still present the rename failed; writing resumes at its
                // end and no notification is sent.
                mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                mFileChannel = mRandomAccessFile.getChannel();
                mFileChannel.position(mRandomAccessFile.length());
            }

        } catch (IOException e) {
            e.printStackTrace();

            // 文件旋转，通知上传模块
            LogFileUploadManager.getInstances(TLogInitializer.getContext()).renameFileNotification(false,
                    mFile.getAbsolutePath());
            return;
        }
    }

    /**
     * Writes TLogUtils.createFileHeader() at offset 0 and syncs it; callers use it only on newly
     * created, empty files so later writes follow the header. A short write is reported and
     * retried once without checking; exceptions are only printed.
     */
    private void setFileHeader(FileChannel mFileChannel) {
        byte[] headerBytes = TLogUtils.createFileHeader();
        try {
            mFileChannel.position(0);
            int writeHeaderLength;
            if (headerBytes.length == (writeHeaderLength = mFileChannel.write(ByteBuffer.wrap(headerBytes)))) {
                TLogMonitor.writeSuccessMonitor("tlog_monitor_module", "write_sucessed", "");
                mFileChannel.force(true);
            } else {
                TLogMonitor.writeFailedMonitor("tlog_monitor_module", "write_failed", "3", "header = "
                        + headerBytes.length + "  result = " + writeHeaderLength);
                mFileChannel.position(0);
                mFileChannel.write(ByteBuffer.wrap(headerBytes)); // 重新写入头文件
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
