/*
 * Helpers for choosing storage locations, naming picture files, and reading, writing, deleting and
 * hashing files. getSavePicPathWithRandomName builds on getSavePicPath, which calls getExternalDir
 * with ALBUM_FILE, and getExternalFile also resolves through getExternalDir. Byte output and MD5
 * hashing close their streams through JKIoUtil.closeSafely, which swallows close errors. Most
 * methods report failure by returning null or false instead of throwing, but the text read and
 * write methods let IOException escape.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.os.Environment;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.briretec.client.uitils.MessageUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public final class JKFileUtil {

    private static final String PIC_FOLDER = "/SelvodorPic"; //图片目录
    private static final String DCIM_FOLDER = "/DCIM"; //拍摄的照片存放的目录
    /**
     * Public DCIM directory
     */
    public static final int ALBUM_FILE = 0x02;
    /**
     * Files in Applications
     */
    public static final int FILES_FILE = 0x03;
    /**
     * Cache files in Applications
     */
    public static final int CACHE_FILE = 0x04;
    /**
     * Selector for the public Movies directory. ALBUM_FILE, FILES_FILE, CACHE_FILE and MOVIES_FILE
     * are the only values getExternalDir recognises.
     */
    public static final int MOVIES_FILE = 0x05;



    /**
     * 向文件写入byte数组
     *
     * @param filePath 待写入的文件路径
     */
    public static boolean writeByteArrayToFile(String filePath, byte[] data) {
        // Converts the path and delegates. Returns true only when the write, flush and close all
        // succeed.
        return writeByteArrayToFile(new File(filePath), data);
    }

    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            // A missing path is a no-op, and the result of delete is discarded.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            if (GlobalConfig.LOG_ENABLED) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a candidate .jpg path under getSavePicPath, named date_number. It creates the folder
     * but not the file, and returns null when there is no save path or the folder cannot be
     * created.
     */
    public static String getSavePicPathWithRandomName(Context context) {
        Random random = new Random();
        String path = getSavePicPath(context);
        if (null == path) {
            return null;
        }

        File folder = new File(path);
        if (!folder.exists() && !folder.mkdirs()) {
            //创建失败
            MessageUtils.showToast("保存失败！");
            return null;
        }

        Calendar cal = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String str = sdf.format(cal.getTime());

        // Up to 15 names are tried. If every one exists, the fifteenth is returned anyway.
        int tryCount = 15;
        String file = null;
        File f = null;
        do {
            // Casting nextLong to int keeps its low 32 bits, so the number can be negative, giving
            // a name like yyyyMMdd_-1234567.jpg.
            file = path + "/" + str + "_" + (int) random.nextLong() + ".jpg";
            f = new File(file);
            tryCount--;
        } while (f.exists() && tryCount > 0);

        return file;
    }

    /**
     * Prefers the public DCIM directory when it exists. Otherwise it uses the external storage
     * root plus /DCIM. Returns null only when the storage root is null. The trailing /SelvodorPic
     * folder is not created here.
     */
    public static String getSavePicPath(Context context) {

        String pathfsdir = null;
        File f = getExternalDir(context, ALBUM_FILE);
        if (null != f && f.exists()) {
            pathfsdir = f.getAbsolutePath();
        } else {
            f = Environment.getExternalStorageDirectory();
            if (null == f) {
                return null;
            }
            pathfsdir = f.getAbsolutePath();
            pathfsdir = pathfsdir + DCIM_FOLDER;

            try { // 如果目录不存在进行创建操作
                f = new File(pathfsdir);
                // Only the DCIM parent is created. The mkdirs result and any exception are
                // ignored, so the returned path may not exist.
                f.mkdirs();
            } catch (Exception e) {
            }
        }
        return pathfsdir + PIC_FOLDER;

    }

    /**
     * 用于获取文件的md5
     */
    public static String getMD5(String fileName) {
        FileInputStream fis = null;
        FileChannel channel = null;
        try {
            if (null == fileName) {
                return null;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(fileName);

            channel = fis.getChannel();
            // Reads in 100 KB chunks. Resetting the position to 0 after each chunk lets the next
            // read refill the buffer from the start; otherwise a full buffer would make read
            // return 0 and the loop would never end.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
            int len = 0;
            while ((len = channel.read(byteBuffer)) != -1) {
                md5.update(byteBuffer.array(), 0, len);
                byteBuffer.position(0);
                // Sleeps 1 ms per chunk, so a 10 MB file, about 102 chunks, adds roughly 100 ms.
                Thread.sleep(1);
            }
            // Hex text of the 16-byte digest. A null name or any exception, such as a missing file
            // or an interrupt during the sleep, yields null.
            String md5String = JKHexUtil.bytesToHexString(md5.digest());
            TaoLog.Logd("md5", md5String);
            return md5String;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            JKIoUtil.closeSafely(fis);
            JKIoUtil.closeSafely(channel);
        }
    }

    /**
     * 获取外存储目录
     */
    public static File getExternalDir(Context context, int where) {
        File f = null;
        // A null context returns null even for the public directories that do not use it.
        if (context == null) {
            return null;
        }
        // Any other where value falls through with f still null.
        switch (where) {
            case ALBUM_FILE:
                f = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                break;

            case FILES_FILE:
                f = context.getExternalFilesDir(null);

                // When app-specific external storage is unavailable, FILES_FILE falls back to the
                // public DCIM directory.
                if (null == f) {
                    f = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                }

                break;

            case CACHE_FILE:
                // No fallback here, so this can be null.
                f = context.getExternalCacheDir();
                break;
            case MOVIES_FILE:
                f = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                break;

        }
        return f;
    }

    /**
     * 获取外存储文件
     */
    public static File getExternalFile(Context context, int where, String filename) {
        // Null when getExternalDir gives null. The file itself is neither checked nor created.
        File dir = getExternalDir(context, where);
        if (dir != null) {
            return new File(dir, filename);
        } else {
            return null;
        }
    }

    /**
     * 向指定文件按指定编码写入一行文字。
     * 如果文件不存在，其所在的目录不存在，会自动创建。
     */
    public static void writeTextFile(File file, String line, String charset) throws IOException {
        writeTextFile(file, new String[]{
                line
        }, charset);
    }

    /**
     * 根据字符串，向指定文件写入文本，自动创建文件。
     * 指定file所在的目录不存在时，会自动创建。
     */
    public static void writeTextFile(File file, String[] lines, String charset) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }

        PrintWriter writer = null;
        if (charset != null) {
            // FileOutputStream without append replaces any existing content. A null charset uses
            // the platform default through FileWriter.
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), charset);
            writer = new PrintWriter(out);
        } else {
            FileWriter w = new FileWriter(file);
            writer = new PrintWriter(w);
        }
        for (int i = 0; i < lines.length; i++) {
            // PrintWriter does not throw on write errors, so IOException can only come from
            // opening the file. Each line ends with the platform line separator.
            writer.println(lines[i]);
        }
        writer.close();
    }

    /**
     * 从一个指定的文件中按行读取文本内容,按顺序放到数组中。
     */
    public static String[] readTextFile(File file, String charset) throws FileNotFoundException,
            IOException {
        FileInputStream stream = new FileInputStream(file);
        return readTextFile(stream, charset);
    }

    /**
     * 从一个InputStream中按行读取文本内容,按顺序放到数组中。
     */
    public static String[] readTextFile(InputStream in, String charset) throws IOException {
        ArrayList<String> al = new ArrayList<String>();
        BufferedReader reader = null;
        if (charset != null) {
            reader = new BufferedReader(new InputStreamReader(in, charset));
        } else {
            reader = new BufferedReader(new InputStreamReader(in));
        }
        String s;
        try {
            // Line terminators are stripped, and an empty stream gives an empty array.
            while ((s = reader.readLine()) != null) {
                al.add(s);
            }
        } finally {
            // Both the reader and the caller's stream are closed, even when reading fails.
            reader.close();
            in.close();
        }
        return al.toArray(new String[al.size()]);
    }

    /**
     * Unlike writeTextFile, this does not create parent directories, so a missing parent makes
     * createNewFile throw and the method return false. Existing content is overwritten.
     */
    protected static boolean writeByteArrayToFile(File file, byte[] data) {
        boolean result = false;
        BufferedOutputStream bo = null;
        try {
            try {
                if (!file.exists()) {
                    file.createNewFile(); // 是否有创建文件的权限为准
                }
                bo = new BufferedOutputStream(new FileOutputStream(file));
                bo.write(data);
                bo.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } finally {
            // Runs even after a catch returns, so the stream is closed on every path. On success
            // the result reflects whether close succeeded; bo is null when opening failed, which
            // gives false.
            result = JKIoUtil.closeSafely(bo);
        }

        return result;
    }
}
