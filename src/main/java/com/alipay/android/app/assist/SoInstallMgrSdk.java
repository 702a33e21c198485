/*
 * Loads a native library, falling back to copies extracted from the app package when the system
 * loader fails. initSo first tries System.loadLibrary, then a previously extracted file in the
 * app's files directory, and finally extracts again. In that last step it copies a fixed archive
 * entry out of the installed package into the files directory, opens that copy as a zip, extracts
 * the requested library from it and loads it by absolute path. All file locations come from
 * mContext, so init must be called before initSo; without a context the extraction steps return
 * false.
 */
package com.alipay.android.app.assist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.alipay.android.app.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class SoInstallMgrSdk {

    private static final String MIPS = "mips";
    private static final String X86 = "x86";
    private static final String ARMEABI = "armeabi";

    /**
     * Context used for file paths and the package location; set by init and read by every path and
     * extraction helper.
     */
    static Context mContext = null;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Returns true once any load attempt succeeds. minSdkVersion only tags the extracted file
     * names, so different values keep separate copies. An extracted copy that fails to load is
     * deleted before extraction runs again. On mips or x86 no extraction is tried and the result
     * stays false. On any other ABI the result is that of unZipSelectedFiles, because the result
     * of the first extraction is ignored.
     */
    public static boolean initSo(String soName, int minSdkVersion) {
        boolean result = false;
        try {
            // Throwable is caught because a missing library raises UnsatisfiedLinkError, which is
            // an Error rather than an Exception.
            System.loadLibrary(soName);
            result = true;
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
            result = false;
        }
        if (!result) {
            /**
             * check and load unzipedsofile.
             */
            if (isExist(soName, minSdkVersion)) {
                boolean _result = _loadUnzipSo(soName, minSdkVersion);
                if (_result) {
                    result = _result;
                    return result;
                } else {
                    // delete
                    removeSoIfExit(soName, minSdkVersion);
                }
            }

            // try to unzip soFile.
            String _cpuType = _cpuType();
            if (_cpuType.equalsIgnoreCase(MIPS)
                    || _cpuType.equalsIgnoreCase(X86)) {
                LogUtils.w("cpu type" + _cpuType + " no so in libs");
            } else {
                try {
                    // The archive copy must exist before unZipSelectedFiles opens it; if this step
                    // throws, the second step is skipped and the result stays false.
                    unZipAlipaySelectedFiles("libcom_taobao_taobao_alipay",
                            minSdkVersion);
                    result = unZipSelectedFiles(soName, minSdkVersion);
                } catch (Throwable e1) {
                    LogUtils.printExceptionStackTrace(e1);
                }
            }
        }
        return result;
    }

    /**
     * Reads a public static Build field by name, and Field.get ignores the instance argument for
     * static fields. Any reflection failure, a missing field or a null value yields Unknown.
     */
    private static String _getFieldReflectively(Build build, String field) {
        String value = "Unknown";
        try {
            Field f = Build.class.getField(field);
            value = f.get(build).toString();
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the lower-cased primary ABI, or armeabi when the field is absent or empty; initSo
     * compares the result with mips and x86 ignoring case.
     */
    private static String _cpuType() {
        Build build = new Build();
        String value = _getFieldReflectively(build, "CPU_ABI");

        if (value == null || value.length() == 0 || value.equals("Unknown")) {
            // if had not CPU_ABI feature,just return "armeabi".
            value = ARMEABI;
        }
        value = value.toLowerCase();

        return value;
    }

    /**
     * Builds the absolute path of the extracted library from the files directory, lib, the name,
     * bk, the version and .so. Example: name edittextutil and version 1 give
     * <files>/libedittextutilbk1.so. If getFilesDir returns null, a /data/data/<package>/files
     * path is used instead.
     */
    static String _targetSoFile(String soName, int minSdkVersion) {
        String targetSoPath = null;
        Context context = mContext;
        if (context == null) {
            return "";
        } else {
            String suffixPath = "/data/data/" + context.getPackageName()
                    + "/files";
            File fileDir = context.getFilesDir();
            if (fileDir != null) {
                suffixPath = fileDir.getPath();
            }
            targetSoPath = suffixPath + "/lib" + soName + "bk"
                    + minSdkVersion + ".so";
        }
        return targetSoPath;
    }

    static void removeSoIfExit(String soName, int minSdkVersion) {
        String targeFileName = _targetSoFile(soName, minSdkVersion);
        File file = new File(targeFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    static boolean isExist(String soName, int minSdkVersion) {
        String soFilePath = _targetSoFile(soName, minSdkVersion);
        File soFile = new File(soFilePath);
        return soFile.exists();
    }

    /**
     * Loads the extracted file by absolute path, but only if it exists; every Exception or Error,
     * link errors included, is logged and turns into false.
     */
    static boolean _loadUnzipSo(String soName, int minSdkVersion) {
        boolean result = false;
        try {
            if (isExist(soName, minSdkVersion)) {
                System.load(_targetSoFile(soName, minSdkVersion));
                result = true;
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        } catch (UnsatisfiedLinkError erro) {
            erro.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * unzip so file for app and plugin.
     *
     * @param soName
     * @return
     * @throws ZipException
     * @throws IOException
     */
    static boolean unZipAlipaySelectedFiles(String soName, int minSdkVerson)
            throws ZipException, IOException {
        // Scans the installed package file for the first entry whose name contains lib/armeabi/
        // followed by the given name and .so. It copies that entry into the private files
        // directory as the name, the version and .so, and unZipSelectedFiles later opens that copy
        // as an archive. After a non-empty copy it returns what _loadUnzipSo reports for the same
        // name and version. An empty copy, no matching entry, or an IO failure caught here gives
        // false.
        String SEPC = "/";
        String LIB_PATH = "lib" + SEPC + ARMEABI + SEPC;
        final String LIB_ENTRY = LIB_PATH + soName + ".so";

        boolean result = false;
        InputStream inputStream = null;
        FileChannel out = null;
        FileOutputStream fos = null;
        Context context = mContext;
        ZipFile zipFile = null;
        ZipEntry zipEntry = null;

        try {
            String zipPath = "";
            if (context == null) {
                return result;
            } else {
                ApplicationInfo app = context.getApplicationInfo();
                if (app != null) {
                    zipPath = app.sourceDir;
                }
            }
            zipFile = new ZipFile(zipPath);
            Enumeration e = zipFile.entries();

            while (e.hasMoreElements()) {
                zipEntry = (ZipEntry) e.nextElement();
                String zipEntryName = zipEntry.getName();

                // Uses contains rather than equality, so the entry may sit under any prefix; only
                // the first match is copied, because the method returns from inside the loop.
                if (zipEntryName.contains(LIB_ENTRY)) {
                    try {
                        inputStream = zipFile.getInputStream(zipEntry);
                        fos = context
                                .openFileOutput(soName + minSdkVerson
                                        + ".so", Context.MODE_PRIVATE);
                        out = fos.getChannel();

                        byte[] buffer = new byte[1024];
                        int offset;
                        int allOffset = 0;
                        // read returns -1 at the end of the stream, which ends the loop; allOffset
                        // totals the copied bytes so an empty entry can be told apart.
                        while ((offset = inputStream.read(buffer)) > 0) {
                            ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0,
                                    offset);
                            out.write(byteBuffer);
                            allOffset += offset;
                        }

                        if (allOffset > 0) {
                            return _loadUnzipSo(soName, minSdkVerson);
                        }else {
                            return false;
                        }
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e1) {
                                LogUtils.printExceptionStackTrace(e1);
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e1) {
                                LogUtils.printExceptionStackTrace(e1);
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e1) {
                                LogUtils.printExceptionStackTrace(e1);
                            }
                        }
                        if (zipFile != null) {
                            zipFile.close();
                        }
                    }
                }
            }
            // Reached only when no entry matched.
            zipFile.close();
        } catch (IOException e) {
            LogUtils.printExceptionStackTrace(e);
        }

        return result;
    }

    /**
     * unzip selected files from the binary archive file
     *
     * @throws ZipException
     * @throws IOException
     **/
    static boolean unZipSelectedFiles(String soName, int minSdkVersion)
            throws ZipException, IOException {
        // Opens the archive copied by unZipAlipaySelectedFiles for the same version and finds the
        // first entry that starts with lib/armeabi/lib, the name and .so; for edittextutil that is
        // lib/armeabi/libedittextutil.so. The entry is written to the path _targetSoFile builds,
        // after any existing copy there is deleted, and is then loaded from that path. Returns
        // false with no context, no matching entry, an empty entry, or an IO failure such as a
        // missing archive; otherwise it returns the load result.
        boolean result = false;
        String SEPC = "/";
        String LIB_PATH = "lib" + SEPC + ARMEABI + SEPC;
        final String LIB_ENTRY = LIB_PATH + "lib" + soName + ".so";

        InputStream inputStream = null;
        FileChannel out = null;
        FileOutputStream fos = null;

        Context context = mContext;
        ZipFile zipFile = null;
        ZipEntry zipEntry = null;

        try {
            String zipPath = "";
            if (context == null) {
                return result;
            }
            ApplicationInfo app = context.getApplicationInfo();
            if (app != null) {
                // archive written by unZipAlipaySelectedFiles into the files dir
                zipPath = context.getFilesDir().toString() + SEPC
                        + "libcom_taobao_taobao_alipay"+minSdkVersion+".so";
            }
            LogUtils.w("msp", "zipPath:" + zipPath);
            // A missing or unreadable archive throws an IOException here, which the outer catch
            // turns into a false result.
            zipFile = new ZipFile(zipPath);
            Enumeration e = zipFile.entries();

            while (e.hasMoreElements()) {
                zipEntry = (ZipEntry) e.nextElement();
                String zipEntryName = zipEntry.getName();

                if (zipEntryName.startsWith(LIB_ENTRY)) {
                    try {
                        removeSoIfExit(soName, minSdkVersion);
                        inputStream = zipFile.getInputStream(zipEntry);
                        // This name matches the path _targetSoFile builds, so removeSoIfExit,
                        // isExist and _loadUnzipSo all find the file written here.
                        fos = context.openFileOutput("lib" + soName
                                + "bk" + minSdkVersion + ".so",
                                Context.MODE_PRIVATE);
                        out = fos.getChannel();

                        byte[] buffer = new byte[1024];
                        int offset;
                        int allOffset = 0;
                        while ((offset = inputStream.read(buffer)) > 0) {
                            ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, offset);
                            out.write(byteBuffer);
                            allOffset += offset;
                        }

                        if (allOffset > 0) {
                            return _loadUnzipSo(soName, minSdkVersion);
                        }else {
                            return false;
                        }
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e1) {
                                LogUtils.printExceptionStackTrace(e1);
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e1) {
                                LogUtils.printExceptionStackTrace(e1);
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e1) {
                                LogUtils.printExceptionStackTrace(e1);
                            }
                        }
                        if (zipFile != null) {
                            zipFile.close();
                        }
                    }
                }
            }
            zipFile.close();
        } catch (IOException e) {
            LogUtils.printExceptionStackTrace(e);
        }

        return result;
    }
}
