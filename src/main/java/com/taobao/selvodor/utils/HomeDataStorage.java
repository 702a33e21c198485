/*
 * Persists Java-serialized objects as named files in the application's cache directory and reads
 * them back. It also deletes those files and reads a text asset into a single string. Writes run
 * later on a Coordinator task, while reads run on the calling thread. Both hold the shared
 * mSyncLock for the whole file access, so a read never overlaps a write and two writes never
 * interleave. clearObject does not take the lock. Failures are mostly logged and turned into null,
 * false or partial results rather than thrown.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.android.task.Coordinator;
import com.taobao.diandian.util.AHLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class HomeDataStorage {
    /**
     * Default name of the cached home data file; it is also the initial value of mHomeDataName and
     * what refreshFileName returns.
     */
    public static final String HOME_DATA_COMMON = "HomeData_V4.dat";
    /**
     * Monitor held by saveObject's background task and by readObject around each file access; it
     * is public, so code outside this class can lock on it as well.
     */
    public static Object mSyncLock = new Object();
    private static String TAG = "HomeDataStorage";
    private static String mHomeDataName = HOME_DATA_COMMON;

    /**
     * Serializes obj with ObjectOutputStream into cacheDir/fileName, replacing any earlier
     * content, inside a Coordinator task. The call returns at once, so a readObject issued right
     * after may still see the old file or no file. An empty name, a null cache dir or a null obj
     * makes the call a silent no-op. obj must be Serializable, or the write fails and the failure
     * is only logged.
     */
    public static void saveObject(final String fileName, final Object obj) {
        // The cache directory is resolved on the caller's thread; the task captures it together
        // with the final parameters.
        final File rootPath = GlobalConfig.getApplication().getCacheDir();
        if (!(TextUtils.isEmpty(fileName) || rootPath == null || obj == null)) {
            Coordinator.execute(new Runnable() {
                public final void run() {
                    FileOutputStream out = null;
                    ObjectOutputStream oos = null;
                    // The lock is taken inside the task, so any waiting happens on the worker
                    // thread rather than the caller's.
                    synchronized (HomeDataStorage.mSyncLock) {
                        try {
                            String filePath = rootPath.getPath() + File.separator + fileName;
                            File file = new File(filePath);
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            out = new FileOutputStream(file);
                            oos = new ObjectOutputStream(out);
                            // If this throws, for example NotSerializableException, opening the
                            // stream has already truncated the file. A later readObject then fails
                            // to decode it and returns null.
                            oos.writeObject(obj);
                            try {
                                out.close();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                oos.close();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            if (oos != null) {
                                try {
                                    oos.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Throwable th) {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            if (oos != null) {
                                try {
                                    oos.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            throw th;
                        }
                    }
                }
            });
        }
    }

    /**
     * Deserializes cacheDir/fileName on the calling thread, blocking while a saveObject task holds
     * mSyncLock. It returns null for an empty name, a null cache dir, a file that does not exist,
     * or a file that cannot be opened or decoded. The caller must cast the result to the type that
     * was saved.
     */
    public static Object readObject(String fileName) {
        Object obj = null;
        synchronized (mSyncLock) {
            File rootPath = GlobalConfig.getApplication().getCacheDir();
            if (TextUtils.isEmpty(fileName) || rootPath == null) {
                return null;
            }
            String filePath = rootPath.getPath() + File.separator + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream in = null;
                ObjectInputStream ois = null;
                try {
                    in = new FileInputStream(file);
                    ois = new ObjectInputStream(in);
                    // Only the first serialized object is read, which matches the single
                    // writeObject in saveObject.
                    obj = ois.readObject();
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    throw th;
                }
            } else {
                return null;
            }
            return obj;
        }
    }

    /**
     * Deletes cacheDir/fileName and returns true only if the file existed and File.delete
     * succeeded; a missing file, an empty name or a null cache dir all give false. It does not
     * take mSyncLock, so a saveObject task queued earlier may still run afterwards and recreate
     * the file.
     */
    public static boolean clearObject(String fileName) {
        boolean result = false;
        File rootPath = GlobalConfig.getApplication().getCacheDir();
        if (!TextUtils.isEmpty(fileName) && rootPath != null) {
            String filePath = rootPath.getPath() + File.separator + fileName;
            File file = new File(filePath);
            try {
                if (file.exists()) {
                    result = file.delete();
                }
            } catch (Exception e) {
                AHLog.Loge(TAG, "delete fail!");
                result = false;
            }
        }
        return result;
    }

    /**
     * Reads an asset line by line and joins the lines without separators. On an IOException it
     * returns whatever text was read before the failure. The stream is closed through
     * JKIoUtil.closeSafely on every path that opened it.
     */
    public static String getJsonStrFromFile(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String line = bf.readLine();
                if (line == null) {
                    break;
                }
                // Line breaks are dropped: the lines '{"a":' and '1}' become '{"a":1}', which
                // still parses as JSON.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            JKIoUtil.closeSafely(is);
        }
        return stringBuilder.toString();
    }

    /**
     * Always yields HOME_DATA_COMMON; it reads no state.
     */
    public static String refreshFileName() {
        return HOME_DATA_COMMON;
    }
}
