/*
 * Downloads native libraries listed in a per-ABI configuration, checks them by MD5 and loads them
 * with System.load, tracking each library's state by name. The singleton's constructor first adds
 * a private dyso directory to the application class loader's native library search path by
 * reflection, using a different field layout depending on the API level. init stores a bundled
 * default config in a SQLite-backed cache and then asks the server for a config. The first
 * response, or the cached config on error, is filtered by ABI and handed to DySoDownloader. Each
 * verified download is loaded on its own thread, or held back until the library it depends on has
 * loaded.
 */
package com.taobao.selvodor.dynamicso;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.SoBussiness;
import com.taobao.selvodor.business.out.SoConfigInner;
import com.taobao.selvodor.business.out.SoConfigItem;
import com.taobao.selvodor.business.out.SoConfigOutdata;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.diandian.util.AHLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.MtopResponse;

public class DySoManager {

    private static final String TAG = DySoManager.class.getName();

    /**
     * Built lazily by getInstance; its constructor also initialises every static map below, so
     * they are usable only after getInstance has run once.
     */
    private static DySoManager instance;

    /**
     * Set by whichever server callback arrives first, so later success or error callbacks for the
     * same request are ignored and the config is filtered only once.
     */
    private boolean haveReceviedData = false;


    /**
     * Library name to the listeners registered through addSoListener; a name's list is created on
     * its first registration.
     */
    private static Map<String, List<SoLoaderListener>> soListenerMap;

    /**
     * Library name to the download URL chosen for this APK's ABI; it is rebuilt on each call to
     * filterCurrentArchSoConfig and supplies the download lists.
     */
    private static Map<String, String> currentAppSoConfig;

    /**
     * Library name to its current DySoState, read by getSoState; a name that is absent reads as
     * NOT_FOUND.
     */
    private static Map<String, DySoState> soStateMap;

    /**
     * Names of libraries whose System.load call succeeded, in load order; checked before a
     * dependent library is loaded.
     */
    private static List<String> loadedSoList;

    /**
     * Library name to the single library name it depends on, or an empty string when it has none.
     */
    private static Map<String, String> soDepMap;

    /**
     * Library name to the expected MD5 hex string; names whose config gives no MD5 are left out,
     * which turns off the post-download check for them.
     */
    private static Map<String, String> soMd5Map;


    /**
     * Deferred load tasks keyed by the dependent library's name, each waiting for its dependency
     * to load; a task is removed before it is started, so it runs at most once.
     */
    private static Map<String, Runnable> soLoadTaskMap;

    /**
     * Double-checked locking: the inner null test stops two threads that both passed the outer
     * test from each building an instance and resetting the shared maps.
     */
    public static DySoManager getInstance() {
        if (null == instance) {
            synchronized (DySoManager.class) {
                if (null == instance) {
                    instance = new DySoManager();
                }
            }
        }
        return instance;
    }

    private DySoManager() {
        soListenerMap = new HashMap<String, List<SoLoaderListener>>();
        currentAppSoConfig = new HashMap<String, String>();
        soStateMap = new ConcurrentHashMap<String, DySoState>();
        loadedSoList = Collections.synchronizedList(new ArrayList<String>());
        soDepMap = new ConcurrentHashMap<String, String>();
        soMd5Map = new ConcurrentHashMap<String, String>();

        soLoadTaskMap = new ConcurrentHashMap<String, Runnable>();
        // Creates or opens the app-private "dyso" directory. Downloaded libraries are expected
        // there as lib<soName>.so, so it has to be on the native search path before any load.
        File file = GlobalConfig.getApplication().getDir("dyso", Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Set before the install call so filterCurrentArchSoConfig can build file paths inside
        // this directory.
        dySoDirAbsPath = file.getAbsolutePath();
        // API 23 and later keep native search paths as element objects in
        // nativeLibraryPathElements, while earlier versions keep plain File directories; each
        // install method handles one of these layouts.
        if (Build.VERSION.SDK_INT >= 23) {
            v23Install(file, GlobalConfig.getApplication());
        } else {
            v14Install(file, GlobalConfig.getApplication());
        }
    }

    private static String dySoDirAbsPath;

    private static final String CACHE_KEY_SO_CONFIG = "CACHE_KEY_SO_CONFIG";

    /**
     * Reads the bundled soconfig_default.json, parses it and writes it to the cache under
     * CACHE_KEY_SO_CONFIG, replacing whatever was stored there. Any failure, including a missing
     * asset or bad JSON, is only logged and the cache is left as it was.
     */
    private void loadUpSoLocalConfig() {
        AHLog.Logi(TAG, "loadUpSoLocalConfig");
        try {
            StringBuilder configJson = new StringBuilder();
            String line = "";
            AssetManager assetManager =
                GlobalConfig.getApplication().getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open("soconfig_default.json")));
            // Lines are appended with no separator, so line breaks are dropped; JSON parsing does
            // not depend on them.
            while ((line = reader.readLine()) != null) {
                configJson.append(line);
            }
            reader.close();
            SoConfigOutdata soConfigOutdata = JSONObject.parseObject(configJson.toString(), SoConfigOutdata.class);
            AHLog.Logi(TAG, "loadUpSoLocalConfig|" + JSON.toJSONString(soConfigOutdata));
            IAVFSCache iavfsCache = getSQLiteCache();
            if (iavfsCache == null) {
                AHLog.Loge(TAG, "saveRtcConfigToCache failed");
                return;
            }
            AHLog.Logi(TAG, "saveToCache|key|" + CACHE_KEY_SO_CONFIG);
            iavfsCache.setObjectForKey(CACHE_KEY_SO_CONFIG, soConfigOutdata);
        } catch (Throwable throwable) {
            AHLog.Loge(TAG, "initConfigFromDefault failed:" + throwable);
        }
    }

    /**
     * Runs loadUpSoLocalConfig first, so the cache fallback used in both callbacks returns the
     * bundled default just stored, or an older cached value if that step failed.
     */
    public void init(String arch) {
        AHLog.Logi(TAG, "init");
        loadUpSoLocalConfig();
        SoBussiness soBussiness = new SoBussiness();
        soBussiness.getSoConfig(new IRemoteBusinessRequestListener() {
            // The config from the server is used only when outParameters is a SoConfigOutdata; any
            // other object falls back to the cached config.
            @Override
            public void onSuccess(RemoteBusiness remoteBusiness, Object requestContext, int requestType, Object outParameters) {
                AHLog.Logi(TAG, "getSoConfig|onSuccess");
                if (!haveReceviedData) {
                    AHLog.Logi(TAG, "first time recevied onSuccess,continue：" + outParameters.toString());
                    haveReceviedData = true;
                    if (outParameters instanceof SoConfigOutdata) {
                        AHLog.Logi(TAG, "new data from server api");
                        filterCurrentArchSoConfig((SoConfigOutdata) outParameters);
                    } else {
                        filterCurrentArchSoConfig(getSoConfigFromCache());
                    }
                } else {
                    AHLog.Logi(TAG, "duplicate recevied onSuccess,return");
                }
            }

            // A failed request still starts downloads, using the cached config so libraries can be
            // fetched without a server response.
            @Override
            public void onError(RemoteBusiness remoteBusiness, Object requestContext, int requestType, MtopResponse mtopResponse) {
                AHLog.Logi(TAG, "getSoConfig|onError|" + mtopResponse.getRetCode() + "|" + mtopResponse.getRetMsg());
                if (!haveReceviedData) {
                    AHLog.Logi(TAG, "first time recevied onError,continue");
                    haveReceviedData = true;
                    filterCurrentArchSoConfig(getSoConfigFromCache());
                } else {
                    AHLog.Logi(TAG, "duplicate recevied onError,return");
                }
            }
        });
    }

    public void restoreAppSoConfig() {
        AHLog.Logi(TAG, "restoreAppSoConfig");
    }

    /**
     * Caches the config, keeps for each library the first client entry whose bitNum equals the
     * APK's ABI string, and starts downloading every kept library. A null config or an empty
     * applicationSoConfig list returns before anything is cached or cleared. A library with no
     * entry for this ABI is skipped: it is not added to any map, so getSoState reports it as
     * NOT_FOUND.
     */
    private void filterCurrentArchSoConfig(SoConfigOutdata outdata) {
        AHLog.Logi(TAG, "filterCurrentAppSoConfig|" + JSON.toJSONString(outdata));
        if (null == outdata || null == outdata.applicationSoConfig || outdata.applicationSoConfig.size() <= 0) {
            AHLog.Loge(TAG, "filterCurrentAppSoConfig|no data,return");
            return;
        }
        IAVFSCache iavfsCache = getSQLiteCache();
        if (iavfsCache == null) {
            AHLog.Loge(TAG, "saveRtcConfigToCache failed");
            return;
        }
        AHLog.Logi(TAG, "saveToCache|key|" + CACHE_KEY_SO_CONFIG);
        // Writing here keeps the cache holding the config that was actually applied, so a later
        // error callback falls back to the same data.
        iavfsCache.setObjectForKey(CACHE_KEY_SO_CONFIG, outdata);
        // The state and config maps are cleared so that libraries dropped from the new config no
        // longer report a state or get downloaded.
        currentAppSoConfig.clear();
        soStateMap.clear();
        soMd5Map.clear();
        String apkBits = GlobalConfig.getApkAbiTypeStr();
        AHLog.Logi(TAG, "filterCurrentAppSoConfig|apkBits|" + apkBits + "|" + "GlobalConfig.isDebug|" + GlobalConfig.isDebug());
        for (SoConfigItem soConfigItem : outdata.applicationSoConfig) {
            SoConfigInner travelConfig = null;
            for (SoConfigInner soConfigInner : soConfigItem.soConfigToClientList) {
                if (apkBits.equals(soConfigInner.bitNum)) {
                    AHLog.Logd(TAG, "filter:  apkBits:" + apkBits + "; travelConfig:" + soConfigInner.toString());
                    travelConfig = soConfigInner;
                    break;
                }
            }
            if (null != travelConfig) {
                // For soName "foo" this checks <dySoDirAbsPath>/libfoo.so. If that file's MD5
                // differs from a non-empty config MD5, the file is deleted so a stale or corrupt
                // copy is not kept.
                File checkFile = new File(dySoDirAbsPath + "/lib" + soConfigItem.soName + ".so");
                if (checkFile.exists()) {
                    String md5 = getFileMD5(checkFile);
                    AHLog.Logi(TAG, "so file md5|" + soConfigItem.soName + "|" + md5 + "|config md5|" + travelConfig.md5);
                    if (!TextUtils.isEmpty(travelConfig.md5) && !travelConfig.md5.equals(md5)) {
                        AHLog.Logi(TAG, "soFile md5 error,delete|" + checkFile.getAbsolutePath());
                        checkFile.delete();
                    }
                }

                currentAppSoConfig.put(soConfigItem.soName, travelConfig.soDownloadUrl);
                // Every kept library starts as DOWNLOADING, whether or not a file already exists,
                // until a downloader callback changes its state.
                soStateMap.put(soConfigItem.soName, DySoState.DOWNLOADING);
                if (!TextUtils.isEmpty(travelConfig.md5)) {
                    soMd5Map.put(soConfigItem.soName, travelConfig.md5);
                }
                // The dependency is always written, even as an empty string, so checkDepSoLoader
                // and onDownloadFinish see an explicit "no dependency" for this name.
                if (!TextUtils.isEmpty(soConfigItem.depOn)) {
                    AHLog.Logi(TAG, "filterCurrentAppSoConfig|find dep|" + soConfigItem.soName + "----->deps---->" + soConfigItem.depOn);
                    soDepMap.put(soConfigItem.soName, soConfigItem.depOn);
                } else {
                    soDepMap.put(soConfigItem.soName, "");
                }
            }
        }
        if (currentAppSoConfig.size() == 0) {
            return;
        }
        AHLog.Logi(TAG, "after filter|" + JSON.toJSONString(currentAppSoConfig));
        DySoDownloader downloader = new DySoDownloader();
        // values() and keySet() come from the same HashMap, so both views iterate in the same
        // order and index i of the URL list belongs to index i of the name list.
        List<String> soUrlList = new ArrayList<String>(currentAppSoConfig.values());
        List<String> soNameList = new ArrayList<String>(currentAppSoConfig.keySet());
        downloader.startDownload(soNameList, soUrlList, new DySoDownloader.DownloaderListener() {
            @Override
            public void onDownloadProgress(float progress) {
            }

            // Runs once per finished file. A non-empty expected MD5 must match the file's MD5,
            // otherwise the file is deleted and the state becomes DOWNLOADFAIL; a null MD5 from
            // getFileMD5 also counts as a mismatch. A passing library is marked DOWNLOADED and
            // then loaded.
            @Override
            public void onDownloadFinish(final String soName, String soUrl, final String soFilePath) {
                String expectedMd5 = soMd5Map.get(soName);
                if (!TextUtils.isEmpty(expectedMd5)) {
                    File downloadedFile = new File(soFilePath);
                    String md5 = getFileMD5(downloadedFile);
                    if (!expectedMd5.equals(md5)) {
                        AHLog.Loge(TAG, "downloaded so md5 error,delete|" + soName + "|" + md5 + "|config md5|" + expectedMd5);
                        downloadedFile.delete();
                        soStateMap.put(soName, DySoState.DOWNLOADFAIL);
                        return;
                    }
                }
                soStateMap.put(soName, DySoState.DOWNLOADED);
                String depSoName = soDepMap.get(soName);
                // Example: A depends on B. If A finishes first, its load task waits in
                // soLoadTaskMap, and checkDepSoLoader starts it once B has loaded. If B is already
                // in loadedSoList, A loads straight away on a new thread.
                if (!TextUtils.isEmpty(depSoName) && !loadedSoList.contains(depSoName)) {
                    // dependency not loaded yet: defer until it is
                    AHLog.Logi(TAG, "dep,save load task|" + soFilePath);
                    soLoadTaskMap.put(soName, new Runnable() {
                        @Override
                        public void run() {
                            loadSoTask(soName, soFilePath);
                        }
                    });
                } else {
                    AHLog.Logi(TAG, "no dep,start load task|" + soFilePath);
                    new Thread(new Runnable() {
                        @Override
                        @SuppressLint("UnsafeDynamicallyLoadedCode")
                        public void run() {
                            loadSoTask(soName, soFilePath);
                        }
                    }).start();
                }
            }

            // A failed download only sets DOWNLOADFAIL; the library stays unloaded and any task
            // waiting on it is never started.
            @Override
            public void onDownloadError(String soName, String soUrl, int errorCode, String errorMsg) {
                AHLog.Loge(TAG, "onDownloadErrors|" + soName + "|" + soUrl + "|" + errorCode + "|" + errorMsg);
                soStateMap.put(soName, DySoState.DOWNLOADFAIL);
            }

            @Override
            public void onFinish(boolean success) {
                AHLog.Logi(TAG, "onFinish|" + success);

            }
        });
    }

    /**
     * Loads one library from an absolute path on the calling thread. On success it marks the
     * library LOADED, notifies its listeners, records it in loadedSoList and then starts any tasks
     * waiting on it. Below API 14 it returns without changing the state.
     */
    private void loadSoTask(String soName, String soFilePath) {
        if (Build.VERSION.SDK_INT < 14) {
            return;
        }
        try {
            AHLog.Logi(TAG, "start load so|" + soName);
            // System.load signals failure with UnsatisfiedLinkError, which the Throwable catch
            // turns into the LOADED_FAIL state.
            System.load(soFilePath);
            AHLog.Logi(TAG, "load success|" + soName);
            soStateMap.put(soName, DySoState.LOADED);
            notifySoListener(soName, DySoState.LOADED);
            loadedSoList.add(soName);
            // The "all loaded" check counts every library in the current config, including failed
            // ones, so it logs only when all of them have loaded successfully.
            if (loadedSoList.size() == soStateMap.keySet().size()) {
                AHLog.Logi(TAG, "all task loaded!");
            }
            // Runs after loadedSoList.add so that a dependent's download finishing from now on
            // sees this library as loaded and does not park a task.
            checkDepSoLoader(soName);
        } catch (Throwable e) {
            soStateMap.put(soName, DySoState.LOADED_FAIL);
            AHLog.Loge(TAG, "load fail|" + soName + "|" + "e|" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the file's MD5 as 32 lowercase hex characters, or null when the path is not a
     * regular file or when reading or hashing throws.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buf[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buf, 0, 1024)) != -1) {
                digest.update(buf, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 makes the digest a non-negative number. The zero-padded %032x keeps leading
        // zero bytes, so a digest starting with byte 0x0f prints as "0f…" and not "f…".
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    /**
     * Before API 23, the search list is DexPathList.nativeLibraryDirectories, held either as a
     * List<File> or as a File[] depending on the runtime. The directory passed as apk is added at
     * the end, so the existing directories are still searched first.
     */
    private void v14Install(File apk, Context context) {
        Object pathList = getPathList((PathClassLoader) GlobalConfig.getApplication().getClassLoader());
        if (null == pathList) {
            return;
        }
        try {
            // Reflection failures are only logged, so the directory is not added and loading from
            // it relies on absolute paths.
            Field mLibPathsField = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
            mLibPathsField.setAccessible(true);
            Object fieldRaw = mLibPathsField.get(pathList);

            // A List is changed in place; an array cannot grow, so a copy one longer is built and
            // written back into the field.
            if (fieldRaw instanceof List) {
                ((List<File>) fieldRaw).add(apk);
            } else if (fieldRaw instanceof File[]) {
                File[] oldValue = (File[]) fieldRaw;
                File[] newValue = new File[oldValue.length + 1];
                System.arraycopy(oldValue, 0, newValue, 0, oldValue.length);
                newValue[oldValue.length] = apk;
                mLibPathsField.set(pathList, newValue);
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "v14Install|" + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "v14Install|" + e.getMessage());
        }
        AHLog.Logi(TAG, "v14Install success");
    }

    /**
     * From API 23 on, native search entries are element objects in nativeLibraryPathElements. One
     * is built for the directory passed as apk and appended at the end. The element type is the
     * array's component type, read from the field's declared type.
     */
    private void v23Install(File apk, Context context) {
        Object pathList = getPathList((PathClassLoader) context.getClassLoader());
        if (null == pathList) {
            return;
        }
        try {
            Field mLibPathsField = pathList.getClass().getDeclaredField("nativeLibraryPathElements");
            mLibPathsField.setAccessible(true);
            Object fieldRaw = mLibPathsField.get(pathList);
            Class elementClass = mLibPathsField.getType().getComponentType();
            Constructor[] constructors = elementClass.getConstructors();
            Object objAs = null;
            if (constructors.length > 0) {
                // getParameterAnnotations returns one array per parameter, so its length is the
                // parameter count of the first public constructor. That count chooses between a
                // (File) form and a (File, boolean, File, DexFile) form; any other count logs and
                // returns without changes.
                if (constructors[0].getParameterAnnotations().length == 1) {
                    AHLog.Logi(TAG, "v23Install|constructor|1");
                    Constructor objADex23 = elementClass.getConstructor(new Class[]{File.class});
                    objADex23.setAccessible(true);
                    objAs = objADex23.newInstance(apk);
                } else if (constructors[0].getParameterAnnotations().length == 4) {
                    AHLog.Logi(TAG, "v23Install|constructor|4");
                    Constructor objAs23 = elementClass.getConstructor(new Class[]{File.class, boolean.class, File.class,
                        DexFile.class});
                    objAs23.setAccessible(true);
                    // The directory is passed as the first argument with true and two nulls, so
                    // the element holds only a path and no dex file.
                    objAs = objAs23.newInstance(apk, true, null, null);
                } else {
                    AHLog.Loge(TAG, "error constructor|" + JSON.toJSONString(constructors[0].getParameterAnnotations()));
                    return;
                }

            }
            // Reached when the element class has no public constructor; nothing is added.
            if (null == objAs) {
                return;
            }
            // An array copy is built with Array.newInstance(elementClass, …) and not with a plain
            // Object[], so that the reflective set sees the field's exact array type.
            if (fieldRaw instanceof List) {
                ((List) fieldRaw).add(objAs);

            } else if (fieldRaw instanceof Object[]) {
                Object[] oldValue = (Object[]) fieldRaw;
                Object[] newValue = (Object[]) Array.newInstance(elementClass, oldValue.length + 1);
                System.arraycopy(oldValue, 0, newValue, 0, oldValue.length);
                Array.set(newValue, oldValue.length, objAs);
                mLibPathsField.set(pathList, newValue);

            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "v23Install|" + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "v23Install|" + e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "v23Install|" + e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "v23Install|" + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "v23Install|" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "v23Install|" + e.getMessage());
        }
        AHLog.Logi(TAG, "v23Install success");
    }


    /**
     * 反射获取 DexPathList 对象 pathList
     *
     * @param classLoader ClassLoader类型的PathClassLoader, DexClassLoader等
     */
    private Object getPathList(Object classLoader) {
        // Reads the private pathList field declared on BaseDexClassLoader. Any reflection failure
        // returns null, which both install methods take as a signal to skip the change.
        try {
            Class loaderClass = Class.forName("dalvik.system.BaseDexClassLoader");
            Field pathListField = loaderClass.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            return pathListField.get(classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts, each on a new thread, every parked task whose library depends on soName, once that
     * library has loaded. remove() takes the task out before it runs, so a second call for the
     * same soName does not start it again.
     */
    private void checkDepSoLoader(final String soName) {
        AHLog.Logi(TAG, "checkDepSoLoader|" + soName + "|" + JSON.toJSONString(soDepMap) + "|" + JSON.toJSONString(soLoadTaskMap.keySet()));
        for (Map.Entry<String, String> entry : soDepMap.entrySet()) {
            if (!soName.equals(entry.getValue())) {
                continue;
            }
            final Runnable runnable = soLoadTaskMap.remove(entry.getKey());
            if (runnable != null) {
                AHLog.Logi(TAG, "checkDepSoLoader|find deps|" + soName);
                Thread taskThread = new Thread(runnable);
                taskThread.start();
            }
        }
    }

    /**
     * Returns only the last part of the path; for "/a/b/libx.so" this gives "libx.so".
     */
    private String getFileName(String path) {
        File file = new File(path);
        return file.getName();
    }

    /**
     * Does nothing when either argument is null or empty. finalFileName is given to File as it
     * stands, so it is used as the target path.
     */
    private void renameSoFile(String originFilePath, String finalFileName) {
        if (TextUtils.isEmpty(originFilePath)) {
            return;
        }
        if (TextUtils.isEmpty(finalFileName)) {
            return;
        }
        File originFile = new File(originFilePath);
        originFile.renameTo(new File(finalFileName));
    }

    /**
     * Calls onLoadSuccess on every non-null listener registered for soName; only that callback is
     * invoked, whatever soState is passed.
     */
    public void notifySoListener(String soName, DySoState soState) {
        if (soListenerMap.containsKey(soName) && soListenerMap.get(soName) != null && soListenerMap.get(soName).size() > 0) {
            for (SoLoaderListener listener : soListenerMap.get(soName)) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        }
    }

    private void loadSoByAbsPath(String path) {
        AHLog.Logi(TAG, "loadSoByAbsPath|" + path);
    }

    /**
     * Returns null when the cache module cannot be opened or holds nothing under
     * CACHE_KEY_SO_CONFIG.
     */
    public SoConfigOutdata getSoConfigFromCache() {
        SoConfigOutdata soConfigOutdata = null;
        AHLog.Logi(TAG, "getLiveConfigFromCache");
        IAVFSCache iavfsCache = getSQLiteCache();
        if (iavfsCache != null && iavfsCache.containObjectForKey(CACHE_KEY_SO_CONFIG)) {
            soConfigOutdata = iavfsCache.objectForKey(CACHE_KEY_SO_CONFIG, SoConfigOutdata.class);
        } else {
            AHLog.Loge(TAG, "getLiveConfigFromCache failed");
        }
        return soConfigOutdata;
    }

    /**
     * The cache module is named with the same constant as the key stored in it; null means the
     * cache manager gave back no module.
     */
    private IAVFSCache getSQLiteCache() {
        AVFSCache avfs = AVFSCacheManager.getInstance().cacheForModule(
            CACHE_KEY_SO_CONFIG);
        if (avfs == null) {
            return null;
        }
        IAVFSCache iavfsCache = avfs.getSQLiteCache();
        return iavfsCache;
    }

    /**
     * The same listener can be added more than once, and it is then called once for each time it
     * was added.
     */
    public void addSoListener(String soName, SoLoaderListener listener) {
        if (!soListenerMap.containsKey(soName)) {
            soListenerMap.put(soName, new ArrayList<SoLoaderListener>());
        }
        soListenerMap.get(soName).add(listener);
    }

    public void downloadSoAndLoad(String soName, int delayInSeconds) {
        AHLog.Logi(TAG, "downloadSoAndLoad|" + soName + "|" + delayInSeconds);
    }

    /**
     * Compares dot-separated integer versions one segment at a time and returns 1, -1 or 0. A
     * missing segment counts as 0, so "1.0" equals "1". A non-numeric segment makes
     * Integer.parseInt throw NumberFormatException, and both arguments must be non-null.
     */
    public int compareVersion(String version1, String version2) {
        String lastVersion1 = "";
        String lastVersion2 = "";
        int num1 = 0, num2 = 0;

        if (version1.equals("") && version2.equals("")) {
            return 0;
        }

        // compare the leading numeric segment, then recurse on the remainder
        if (!version1.equals("")) {
            int colonIndex1 = version1.indexOf(".");
            if (colonIndex1 == -1) {
                num1 = Integer.parseInt(version1);
            } else {
                num1 = Integer
                    .parseInt(version1.substring(0, colonIndex1));
                lastVersion1 = version1.substring(colonIndex1 + 1);
            }
        }
        if (!version2.equals("")) {
            int colonIndex2 = version2.indexOf(".");
            if (colonIndex2 == -1) {
                num2 = Integer.parseInt(version2);
            } else {
                num2 = Integer
                    .parseInt(version2.substring(0, colonIndex2));
                lastVersion2 = version2.substring(colonIndex2 + 1);
            }
        }
        // Example: "1.2.10" vs "1.2.9": the first segments are 1 and 1, then 2 and 2, then 10 and
        // 9, so the result is 1. The segments are compared as numbers, not as text.
        if (num1 > num2) {
            return 1;
        } else if (num1 < num2) {
            return -1;
        } else {
            return compareVersion(lastVersion1, lastVersion2);
        }
    }


    public DySoState getSoState(String soName) {
        AHLog.Logi(TAG, "getSoState|" + soName + "|soState|" + JSON.toJSONString(soStateMap));

        // This name always reports LOADED, without checking the map.
        if ("saasCorePlayer".equals(soName)) {
            return DySoState.LOADED;
        }
        if (soStateMap.containsKey(soName)) {
            DySoState currentState = soStateMap.get(soName);
            AHLog.Logi(TAG, "getSoState|" + soName + "|" + currentState);
            return currentState;
        } else {
            AHLog.Logi(TAG, "getSoState|" + soName + "|" + DySoState.NOT_FOUND);
            return DySoState.NOT_FOUND;
        }
    }


}
