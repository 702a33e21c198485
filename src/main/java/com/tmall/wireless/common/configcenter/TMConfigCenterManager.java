/*
 * Keeps the app's config modules in a local database through TMConfigCenterDataManager, refreshes
 * them from the server, and serves them as content strings or JSON. init must come first: it
 * creates the context, Mtop instance, single-thread executor, fetch task and data manager, and
 * registers the foreground/background receiver; destroy undoes this. In between,
 * updateConfigCenter queues UpdateConfigDataTask, which makes a synchronous mtop call carrying the
 * stored versions and the trigger type. parseResponseData writes a successful response to the
 * database, clears the LRU cache and sends a local broadcast; when degrade is on, a failed call
 * falls back to an http fetch from a CDN. setLocalFile and setLoadData are read only in init, so
 * they must be called before it.
 */
package com.tmall.wireless.common.configcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tmall.wireless.common.configcenter.database.TMConfigCenterDataManager;
import com.tmall.wireless.common.configcenter.file.TMConfigFileManager;
import com.tmall.wireless.common.configcenter.network.http.TMFetchConfigDegradeRequest;
import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigRequest;
import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigResponse;
import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigResponseData;
import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigResponseDataModule;
import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigResponseDataModuleCatalog;
import com.tmall.wireless.common.configcenter.network.mtop.TMModuleReaction;
import com.tmall.wireless.common.configcenter.utils.TMConfigNetworkUtils;
import com.tmall.wireless.common.configcenter.utils.TMConfigPerferenceUtils;
import com.tmall.wireless.common.configcenter.utils.TMConfigStringUtils;
import com.tmall.wireless.common.configcenter.utils.TMConfigUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置中心管理类，负责MTOP接口请求配置中心数据，解析数据并保存在数据库中，同时提供获取配置的接口
 */
public class TMConfigCenterManager implements IConfigUpdateSubject {

    private List<IConfigUpdateObserver> observers = new ArrayList<IConfigUpdateObserver>();

    /**
     * 采用ACCS
     */
    private boolean enableACCS = false;

    /**
     * 采用http方式进行降级处理
     */
    private boolean enableDegrade = false;

    /**
     * 配置项包含文件名，是否需要下载文件，默认是WIFI下才进行
     */
    private boolean enableDownloadFile = true;

    /**
     * 触发类型
     */
    private int triggerType = TMConfigCenterManager.GET_DATA_BY_START;

    /**
     * last trigger type  is splash is confirmed ?,if yes , only think that app go to background ,when it go to foreground again
     */
    private boolean isLastTriggerFromSplash = false;

    /**
     * Pairs the isInit check and task submission in updateConfigCenter with executor.shutdown() in
     * destroy: because destroy clears isInit before taking this lock, a submission either
     * completes before shutdown or finds isInit false.
     */
    private final Object lockObject = new Object();

    /**
     * 前后台切换广播，回到前台时更新配置
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // Runs on the main thread for each broadcast. Example: after
        // updateConfigCenter(GET_DATA_BY_SPLASH), the next foreground broadcast fetches nothing;
        // once a background broadcast clears the flag, the following foreground broadcast fetches
        // with GET_DATA_BY_START.
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            if ("com.tmall.wireless.action.app_switch_to_foreground".equals(action) && !isLastTriggerFromSplash) {
                updateConfigCenter(GET_DATA_BY_START);
            }
            if ("com.tmall.wireless.action.app_switch_to_background".equals(action)) {
                isLastTriggerFromSplash = false;
            }
        }
    };

    /**
     * 广播通知action;
     */
    public static final String CONFIG_CENTER_UPDATE_ACTION = "com.tmall.wireless.config.center.action.update";

    /**
     * Trigger codes copied into the fetch request: START comes from init and the foreground
     * receiver, ACCS from setAccsConfigData, and SPLASH also sets isLastTriggerFromSplash.
     */
    public static final int GET_DATA_BY_START = 0x0;

    public static final int GET_DATA_BY_ACCS = 0x1;

    public static final int GET_DATA_BY_FORCE = 0x2;

    public static final int GET_DATA_BY_SPLASH = 0x3;

    /**
     * 配置管理线程池
     */
    private ExecutorService executor;

    /**
     * 数据库存储以及数据获得管理器
     */
    private TMConfigCenterDataManager configDataManager;

    /**
     * MTOP请求任务
     */
    private UpdateConfigDataTask updateConfigDataTask;

    /**
     * Read in updateConfigCenter without the instance lock. volatile makes a destroy() on another
     * thread visible there.
     */
    private volatile boolean isInit = false;

    /**
     * 配置中心状态
     */
    private boolean isGetData = false;
    /**
     * Passed to TMConfigCenterDataManager only in init, so a setLocalFile call made after init
     * takes effect only after destroy and a new init.
     */
    private String localFileName = null;

    /**
     * The holder class creates the instance on the first call; the constructor sets nothing up, so
     * init must run before updates or reads do anything.
     */
    public static TMConfigCenterManager getInstance() {
        return TMSingletonHolder.INSTANCE;
    }

    public void notifyConfigUpdated() {
        int len = observers.size();
        for (int i = 0; i < len; i++) {
            IConfigUpdateObserver observer = observers.get(i);
        }
    }

    /**
     * 配置中心管理销毁
     */
    public synchronized void destroy() {
        // isInit goes false first, so updateConfigCenter stops queueing work, and
        // parseResponseData, which shares this lock, skips any response arriving afterwards.
        // shutdown() lets an already queued or running fetch finish rather than interrupting it.
        if (isInit) {
            isInit = false;
            if (executor != null) {
                synchronized (lockObject) {
                    executor.shutdown();
                }
            }
            if (configDataManager != null) {
                configDataManager.shutdown();
                configDataManager = null;
            }
            if (context != null) {
                // The receiver is removed from the same application context that init registered
                // it on; clearing context afterwards turns notifyConfigCenterUpdate into a no-op.
                context.unregisterReceiver(receiver);
                context = null;
            }
        }
    }

    /**
     * 配置更新，为异步操作，不会阻塞当前线程
     *
     * @param triggerType
     */
    public void updateConfigCenter(int triggerType) {
        // triggerType is shared and read by the task only when it runs, so if
        // updateConfigCenter(GET_DATA_BY_ACCS) and then updateConfigCenter(GET_DATA_BY_START) are
        // both called before the first task starts, both requests carry trigger 0. Before init or
        // after destroy, the call does nothing.
        synchronized (lockObject) {
            if (isInit) {
                this.triggerType = triggerType;
                if (this.triggerType == TMConfigCenterManager.GET_DATA_BY_SPLASH)
                    isLastTriggerFromSplash = true;
                // The same task object is queued each time; the single-thread executor runs the
                // fetches one after another in call order.
                executor.execute(updateConfigDataTask);
            }
        }
    }

    private Context context;

    private TMConfigCenterManager() {
    }

    /**
     * Read when setAccsConfigData is called; while false, ACCS payloads are ignored.
     */
    public TMConfigCenterManager setEnableACCS(boolean enableACCS) {
        this.enableACCS = enableACCS;
        return this;
    }

    /**
     * true: init fetches the config at once; false: the first fetch waits for a trigger (the
     * switch to the foreground, an ACCS push).
     */
    public TMConfigCenterManager setLoadData(boolean loadData) {
        this.isGetData = loadData;
        return this;
    }

    /**
     * The asset read while the database holds no module.
     */
    public TMConfigCenterManager setLocalFile(String localFileName) {
        this.localFileName = localFileName;
        return this;
    }

    /**
     * Read in the mtop callback at the moment a fetch fails, so it can be changed after init.
     */
    public TMConfigCenterManager setEnableDegrade(boolean enableDegrade) {
        this.enableDegrade = enableDegrade;
        return this;
    }

    /**
     * Opens the config database, listens for the foreground/background switch and, after
     * setLoadData(true), fetches the config. Only the first call (or the first after destroy) acts.
     */
    public synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        // The application context is kept when available, because this singleton outlives any
        // activity and later registers and unregisters the receiver on it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mtop = Mtop.instance(this.context);
        executor = Executors.newSingleThreadExecutor();
        updateConfigDataTask = new UpdateConfigDataTask();
        configDataManager = new TMConfigCenterDataManager(this.context, localFileName);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tmall.wireless.action.app_switch_to_foreground");
        filter.addAction("com.tmall.wireless.action.app_switch_to_background");
        this.context.registerReceiver(receiver, filter);
        // Set last: isInit is volatile, so a thread that sees it true in updateConfigCenter also
        // sees the executor and task assigned above.
        isInit = true;
        if (isGetData) {
            updateConfigCenter(GET_DATA_BY_START);
        }
    }

    /**
     * 通过配置模块的名称获得配置的列表
     *
     * @param key 配置模块的名称
     * @return 返回的是配置Json字符串集合;如果获取失败则返回null
     */
    public ArrayList<String> getAllConfigDataByName(String key) {
        // Returns one content string per catalog entry, in catalog order. Example: a module with
        // two catalogs gives a two-element list; a missing module, a null catalog list, or no data
        // manager (before init or after destroy) gives null, and an empty catalog list gives an
        // empty list.
        TMFetchConfigResponseDataModule item = getConfigModuleByName(key);
        ArrayList<String> configList = null;

        if (item != null && item.catalogList != null) {
            configList = new ArrayList<>();
            final int SIZE = item.catalogList.size();
            for (int i = 0; i < SIZE; i++) {
                configList.add(item.catalogList.get(i).content);
            }
        }
        return (configList);
    }

    /**
     * 通过名字获得模块项
     *
     * @param name
     * @return
     */
    private TMFetchConfigResponseDataModule getConfigModuleByName(String name) {
        if (configDataManager != null) {
            return configDataManager.getModuleItem(name);
        } else {
            return null;
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process hear
     * CONFIG_CENTER_UPDATE_ACTION.
     */
    private void notifyConfigCenterUpdate() {
        if (context != null) {
            Intent intent = new Intent(CONFIG_CENTER_UPDATE_ACTION);
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            lbm.sendBroadcast(intent);
            notifyConfigUpdated();
        }
    }

    /**
     * MTOP Task request
     */
    private class UpdateConfigDataTask implements Runnable {
        @Override
        public void run() {
            Log.d("TMConfigCenter", "update config data");
            updateConfigData();
        }
    }

    /**
     * 解析数据并存入数据库
     *
     * @param data
     */
    private synchronized void parseResponseData(@NonNull TMFetchConfigResponseData data) {
        // Skipped entirely after destroy or once the database manager is gone.
        if (isInit && configDataManager != null && configDataManager.databaseManager != null) {
            // When a client version was stored and the response's version differs, all config
            // files are deleted; on a first run with none stored, the files are kept.
            String localClientVersion = TMConfigPerferenceUtils.getClientVersion(context);
            if (!TMConfigStringUtils.isEmpty(localClientVersion) && !localClientVersion.equals(data.clientVersion)) {
                TMConfigFileManager.cleanAllFiles(context);
            }
            // An empty or missing module list saves no versions, so the next fetch sends the same
            // data version; illegal-file cleanup and the Wi-Fi download still run below.
            if (data.moduleList != null && data.moduleList.size() > 0) {
                // 存储版本信息
                TMConfigPerferenceUtils.saveConfigInfo(context, data.dataVersion, data.clientVersion);

                // Incremental data is applied module by module according to its reaction: ADD
                // adds, DELETE removes by name, REPLACE updates, and any other or unknown reaction
                // is added.
                if (data.incremental) {
                    int size = data.moduleList.size();
                    for (int i = 0; i < size; i++) {
                        TMFetchConfigResponseDataModule allItem = data.moduleList.get(i);
                        if (TMModuleReaction.ADD == TMModuleReaction.getByValue(allItem.reaction)) {
                            configDataManager.databaseManager.addModuleItem(allItem);
                        } else if (TMModuleReaction.DELETE == TMModuleReaction.getByValue(allItem.reaction)) {
                            configDataManager.databaseManager.delModuleItem(allItem.name);
                        } else if (TMModuleReaction.REPLACE == TMModuleReaction.getByValue(allItem.reaction)) {
                            configDataManager.databaseManager.updateModuleItem(allItem);
                        } else {
                            configDataManager.databaseManager.addModuleItem(allItem);
                        }
                    }
                } else {
                    // Full data empties the database before storing the whole list, so modules
                    // absent from the response disappear.
                    configDataManager.databaseManager.cleanAll();
                    List<TMFetchConfigResponseDataModule> modulesList = data.moduleList;
                    if (modulesList != null && modulesList.size() > 0) {
                        configDataManager.databaseManager.addModuleList(modulesList);
                    }
                }
                // 清空缓存
                configDataManager.cleanLruCache();
                // 标记数据加载成功
                configDataManager.setDataLoadSuccess(true);

                // Sent after the database write and the cache clear, so a receiver that reads
                // config in response gets the new modules.
                notifyConfigCenterUpdate();
            }
            // 清理无效文件
            TMConfigFileManager.deleteIllegalFiles(context, configDataManager.getIllegalFiles());
            // enableDownloadFile starts true and nothing here changes it, so files download
            // whenever the device is on Wi-Fi.
            if (TMConfigNetworkUtils.isWifiNetwork(context)) {
                downloadFile();
            }
        }
    }

    /**
     * 通过MTOP同步的方式，获得JSON数据
     */
    private void updateConfigData() {
        // The stored data and client versions go with every request; the response's incremental
        // flag then decides in parseResponseData whether the database is patched or replaced.
        long version = TMConfigPerferenceUtils.getDataVersion(context);
        String clientVersion = TMConfigPerferenceUtils.getClientVersion(context);
        TMFetchConfigRequest request = new TMFetchConfigRequest();
        request.dataVersion = version;
        request.dataClientVersion = clientVersion;
        request.trigger = this.triggerType;
        // mtop is null until init, and in that case no request is made.
        if (mtop != null) {
            mtop.build(request, "").addListener(new UpdateConfigDataListener()).syncRequest();
        }
    }

    /**
     * MTOP请求回调，失败时按需走http降级
     */
    private class UpdateConfigDataListener implements MtopCallback.MtopFinishListener {

        @Override
        public void onFinished(MtopFinishEvent event, Object object) {
            MtopResponse mtopResponse = event.getMtopResponse();
            // Only a successful API call with a body is parsed, and the parsed data is used only
            // when response, response.data and response.data.data are all non-null; a success
            // without usable data does not trigger the degrade path.
            if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                byte[] data = mtopResponse.getBytedata();
                TMFetchConfigResponse response = null;
                if (data != null) {
                    try {
                        String responseStr = new String(data, "UTF-8");
                        response = JSON.parseObject(responseStr, TMFetchConfigResponse.class);
                        if (response != null && response.data != null && response.data.data != null) {
                            parseResponseData(response.data.data);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A failed call falls back only with degrade enabled: the CDN URL comes from
                // TMConfigUtils.cdnUrl, or from the context's default when that is empty, and the
                // result is stored only when it carries a module list.
                if (enableDegrade) {
                    String cdnUrl = TMConfigUtils.cdnUrl;
                    if (TMConfigStringUtils.isEmpty(cdnUrl)) {
                        cdnUrl = TMConfigUtils.getDefaultCDNUrl(context);
                    }
                    TMFetchConfigResponseData response = new TMFetchConfigDegradeRequest(context, cdnUrl).getConfigCenterResponse();
                    if (response != null && response.moduleList != null) {
                        parseResponseData(response);
                    }
                }
            }
        }
    }

    /**
     * Never returns null: each catalog content is parsed as a JSON object, and a parse error stops
     * the loop while keeping earlier entries. Example: catalogs that are valid, invalid, valid
     * give a one-element array.
     */
    public JSONArray getConfigDataArray(String name) {
        JSONArray configArray = new JSONArray();
        if (configDataManager != null) {
            TMFetchConfigResponseDataModule moduleItem = configDataManager.getModuleItem(name);
            if (moduleItem != null) {
                List<TMFetchConfigResponseDataModuleCatalog> catalogList = moduleItem.catalogList;
                if (catalogList != null) {
                    try {
                        for (int i = 0; i < catalogList.size(); i++) {
                            JSONObject content = new JSONObject(catalogList.get(i).content);
                            configArray.put(content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return configArray;
    }

    /**
     * Returns the first object of getConfigDataArray, or null when that array is empty.
     */
    public JSONObject getConfigDataObject(String name) {
        JSONArray configArray = getConfigDataArray(name);
        JSONObject configObject = null;
        if (configArray != null && configArray.length() > 0) {
            Object object = configArray.opt(0);
            if (object instanceof JSONObject) {
                configObject = (JSONObject) object;
            }
        }
        return configObject;
    }

    private Mtop mtop = null;

    /**
     * Queues an ACCS fetch only when ACCS is enabled and the payload's "update" is true; invalid
     * JSON, a false or missing flag, or ACCS being off does nothing.
     */
    public void setAccsConfigData(String configDataJson) {
        if (this.enableACCS) {
            JSONObject jObj;
            try {
                jObj = new JSONObject(configDataJson);
                if (jObj != null && jObj.optBoolean("update")) {
                    updateConfigCenter(GET_DATA_BY_ACCS);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile() {
        if (this.enableDownloadFile) {
            if (configDataManager != null) {
                configDataManager.downloadAddFiles();
            }
        }
    }

    /**
     * hold a singleton object
     */
    private static final class TMSingletonHolder {
        /**
         * Class initialization runs once, on the first getInstance call, and the JVM makes it
         * thread-safe.
         */
        public static final TMConfigCenterManager INSTANCE = new TMConfigCenterManager();
    }
}
