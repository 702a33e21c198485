/*
 * Buffers log entries in memory and persists them only when an entry of type "F" arrives. put
 * lazily runs init, which opens the current day's assist_data file for appending, and then adds
 * the entry to mCacheList. Adding evicts the oldest entries so the cache stays within LOGCOUNT
 * entries and LOGSIZE total length. flushBuffer moves to a new file after the day rolls over and
 * writes each cached entry as a length prefix plus encrypted formatted text; type "D" entries go
 * to separate files through writeToFile instead. It then empties the cache. The single instance
 * shares one list, one output stream and the reusable buffers of formatTLog across all these
 * calls.
 */
package com.taobao.tao.log.profession;

import android.text.TextUtils;

import com.taobao.tao.log.ITLogController;
import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 专业日志先缓存到内存，当遇到关键日志（比如type=="F"）的时候，再将内存中的专业日志写入文件
 */
public class ProfessionLogCache {

    /**
     * Entries waiting for the next flush; flushBuffer empties the list only after a write pass
     * that throws no exception.
     */
    private List<TLogEntity> mCacheList;
    private static ProfessionLogCache INSTANCE = new ProfessionLogCache();
    /**
     * Upper bound on cached entries; tail wraps modulo this value, which is how addTLogEntity
     * detects a full cache.
     */
    private static int LOGCOUNT = 300;// 缓存日志最多条数
    /**
     * Compared against the sum of TLogEntity.length values, not against the formatted or encrypted
     * size.
     */
    private static int LOGSIZE = 300 * 1024;// 300k
    /**
     * Size limit of the assist file, read from TLogUtils in init; flushBuffer deletes and restarts
     * the file once its length reaches this value.
     */
    private static long FILE_SIZE;
    private StringBuilder mBuffer;
    private StringBuilder mFormatBuffer;
    private Formatter mFormatter;
    //文件流对象
    private BufferedOutputStream mBufferedOutputStream;
    private FileOutputStream mOutputStream;
    //文件对象
    private File mFile;
    // 当前缓存的日志大小
    private int mCurrentLogsSize;
    /**
     * Set when tail wraps round to header, meaning LOGCOUNT entries are held; the next add then
     * evicts before inserting.
     */
    private boolean isFull;
    /**
     * Only ever assigned 0 in this class, so the eviction in addTLogEntity always removes list
     * index 0, the oldest entry.
     */
    private int header;// 队头
    private int tail;// 队尾
    private long mEndOfToday;// 明天开始的时间戳，TLog按天分文件存储
    private boolean isInited;// 是否初始化过
    private ProfessionLogCache() {
        mCacheList = new ArrayList<TLogEntity>(LOGCOUNT);
        mBuffer = new StringBuilder(512);
        mFormatBuffer = new StringBuilder(512);
        // The formatter appends its output to mFormatBuffer, so formatTLog has to empty that
        // buffer before each format call.
        mFormatter = new Formatter(mFormatBuffer, Locale.getDefault());
        mCurrentLogsSize = 0;
        isFull = false;
        header = 0;
        tail = 0;
        mEndOfToday = -1;
        isInited = false;
    }

    public static ProfessionLogCache getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the day's assist file once and returns true straight away after the first success. On
     * any exception isInited stays false, so the next put tries again from scratch.
     */
    private boolean init() {
        //初始化文件
        if(isInited) {
            return true;
        }
        try {
            FILE_SIZE = TLogUtils.getLogFileLength(TLogInitializer.getContext());
            // A negative limit is treated as failure: init returns false and put drops the item.
            if(FILE_SIZE < 0) return false;
            String filename = "assist_data_" + TLogUtils.getDate() + ".tlog";
            File path = new File(TLogInitializer.getAssistPath());
            mFile = new File(path, filename);
            if (!path.exists()) {
                path.mkdirs();
            }
            // Only a newly created file gets the file header, so an existing file for the same day
            // is simply appended to; TLogUtils.checkFile is then run on the assist_data files of
            // that directory.
            if (!mFile.exists()) {
                mFile.createNewFile();
                mOutputStream = new FileOutputStream(mFile, true);
                mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
                mBufferedOutputStream.write(TLogUtils.createFileHeader());
                TLogUtils.checkFile(TLogInitializer.getAssistPath(),"assist_data",3);
            } else {
                mOutputStream = new FileOutputStream(mFile, true);
                mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
            }
            // Stores the rollover time that flushBuffer compares with the current time to decide
            // when to start a new dated file.
            mEndOfToday = TLogUtils.getTimesnight();
            isInited = true;
        }  catch (Exception e) {
            e.printStackTrace();
            isInited = false;
        }
        return isInited;
    }
    
    /**
     * 插入专业日志
     * @param item
     */
    public void put(TLogEntity item) {
        // 先初始化
        if(!init()) {
            return;
        }
        if (item != null) {
            addTLogEntity(item);
            // The F entry is cached before flushing, so it is written out together with the
            // entries that preceded it.
            if (item.type.equals("F")) {
                flushBuffer();
            }
        }
    }

    /**
     * 往日志列表添加一条日志 如果已经满了，就插入并替换最老的一条日志
     * 
     * @param tlog
     */
    private void addTLogEntity(TLogEntity tlog) {
        if (tlog == null)
            return;
        try {
            // An entry larger than the whole budget could never fit, even after evicting
            // everything, so it is dropped.
            if (tlog.length > LOGSIZE) {// 内存中放不下
                return;
            }
            // Evicts the oldest entry and retries by recursion until the new one fits. Example:
            // with 307000 of 307200 used and an entry of length 500, entries are removed from
            // index 0 until at least 500 is free. tail is reset to the list size so the next add
            // appends at the end.
            if ((isFull) || (((mCurrentLogsSize + tlog.length) > LOGSIZE))) {
                TLogEntity e = mCacheList.remove(header);
                tail = mCacheList.size();
                mCurrentLogsSize -= e.length;
                isFull = false;
                // 删除头部日志后继续插入
                addTLogEntity(tlog);
            } else {
                mCurrentLogsSize += tlog.length;
                mCacheList.add(tail, tlog);
                // After the 300th add, tail wraps from 299 to 0 and equals header, which marks the
                // cache full. The next add evicts index 0, sets tail to 299, appends and wraps
                // tail to 0 again, so the list stays at 300 entries.
                tail = (tail + 1) % LOGCOUNT;
                if (header == tail) {
                    isFull = true;
                } else {
                    isFull = false;
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 将所有缓冲的日志流写到文件中
     * 
     * @return boolean
     */
    public boolean flushBuffer() {
        try {
            // Nothing is written before init has succeeded at least once; the cache is left intact
            // and false is returned.
            if(!isInited) {
                return false;
            }
            long currtime = System.currentTimeMillis();
            ITLogController tLogController = TLogInitializer.getTLogControler();
            // 判断是否需要切换文件
            if (mEndOfToday < currtime) {// 切换文件
                if (mBufferedOutputStream != null) {
                    mBufferedOutputStream.close();
                    mOutputStream.close();
                }
                String filename = "assist_data_" + TLogUtils.getDate() + ".tlog";
                mFile = new File(TLogInitializer.getAssistPath(), filename);
                mFile.createNewFile();
                mOutputStream = new FileOutputStream(mFile, true);
                mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
                mBufferedOutputStream.write(TLogUtils.createFileHeader());
                TLogUtils.checkFile(TLogInitializer.getAssistPath(),"assist_data",3);
                mEndOfToday = TLogUtils.getTimesnight();
            }
            for (int i = 0; i < mCacheList.size(); i++) {// 将内存中的日志持久化
                // Without a controller no entry can be encrypted; the loop stops, but the cache is
                // still cleared below and true is returned.
                if (tLogController == null) {
                    break;
                }
                
                TLogEntity item = mCacheList.get(i);
                if (item != null) {
                // Each type D entry with content is written to a file of its own by writeToFile
                // instead of to the assist file.
                if(item.type.equals("D")) {
                    if (item.content != null) {
                        writeToFile(item);
                    }
                }else {
                    // 格式化输出字符串
                    String log = formatTLog(item);
                    if (log != null) {
                        // 加密
                        byte[] cryptes = tLogController.ecrypted(log.getBytes());
                        if (cryptes != null) {
                            byte[] length_b = TLogUtils.intToByteArray(cryptes.length);
                            // mFile.length() counts bytes already flushed, which covers every
                            // earlier record because each record is flushed right after writing.
                            // Reaching FILE_SIZE wipes the file and restarts it with only a
                            // header, so that file's earlier records are lost.
                            if (mFile != null && mFile.length() >= FILE_SIZE) {// 文件超过大小
                                
                                mBufferedOutputStream.close();
                                mOutputStream.close();
                                mFile.delete();
                                mFile.createNewFile();
                                mOutputStream = new FileOutputStream(mFile, true);
                                mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
                                mBufferedOutputStream.write(TLogUtils.createFileHeader());
                                TLogUtils.checkFile(TLogInitializer.getAssistPath(),"assist_data",3);
                            }
                            // Each record is the encrypted length from TLogUtils.intToByteArray
                            // followed by the encrypted bytes; a reader needs the prefix to split
                            // the records.
                            mBufferedOutputStream.write(length_b);
                            mBufferedOutputStream.write(cryptes);
                            mBufferedOutputStream.flush();
                        }
                    }
                }
                }

            }
            // 清除缓存
            mCacheList.clear();
            // Counters return to the empty state so the next add starts at index 0.
            mCurrentLogsSize = 0;
            tail = 0;
            header = 0;
            isFull = false;
            return true;
        } catch (Exception e) {

        }
        // Any I/O or encryption exception ends the flush early without clearing the cache, so all
        // entries, including any already written, are written again at the next flush.
        return false;
    }

    /**
     * 清除老的文件
     * @param dataPath
     */
    private void cleanFiles(String dataPath) {
        if(dataPath == null) {
            return;
        }
        File file = new File(dataPath);
        if(!file.exists()) {
            file.mkdirs();
        }
        File[] list = file.listFiles();
        // Creates the directory if it is absent. When it holds ten or more entries, only the one
        // with the oldest modification time is deleted, so each call removes at most one file.
        if(list.length >= 10) {
            int idx = compareByLastModified(list);
            if(idx >= 0 ) {
                File deleteFile = list[idx];
                deleteFile.delete();
            }
         }
        
    }
    
    /**
     * 将单条日志写入单独的文件中，当日志类型为"D"的时候调用这个方法
     * @param tlog 日志对象
     */
    private void writeToFile(TLogEntity tlog) {
        if(tlog == null) {
            return;
        }
        FileOutputStream mOutputStream = null;
        try {
            //保持总文件个数不能超过10个
            File path = new File(TLogInitializer.getExtDataPath());
            cleanFiles(TLogInitializer.getExtDataPath());
            // The name includes the current milliseconds, so each call normally gets a new file;
            // if createNewFile returns false the entry is skipped.
            String filename = "memory_data" + System.currentTimeMillis() + "_"+TLogUtils.getDate() + ".tlog";
            File mff = new File(path, filename);
            if(!mff.createNewFile()) {
                return;
            }
            // This local stream is separate from the field of the same name that serves the assist
            // file, so the assist stream is unaffected.
            mOutputStream = new FileOutputStream(mff);
            BufferedOutputStream mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
            byte []header = TLogUtils.createFileHeader();
            mBufferedOutputStream.write(header);
            String log = formatTLog(tlog);
            byte[] cryptes = log.getBytes();
            // The file is laid out like an assist file: header, then length prefix, then encrypted
            // text; if encryption returns null only the header is written.
            byte [] data = TLogInitializer.getTLogControler().ecrypted(cryptes);
            if(data != null) {
                mBufferedOutputStream.write(TLogUtils.intToByteArray(data.length));
                mBufferedOutputStream.write(data);
                mBufferedOutputStream.flush();
            }
            mBufferedOutputStream.close();
            mOutputStream.close();
        }catch(Exception e) {
            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
            } catch (Exception ignored) {
            }
            
        }
        
    }
    
    /**
     * 获取指定文件夹下修改时间最早的那个文件
     * @param files 所有文件的数组
     * @return 返回小数组下标 如果没找到则返回-1
     */
    private int compareByLastModified(File[] files) {
        if((files != null) && (files.length > 0)) {
            int index = 0;
            File result = files[0];
            long temp = -1;
            // Keeps the index of the smallest lastModified, and only a strictly older file
            // replaces the current pick, so ties keep the earlier index. Example: times 5, 3, 3
            // give index 1.
            for(int i = 1;i < files.length;i++) {
                File f = files[i];
                temp = result.lastModified() - f.lastModified();
                if(temp > 0) {
                    index = i;
                    result = f;
                }
            }
            return index;
        }
        return -1;
    }


    /**
     * 格式化输出字符串
     * 
     * @param item
     * @return String
     */
    private String formatTLog(TLogEntity item) {
        if (item == null) {
            return null;
        }
        try {
            // mBuffer is shared and reused; resetting it here keeps text from the previous entry
            // out of the result.
            mBuffer.setLength(0);
            // Builds level, timestamp, type, clientID,serverID, serialnumber, tag and body with
            // TLogConstant.DELIMITER between them and SEPARATOR at the end; a null level leaves
            // the first field empty.
            if(item.logLevel != null) {
                mBuffer.append(item.logLevel.getName());
            }
            mBuffer.append(TLogConstant.DELIMITER);
            mBuffer.append(item.timestamp);
            mBuffer.append(TLogConstant.DELIMITER);
            mBuffer.append(item.type);
            mBuffer.append(TLogConstant.DELIMITER);
            mBuffer.append(item.clientID);
            mBuffer.append(",");
            mBuffer.append(item.serverID);
            mBuffer.append(TLogConstant.DELIMITER);
            mBuffer.append(item.serialnumber);
            mBuffer.append(TLogConstant.DELIMITER);
            mBuffer.append(item.tag);
            mBuffer.append(TLogConstant.DELIMITER);
            // Without a format string the content values are joined with single spaces, none after
            // the last; null content gives an empty body.
            if (TextUtils.isEmpty(item.format)) {
                for (int i = 0; (item.content != null) && (i < item.content.length); i++) {
                    mBuffer.append(item.content[i]);
                    if (i != item.content.length - 1) {
                        mBuffer.append(" ");
                    }
                }
            } else {
                mFormatBuffer.setLength(0);
                // With a format string the content array is passed as the format arguments; an
                // exception here, such as a mismatched pattern, makes the method return null.
                String target = mFormatter.format(item.format, item.content).toString();
                mBuffer.append(target);
            }
            mBuffer.append(TLogConstant.SEPARATOR);
            // Returns a new String, so later reuse of mBuffer does not change what the caller
            // received.
            return mBuffer.substring(0);
        } catch (Exception e) {

        }
        return null;
    }

}
