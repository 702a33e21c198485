/*
 * Builds and finds TLog files. New names carry the day and the creation time, so for one prefix,
 * name order is age order: checkFile relies on this to delete the oldest files, and findFiles
 * relies on it to pick files by day. The class also builds the five-byte file header, estimates
 * entry sizes for the caches, encrypts request data with the RSA key held by TLogInitializer, and
 * reads network, carrier, version and process facts from the Context. The encryption, decoding and
 * version lookups return null on failure instead of throwing.
 */
package com.taobao.tao.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * File names, file header, encryption and device facts for TLog. A log file is
 * "<prefix>_<yyyyMMdd>_<millis>.tlog" in TLogInitializer.getPath(), the prefix being the process
 * name; profession entries go to "assist_data_<yyyyMMdd>.tlog" in the assist folder.
 */
public class TLogUtils {

    private static final String FILE_SUFFIX = ".tlog";

    public static String getDate() {
        // Creates a new SimpleDateFormat on each call because the class is not thread-safe; the
        // default time zone decides the day.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The start of tomorrow, in milliseconds. */
    public static long getTimesnight() {
        Calendar calendar = Calendar.getInstance();
        // Sets the time to midnight today in the default zone, then adds one day; add carries over
        // into the next month and year, so the last day of a year rolls into the first of the
        // next.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static byte[] createFileHeader() {
        // copyOf pads the copy with one zero byte, which then receives the version, giving the
        // five bytes T, L, O, G, 0x5.
        byte[] header = Arrays.copyOf(TLogConstant.MAGIC_NUMBER, TLogConstant.MAGIC_NUMBER.length + 1);
        header[header.length - 1] = TLogConstant.FILE_VERSION;
        return header;
    }

    /** Big-endian. */
    public static byte[] intToByteArray(int value) {
        // 0x01020304 gives {1, 2, 3, 4}; each cast to byte keeps only the low eight bits of its
        // shift.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int countLengthOfLog(TLogEntity entity) {
        // An estimate rather than an encoded size: a fixed 64 for the other fields, plus the char
        // counts of tag, format and content, with 4 for each null content item. Tag net, no format
        // and content {ok, null} give 64+3+2+4 = 73.
        int length = 64;
        length += entity.tag == null ? 0 : entity.tag.length();
        length += entity.format == null ? 0 : entity.format.length();
        for (int i = 0; entity.content != null && i < entity.content.length; i++) {
            length += entity.content[i] == null ? 4 : entity.content[i].length();
        }
        return length;
    }

    public static long getLogFileLength(Context context) {
        // The context is not used; the size comes from TLogInitializer.
        return TLogInitializer.getLogFileSize();
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for this pid among the running processes; when the list is missing or does not
        // contain it, the package name is returned instead.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            if (processes.get(i).pid == pid) {
                return processes.get(i).processName;
            }
        }
        return context.getPackageName();
    }

    /** A new file for the prefix (the process name when null), or null before TLog has a folder. */
    public static String getAbsoluteFileName(Context context, String prefix) {
        String path = TLogInitializer.getPath();
        if (path == null) {
            return null;
        }
        // A null or empty prefix is replaced by the process name.
        if (TextUtils.isEmpty(prefix)) {
            prefix = getProcessName(context);
        }
        // Prefix main gives <path>/main_<yyyyMMdd>_<millis>.tlog; the millis keep same-day names
        // apart and in creation order.
        return path + File.separator + prefix + "_" + getDate() + "_" + System.currentTimeMillis() + FILE_SUFFIX;
    }

    /** "com.a.b_20240101_1704067200000.tlog" gives "com.a.b". */
    public static String getPrefixName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Removes an underscore, eight digits, an optional part that starts with an underscore and
        // runs up to the dot, and the .tlog ending. A name that does not end this way comes back
        // unchanged, and findFiles uses that to skip other files.
        return fileName.replaceFirst("_\\d{8}(_[^.]*)?\\" + FILE_SUFFIX + "$", "");
    }

    /** Keeps the newest of the prefix's log files, as many as TLogInitializer's file count (none dropped when it is not positive). */
    public static void checkFile(String prefix) {
        // The added underscore stops prefix main from also matching the files of main2.
        checkFile(TLogInitializer.getPath(), prefix + "_", TLogInitializer.getLogFileCount());
    }

    /** Keeps the newest count files in path whose names begin with prefix; a count not positive keeps all. */
    public static void checkFile(String path, String prefix, int count) {
        if (path == null || prefix == null || count <= 0) {
            return;
        }
        List<File> files = new ArrayList<File>();
        File[] all = new File(path).listFiles();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].isFile() && all[i].getName().startsWith(prefix)) {
                files.add(all[i]);
            }
        }
        // File sorts by path name. With names from getAbsoluteFileName this puts older days first
        // and, within a day, older millis first, so the loop deletes from the oldest; 7 files with
        // count 5 delete the first 2.
        Collections.sort(files);
        for (int i = 0; i < files.size() - count; i++) {
            files.get(i).delete();
        }
    }

    /** The prefix's log files of the given days (yyyyMMdd), or else of the last numberOfDays days. */
    public static List<String> getFilePath(String fileName, int numberOfDays, String[] days) {
        String path = TLogInitializer.getPath();
        // Returns null while TLog has no folder.
        return path == null ? null : findFiles(new File(path), fileName, numberOfDays, days);
    }

    /** The same search in the network library's log folder, "tnet" in the TLog folder. */
    public static List<String> getTnetFilePath(String fileName, int numberOfDays, String[] days) {
        String path = TLogInitializer.getPath();
        return path == null ? null : findFiles(new File(path, "tnet"), fileName, numberOfDays, days);
    }

    /** The profession files of the given days, or all of them when no day is given. */
    public static List<String> getAssistFilePath(String assistPath, String[] days) {
        if (assistPath == null) {
            return null;
        }
        List<String> result = new ArrayList<String>();
        File[] all = new File(assistPath).listFiles();
        for (int i = 0; all != null && i < all.length; i++) {
            String name = all[i].getName();
            if (!all[i].isFile() || !name.startsWith("assist_data_")) {
                continue;
            }
            // Characters 12 to 20 are the yyyyMMdd that follows the 12-character assist_data_
            // prefix; min keeps names shorter than 20 from going out of range.
            if (days == null || Arrays.asList(days).contains(name.substring(12, Math.min(20, name.length())))) {
                result.add(all[i].getAbsolutePath());
            }
        }
        Collections.sort(result);
        return result;
    }

    private static List<String> findFiles(File dir, String fileName, int numberOfDays, String[] days) {
        List<String> wanted = new ArrayList<String>();
        if (days != null) {
            for (String day : days) {
                // Given days are trimmed, so a day taken from a list with spaces still matches.
                wanted.add(day.trim());
            }
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Calendar calendar = Calendar.getInstance();
            // Starts with today and steps back one day at a time: numberOfDays 3 asks for today,
            // yesterday and the day before, and zero or less asks for no day.
            for (int i = 0; i < numberOfDays; i++) {
                wanted.add(format.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        List<String> result = new ArrayList<String>();
        File[] all = dir.listFiles();
        for (int i = 0; all != null && i < all.length; i++) {
            String name = all[i].getName();
            String prefix = getPrefixName(name);
            // prefix equal to name means the pattern did not match, so only TLog-named files of
            // exactly this prefix count; the eight characters after the prefix and its underscore
            // are the day.
            if (all[i].isFile() && !prefix.equals(name) && prefix.equals(fileName)
                    && wanted.contains(name.substring(prefix.length() + 1, prefix.length() + 9))) {
                result.add(all[i].getAbsolutePath());
            }
        }
        // Sorting by path orders the files by day and then by creation millis.
        Collections.sort(result);
        return result;
    }

    public static File copyFile(File source, File target) throws IOException {
        // The input is opened before the try, so if the output cannot be created the finally still
        // closes the input; the nested finally closes the output even when closing the input
        // throws.
        InputStream in = new FileInputStream(source);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        return target;
    }

    /** "a:D,b:E" gives a to DEBUG and b to ERROR; a level is read as TLogController.setLogLevel reads it. */
    public static Map<String, LogLevel> makeModule(String modules) {
        Map<String, LogLevel> filter = new HashMap<String, LogLevel>();
        // Items that do not have exactly one colon, or that have an empty level, are skipped;
        // modules itself must not be null.
        for (String item : modules.split(",")) {
            String[] pair = item.split(":");
            if (pair.length == 2 && pair[1].trim().length() > 0) {
                try {
                    // Only the first letter is used, upper-cased, so e and error read the same. A
                    // letter that names no LogLevel constant throws IllegalArgumentException,
                    // which is caught.
                    filter.put(pair[0].trim(), LogLevel.valueOf(pair[1].trim().substring(0, 1).toUpperCase(Locale.US)));
                } catch (IllegalArgumentException e) {
                    // not a level: the module is left out
                }
            }
        }
        return filter;
    }

    public static String getAppBuildVersion(Context context) {
        try {
            // Any failure, such as a package that cannot be found, gives null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** The active network's type name ("WIFI", "MOBILE", ...), or "UNKNOWN" with none. */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as UNKNOWN.
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // Any other type returns the platform's type name in upper case.
        return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName().toUpperCase(Locale.US);
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null only when there is no telephony service.
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    /**
     * RSA (PKCS#1 padding) with the public key given to TLogInitializer.changeRsaPublishKey, block
     * after block; null when there is no usable key.
     */
    public static byte[] encryptNoB64(byte[] data) {
        String key = TLogInitializer.getRsaPublicKey();
        if (data == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // The key text is the Base64 of an X.509-encoded public key; a malformed key ends in
            // the catch and gives null.
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding uses 11 bytes of each block, so a 1024-bit key carries 117 bytes per
            // block and turns each block into 128 bytes. A 300-byte input therefore becomes blocks
            // of 117, 117 and 66 bytes and 384 output bytes.
            int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Empty data skips the loop and gives an empty array, not null.
            for (int offset = 0; offset < data.length; offset += block) {
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** encryptNoB64 in Base64. */
    public static String encrypt(String data) {
        byte[] encrypted = data == null ? null : encryptNoB64(data.getBytes(Charset.forName("UTF-8")));
        // NO_WRAP keeps the Base64 text on one line.
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** The text of a Base64 answer. */
    public static String decode(String content) {
        if (content == null) {
            return null;
        }
        try {
            // DEFAULT decoding accepts line breaks; input that is not Base64 throws
            // IllegalArgumentException, which is caught and gives null.
            return new String(Base64.decode(content, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
