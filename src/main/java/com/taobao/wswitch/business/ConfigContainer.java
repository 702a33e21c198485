/*
 * Keeps a process-wide singleton cache of configuration groups, stored under keys that
 * EntityHelper builds from the app key and group name, and keeps it filled from disk and from the
 * network. Initialization reads the app key and environment from SDKConfig, records the context
 * and app version, and registers the xcmd listener. On the default scheduled executor it then
 * loads the persisted groups and asks for any registered group that is absent or whose version has
 * expired. mLoadedConfigMap holds once-only markers that gate the disk read and repeat syncs. New
 * configs come in through updateRuntimeConfigs and saveConfigs2disk, and Android broadcasts tell
 * receivers that groups were loaded or updated. The getters return nothing useful until init has
 * resolved the app key and filled mConfigMap.
 */
package com.taobao.wswitch.business;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.net.request.ConfigDetaiInitRequest;
import com.taobao.wswitch.net.request.ConfigTokenManager;
import com.taobao.wswitch.net.request.ConfigTokenRequest;
import com.taobao.wswitch.util.CCFileUtil;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.UserTrackUtil;
import com.taobao.wswitch.util.VersionUtil;
import com.taobao.wswitch.xcmd.listener.WswitchXcmdExListener;
import com.taobao.wswitch.xcmd.listener.XcmdUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.xcommand.XcmdEventMgr;

public class ConfigContainer extends Observable {
   
    private final static String TAG="wswitch.ConfigContainer";

    //配置中心默认的ActionName
    private final static String DEFAULT_SYNC_ACTION_NAME = "com.taobao.taobao.config.update.notify";
    
    /**
     * Suffix that EntityHelper.getConfigNameKey joins with the app key to make a marker in
     * mLoadedConfigMap. The marker is set 60 s after the first sync. While it is unset,
     * loadLocalAndRequestConfig skips repeat syncs. Once it is set, every later init sends a fresh
     * sync.
     */
    private final static String DEFAULT_ALLOW_UPDATE_FLAG = "DEFAULT_ALLOW_UPDATE_FLAG";
    
    //设置单例模式
    private volatile static ConfigContainer mIntance =null;//init-after
    //所有目标groupNames的集合，需要动态初始化
    private final CopyOnWriteArrayList<String> mAllBizGroupNames = new CopyOnWriteArrayList<String>();
    //避免不同业务方重复调用init#函数,immutable-after-write-final，不需要同步处理
    private final ConcurrentMap<String, Object> mLoadedConfigMap =new ConcurrentHashMap<String, Object>();
    
    /**
     * In-memory configs keyed by group-name key. loadLocalConfig fills it from disk and
     * updateRuntimeConfigs fills it from updates.
     */
    private final Map<String,ValidConfig> mConfigMap = new ConcurrentHashMap<String, ValidConfig>();
    /**
     * Maps a group-name key to its broadcast action. Groups with no entry are announced through
     * the default action broadcast instead.
     */
    private final Map<String,String> mIntentNameMap =new ConcurrentHashMap<String, String>();//每个业务方定一个actionName

    /**
     * Read from PackageInfo only while blank, so a value set earlier is kept.
     */
    public String mAppVersion = null;//客户端Stub端版本号
    /**
     * Recomputed on every init from the SDK environment. ONLINE and PREPARE give true, and every
     * other mode gives false.
     */
    public boolean mIsPrd = true;
    public Context mGlobalContext=null;
    public EnvModeEnum envMode = EnvModeEnum.ONLINE;//默认为线上环境
    private String mAppKey = null;
    private String defaultIActionName = null;
    private String xcmdVersion = null;
    /**
     * Records whether the xcmd listener is registered, so repeated init calls add it only once.
     * uninit clears it.
     */
    private volatile boolean isInitXcmdListener = false;
    /**
     * Name of the Intent extra. It is set lazily to "<package name>.type" on the first broadcast
     * and reused after that.
     */
    private String  broadcastType=null;
    
 
    /**
     * 单例模式，返回实例
     * @return ConfigContainer 实例
     */
    public static ConfigContainer getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if(mIntance == null) {
            synchronized (ConfigContainer.class) {
                if(mIntance == null) {
                	mIntance = new ConfigContainer();
                }
            }
        }
        return mIntance;
    }

    /**
     * 私有构造方法
     */
    private ConfigContainer() {
    	super();
    }
    
    /**
     * Checks the values in a fixed order and returns false at the first empty app key, null
     * context, or null or empty group array.
     */
    private boolean isParamLegal(String appKey, Context mGlobalContext,String[] groupNames) {
    	if(StringUtils.isEmpty(appKey)) {
    		TBSdkLog.w(TAG, "[isParamLegal]init param appKey is null!");
    		return false;
    	}
    	
    	if(mGlobalContext == null) {
    		TBSdkLog.w(TAG, "[isParamLegal]init param context is null!");
    		return false;
    	}
    	
        if(groupNames == null || groupNames.length == 0) {
        	TBSdkLog.w(TAG, "[isParamLegal]init param groupNames is null!");
    		return false;
    	}
    	
    	return true;
    }


    /**
     * 该接口废弃，建议使用{@link #initialize(Context, String[])}方法替代
     *
     *
     * 初始化Config Container
     * @param appKey
     * @param aToken
     * @param appVersion
     * @param context
     * @param isPrd
     * @param groupNames
     */
    @Deprecated
    public void init(String appKey, String  aToken,String appVersion, Context context, boolean isPrd,String[] groupNames) {
        // The appKey, aToken, appVersion and isPrd arguments are not read. The private init takes
        // the app key and environment from SDKConfig instead.
        try {
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[init]ConfigContainer init invoke start");
            }
    		// Registers the names before init so the sync request it schedules sees them. An early
    		// return for illegal parameters throws nothing, so in that case the names stay
    		// registered.
    		this.mAllBizGroupNames.addAllAbsent(Arrays.asList(groupNames));
    		init(context,groupNames);
    		if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, new StringBuilder("[init]init appKey with:")
                .append(mAppKey).append(",groupNames:").append(Arrays.toString(groupNames))
                .append(", ThreadName:").append(Thread.currentThread().getName())
                .toString());
            }
    	} catch (Throwable e) {
    		//将groupNames移除，这样后续的init能继续尝试
        	this.mAllBizGroupNames.removeAll(Arrays.asList(groupNames));
        	
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, new StringBuilder("[init]init fail!")
                .append(",appKey:").append(mAppKey)
                .append(",groupNames:").append(Arrays.toString(groupNames))
                .append(", ThreadName:").append(Thread.currentThread().getName())
                .toString(), e);
            }
    	}
    }
    
    /**
     * 初始化配置中心ConfigContainer。
     *
     *
     * @param context 当前进程的上下文
     * @param bizGroupKeys 当前进程需要注册的业务组名称
     */
    public void initialize(Context context, String[] bizGroupKeys) {
        // Passes the current field values, which the deprecated init then ignores.
        init(mAppKey,null,mAppVersion, context, mIsPrd, bizGroupKeys);
    }
    
    /**
     * The steps run in this order because the app key must be resolved first. isParamLegal checks
     * it, and every store key and marker is built from it. The context is stored before
     * ReceiptUtil and the version lookup use it.
     */
    private void init(final Context mGlobalContext, final String[] groupNames){
    	
    	initAppKeyAndIsPrd();
    	if(!isParamLegal(mAppKey,mGlobalContext,groupNames)){
    		TBSdkLog.w(TAG, "[init]init params is illegal,pls check!");
    		return;
    	}
    	
    	this.mGlobalContext=mGlobalContext;
        ReceiptUtil.init(this.mGlobalContext,mAppKey);
        initAppVersion(this.mGlobalContext);
        addXcmdListener();
    	
        loadLocalAndRequestConfig(this.mGlobalContext,Arrays.asList(groupNames));
        
    }

    /**
     * 发送配置中心同步请求，服务端会返回最新版本的configs。如果groupNames已经在localCache中了，则不请求。
     */
    public void sendConfigSyncRequest(final String defaultUpdateFlag){
        // Runs off the caller's thread on the shared scheduled executor, so init never blocks on
        // the network.
        Runnable task=new Runnable() {
            @Override
            public void run() {
                try{
                    //ready to sync config
                    Set<String> missedGroupNames=getMissedConfigGroupNames();
                    if(missedGroupNames==null||missedGroupNames.isEmpty()){
                        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                            TBSdkLog.d(TAG, "[sendConfigSyncRequest]there is no ConfigGroup missed!groupNames:"+JSON.toJSONString(mAllBizGroupNames));
                        }
                    }else{
                    	String[] missedGroupNamesArray=missedGroupNames.toArray(new String[missedGroupNames.size()]);
                        ConfigToken curToken=ConfigTokenManager.getInstance().getConfigToken();
                        // If no usable token is stored, requests a token at once together with the
                        // missed groups. Otherwise the config request is deferred by 10 s.
                        if(ConfigTokenManager.getInstance().isLocalConfigTokenMiss(curToken)){
                            ConfigTokenRequest.synConfigTokenRequest(missedGroupNamesArray, 0,mAppVersion);
                        }else{
                            //延后同步请求
                            sendDelayConfigSyncRequest();
                        }

                    }
                }catch (Throwable e){
                    TBSdkLog.w(TAG,"[sendConfigSyncRequest]RequestConfig error",e);
                }finally{
                    // The finally block runs even when the sync fails. Only a non-blank flag that
                    // is not yet marked schedules the marker 60*1000 ms = 60 s later. The null
                    // passed from loadLocalAndRequestConfig skips this step. If the marker gets
                    // scheduled twice, putIfAbsent makes the second run do nothing.
                    if(!StringUtils.isBlank(defaultUpdateFlag) && !isLoaded(defaultUpdateFlag)){//一分钟之后恢复
                        Runnable task=new Runnable() {
                            @Override
                            public void run() {
                                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                                    TBSdkLog.d(TAG, new StringBuilder("[sendConfigSyncRequest] set allow update flag runnable called. defaultUpdateFlag=")
                                            .append(defaultUpdateFlag).toString());
                                }
                                markAsLoaded(defaultUpdateFlag);
                            }
                        };
                        ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().schedule(task,60*1000, TimeUnit.MILLISECONDS);
                    }
                }
            }
        };
        ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(task);
    }

    
    
    /**
     * After 10*1000 ms the missed set is computed again, because responses that arrived in the
     * meantime may already have filled some groups. If a token now exists, it is used for the
     * detail request. Otherwise a token request is made instead.
     */
    private void sendDelayConfigSyncRequest(){

        Runnable delayConfigSyncTask=new Runnable() {
            @Override
            public void run() {
                try{
                	
                	if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                        TBSdkLog.d(TAG, "[sendDelayConfigSyncRequest] delayConfigSyncTask called");
                    }
                    Set<String> missedGroupNames=getMissedConfigGroupNames();
                    if(missedGroupNames==null||missedGroupNames.isEmpty()){
                        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                        	TBSdkLog.d(TAG, "[sendConfigDelayRequest]there is no ConfigGroup missed!groupNames:"+JSON.toJSONString(mAllBizGroupNames));
                        }
                    }else{               
                    	String[] missedGroupNamesArray=missedGroupNames.toArray(new String[missedGroupNames.size()]);
                        ConfigToken curToken=ConfigTokenManager.getInstance().getConfigToken();
                        if(ConfigTokenManager.getInstance().isLocalConfigTokenMiss(curToken)==false){
                            ConfigDetaiInitRequest.configSyncByInit(missedGroupNamesArray, curToken.token);
                        }else{
                            ConfigTokenRequest.synConfigTokenRequest(missedGroupNamesArray,0,mAppVersion);
                        }
                    }
                }catch(Throwable e){
                    TBSdkLog.w(TAG,"[sendDelayConfigSyncRequest]RequestConfig error",e);
                }
            }
        };
        ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().schedule(delayConfigSyncTask, 10*1000, TimeUnit.MILLISECONDS);
    }
    
    /**
     * A blank key counts as not loaded.
     */
    private boolean isLoaded(String key ){
    	if(StringUtils.isBlank(key)){
    		return false;
    	}
    	return this.mLoadedConfigMap.containsKey(key);
    }
    
    /**
     * A blank key is never marked. putIfAbsent returns true only to the first caller, so exactly
     * one thread wins for each key.
     */
    private boolean markAsLoaded(String key ){
    	if(StringUtils.isBlank(key)){
    		return false;
    	}
    	return this.mLoadedConfigMap.putIfAbsent(key, key)==null;
    }
    
    /**
     * 该接口废弃，建议使用{@link #initialize(Context, String[])}方法替代
     *
     *
     * 运行时初始化之后增加业务groupName
     */
    @Deprecated
    public void addExtraGroup(String appKey,String groupName,boolean isPrd){
    	
    	if(StringUtils.isEmpty(groupName)){
    		return;
    	}
    	
    	if(mGlobalContext != null){
    		initialize(mGlobalContext, new String[]{groupName});
    	}else{
    		mAllBizGroupNames.add(groupName);
    	}
    }

    /**
     * Gates the disk load and the syncs. On the first call, the prefix is unmarked, so the task
     * reads the disk, fetches the xcmd version and syncs with the flag. A call within the next 60
     * s finds the prefix marked and the flag unmarked, so it returns. After 60 s the flag is
     * marked, so the task skips the disk and sends sync(null).
     */
    private void loadLocalAndRequestConfig( final Context context, final List<String> gNames){
    	
        if(context == null || gNames == null){
           TBSdkLog.w(TAG, "[loadLocalAndRequestConfig]params error:context|gNames is null!");
           return;
        }

        // Every store key and marker starts with this prefix, so a blank one stops the whole load.
        final String aPrefix = EntityHelper.getConfigNameKeyPrefix(mAppKey);
        
        if(StringUtils.isBlank(aPrefix)){
           return;
        }

        final String defaultAllowUpdateFlag=EntityHelper.getConfigNameKey(mAppKey, DEFAULT_ALLOW_UPDATE_FLAG);
        // The prefix is marked only when the task's loadLocalConfig finishes. Calls made before
        // that point still submit a task.
        if(isLoaded(aPrefix)&&!isLoaded(defaultAllowUpdateFlag)){
            return;
        }
        Runnable task=new Runnable() {
            @Override
            public void run() {
                if(!isLoaded(aPrefix)){
                    loadLocalConfig(context,aPrefix);
                    //获取Xcmd 版本号,异步获取以免阻塞主线程
                    if (StringUtils.isBlank(getXcmdVersion())){
                    	String aXcmdVer = XcmdUtils.queryXcmdVersion();
                        if (StringUtils.isBlank(aXcmdVer) == false){
                            setXcmdVersion(aXcmdVer);
                            MtopSetting.setXcmdVersion(aXcmdVer);
                        }
                        TBSdkLog.i(TAG, "[loadLocalAndRequestConfig]load x-cmd-version="+aXcmdVer);
                    }
                    sendConfigSyncRequest(defaultAllowUpdateFlag);
                }
                // False on the first run, because the flag is marked only 60 s later. This keeps
                // the first call from sending a second sync right away.
                if(isLoaded(defaultAllowUpdateFlag)){
                    sendConfigSyncRequest(null);
                }
            }
        };
        ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(task);
    }
    
    
    /**
     * 从磁盘读取所有配置组的信息，并更新相应的状态信息
     * 
     * @param context
     */
    private void loadLocalConfig(Context context,String aPrefix){
    	try{
            // Reads from the "ConfigCenterStore" store every entry whose key starts with the
            // app-key prefix. Each key is used directly as a group-name key in mConfigMap.
            Map<String, String> allconfigs =  ConfigStoreManager.getInstance().getAllConfigItemsByPrefix(context,"ConfigCenterStore", aPrefix);
            if(allconfigs == null || allconfigs.isEmpty()){
            	if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)){
                    TBSdkLog.w(TAG, "[loadLocalConfig] local cache file is blank. prefix=" + aPrefix);
                }
                return;
            }
            boolean needSendDefaultBroadMsg=false;
            for(Map.Entry<String,String> entry: allconfigs.entrySet()){
                String groupNameKey=entry.getKey();
                if(StringUtils.isBlank(groupNameKey)){
                    continue;
                }
                // Keys marked before are skipped, so each stored group is parsed at most once.
                if(isLoaded(groupNameKey)){
                	continue;
                }
                String cfgString=entry.getValue();
                // Empty or unparsable values are still marked, so they are not parsed again. The
                // group stays out of mConfigMap, and getMissedConfigGroupNames reports it as
                // missing.
                if(StringUtils.isEmpty(cfgString)){
                    markAsLoaded(groupNameKey);
                    continue;
                }
                
                ValidConfig validConfig=EntityHelper.string2ValidConfig(cfgString);
                if(validConfig==null){
                	markAsLoaded(groupNameKey);
                    continue;
                }
                mConfigMap.put(groupNameKey, validConfig);
                markAsLoaded(groupNameKey);
                //发送更新成功广播,通知业务配置已就绪
                String actionName=mIntentNameMap.get(groupNameKey);
                if(!StringUtils.isBlank(actionName)){
                	sendBroadcastMsg(actionName,"load");
                }else{
                	needSendDefaultBroadMsg=true;
                }
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                    TBSdkLog.i(TAG, "[loadLocalConfig]load local config successful,groupName:" + groupNameKey);
                }
            }
            if(needSendDefaultBroadMsg){
            	sendDefaultActionBroadcastMsg("load");
            }

    	}catch (Exception e){
            TBSdkLog.w(TAG, "[loadLocalConfig] load local config error,detail:",e);
        }finally{
        	// Marks the prefix even when the store was empty or reading threw, so later init calls
        	// skip the disk read.
        	markAsLoaded(aPrefix);
        }
    }

    /**
     * Synchronized so that writes from different threads do not interleave. Each non-null config
     * is stored as JSON under its own config name, not under the map key. One failure does not
     * stop the others, but it makes the result false. A null or empty map returns false, and null
     * values are skipped without affecting the result.
     */
    public synchronized boolean saveConfigs2disk(Map<String,ValidConfig> saveGroups){
    	if(saveGroups == null || saveGroups.isEmpty()){
             return false;
        }
        boolean result=true;
        for(Map.Entry<String, ValidConfig> entry:saveGroups.entrySet()){
            ValidConfig config=entry.getValue();
            if(config==null){
                continue;
            }
            try {
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "[saveConfigs2disk]save config content with appKey:" + mAppKey
                                    + ",configName:" + config.getConfigName()
                                    + ",config:" + config);
                }
                boolean isSaved = CCFileUtil.save(mGlobalContext, mAppKey,
                        config.getConfigName(), JSON.toJSONString(config));
                
                if(!isSaved){
                    UserTrackUtil.commitFail("SaveConfigError", config.getConfigUniqueKey(), null);
                    result=false;
                }
            }catch (Exception e){
                 UserTrackUtil.commitFail("SaveConfigError", config.getConfigUniqueKey(), null);
                 TBSdkLog.w(TAG, "[saveConfigs2disk]save config to disk error,groupName:" + entry.getKey());
                 result=false;
            }

        }
        return result;
    }

    /**
     * 获取缺失的配置组名
     * @return
     */
    private Set<String> getMissedConfigGroupNames() {
    	// The result is a HashSet, so duplicate registered names collapse into one request.
    	Set<String> missedGroupNames=new HashSet<String>();
    	// If nothing is cached, every registered name is returned without the per-name checks,
    	// including names of groups already enqueued.
    	if(mConfigMap == null || mConfigMap.isEmpty()){
    		//all new request
    		missedGroupNames.addAll(mAllBizGroupNames);
    		return missedGroupNames;
    	}
        String[] groupNamesArray=mAllBizGroupNames.toArray(new String[mAllBizGroupNames.size()]);
        // A name is reported when its key is empty, when it has no cached config, or when its
        // cached version has expired. Groups that are enqueued and valid are skipped. Example: for
        // names a, b and c, with a cached and current, b enqueued and c uncached, the result is
        // {c}.
        for(String entry : groupNamesArray){

            if (StringUtils.isEmpty(entry)) {
                continue;
            }

			String groupName = entry;
            String groupNameKey=EntityHelper.getConfigNameKey(mAppKey,groupName);
            if(ConfigStatusUtil.isGroupNameEnqueuedAndValid(groupNameKey)){
            	//already  in-queue,we ignore it.
            	continue;
            }
            if(StringUtils.isEmpty(groupNameKey)) {
            	missedGroupNames.add(groupName);
            	continue;
            }
            ValidConfig localValidConfig=mConfigMap.get(groupNameKey);
            if(localValidConfig==null){
            	missedGroupNames.add(groupName);
            	continue;
            }
            if(VersionUtil.isCurVersionMiss(localValidConfig)){
            	missedGroupNames.add(groupName);
            	if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
        			TBSdkLog.d(TAG, "[getMissedConfigGroupNames]ConfigGroupNames.version.expired,groupNameKey:"+groupNameKey);
            	}
            	continue;
            }
        }
        
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
			TBSdkLog.i(TAG, new StringBuilder("[getMissedConfigGroupNames]")
							.append("appKey:").append(mAppKey)
							.append(",missedGroupNames:") .append(missedGroupNames)
							.toString());
        }
        return missedGroupNames;
	}
    
    /**
     * The first non-blank mapping for a group-name key wins, and later calls leave it unchanged.
     * Keys are built from mAppKey as it is at call time.
     */
    public void addIntentActionNameMapping(String[] groupNames){
		if(groupNames == null || groupNames.length == 0){
			return;
		}
		
		for(String groupName:groupNames){
			if(StringUtils.isBlank(groupName)){
				continue;
			}
			
			String groupNameKey=EntityHelper.getConfigNameKey(mAppKey,groupName);
			if(StringUtils.isBlank(mIntentNameMap.get(groupNameKey))){
				String itn=EntityHelper.getIActionNameByGroupName(mAppKey,groupName);
				mIntentNameMap.put(groupNameKey,itn);
				 if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
						TBSdkLog.i(TAG, new StringBuilder("[addIntentActionNameMapping]")
						.append("add action:")
		                .append("groupNameKey:").append(groupNameKey)
		                .append(",actionName:").append(itn).toString());
				 	}
			}
		}
		
	}
    
    /**
     * When the app key is blank, the name is computed on every call and not cached. Otherwise the
     * first result is cached in defaultIActionName and returned from then on, whatever appKey is
     * passed later.
     */
    private String getDefaultIActionName(String appKey){
    	if(StringUtils.isBlank(appKey)){
    		return EntityHelper.getIActionNameByAppKey(appKey);
    	}
    	
    	if(StringUtils.isBlank(defaultIActionName)){
    		defaultIActionName=EntityHelper.getIActionNameByAppKey(appKey);
    	}
    	
    	return defaultIActionName;
    }
    
    public boolean isGroupEverRequested(String groupName){
    	
    	// A blank name counts as already requested.
    	if(StringUtils.isBlank(groupName)){
    		return true;
    	}
    	
    	return mAllBizGroupNames.contains(groupName);
    }
    
    /**
     * Returns true when no config is cached, when a non-zero cfgId differs from the cached id, or
     * when the cached version is older. Example: with cached id 5 and version 3, (0,3) gives
     * false, (6,3) gives true and (5,4) gives true. An empty name gives false.
     */
    public boolean isGroupCacheMiss(String groupName,long cfgId,long cfgVersionCode){
    	
    	if(StringUtils.isEmpty(groupName)){
    		return false;
    	}	
		String groupNameKey=EntityHelper.getConfigNameKey(mAppKey,groupName);
		
		ValidConfig localValidConfig=mConfigMap.get(groupNameKey);
		if(localValidConfig == null){
			return true;
		}
		
		if(cfgId != 0 && cfgId != localValidConfig.getId().longValue()){
            return true;
		}
		if(localValidConfig.getVersion() < cfgVersionCode){
			return true;
		}
    	return false;
    }
    
    
    /**
     * A plain lookup. Unlike getConfigByGroupName, it never registers the group.
     */
    public ValidConfig getValidConfigByGroupName(String groupName){
    	
    	if(StringUtils.isEmpty(groupName)){
    		return null;
    	}	
		String groupNameKey=EntityHelper.getConfigNameKey(mAppKey,groupName);
		if(StringUtils.isEmpty(groupNameKey)){
			return null;
		}	
    	return mConfigMap.get(groupNameKey);
        
    }

    
    public Config getConfigByGroupName(String groupName){
    	return getConfigByGroupName(mAppKey,groupName);
    }
    
    @Deprecated
    public Config getConfigByGroupName(String appKey,String groupName){
    	
    	if(StringUtils.isEmpty(groupName)){
    		return null;
    	}
    	
    	String groupNameKey=EntityHelper.getConfigNameKey(mAppKey,groupName);
		if(StringUtils.isEmpty(groupNameKey)){
			return null;
		}

		// A group that was neither loaded from disk nor registered is registered through
		// initialize, which syncs it in the background. This call returns null, and a later call
		// can return the config once the sync has filled it.
		if(!isLoaded(groupNameKey) && !mAllBizGroupNames.contains(groupName)){
			initialize(mGlobalContext, new String[]{groupName});
			return null;
		}
		
		ValidConfig validConfig = mConfigMap.get(groupNameKey);
		if(validConfig == null){
			return null;
		}
		Config aConfig=EntityHelper.vcfg2cfg(validConfig);
		if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
            TBSdkLog.d(TAG, "[getConfigByGroupName] groupName:"+groupName+",config="+aConfig);
        }
        return aConfig;

    }
    @Deprecated
    public Config getConfig(String groupName) {
        return getConfigByGroupName(groupName);
    }
    
    /**
     * 获取需要更新的配置
     * 
     * @param configMap
     * @return
     */
    public Map<String,ValidConfig> getNeedUpdateConfigs(Map<String,ValidConfig> configMap){
        if(configMap == null || configMap.isEmpty()){
             return configMap;
        }

        if(mConfigMap == null || mConfigMap.isEmpty()){
            return configMap;
        }
        Map<String, ValidConfig> needUpdateMap = new ConcurrentHashMap<String, ValidConfig>();
        // For example, an incoming map {k1: same as cached, k2: changed, k3: not cached} gives
        // {k2, k3}.
        for(Map.Entry<String, ValidConfig> entry : configMap.entrySet()){
            ValidConfig configItem=entry.getValue();
            if(configItem==null){
                continue;
            }
            ValidConfig localConfig = this.mConfigMap.get(entry.getKey());
            if(localConfig==null){
                needUpdateMap.put(entry.getKey(), configItem);
                continue;
            }
            if(!configItem.equals(localConfig)){
                //config content or config version changed.
                needUpdateMap.put(entry.getKey(), configItem);
            }
        }
        return needUpdateMap;
    }
    
    
    /**
     * The flag is set only after the add returns. If the add throws, the flag stays false and the
     * next init tries again.
     */
    private void addXcmdListener(){
        try {
            if (isInitXcmdListener == false) {
            	XcmdEventMgr.getInstance().addNewXcmdListener(WswitchXcmdExListener.getInstance());
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                    TBSdkLog.i(TAG, "[addXcmdListener] add Wswitch Xcmd Listener succeed.");
                }
            }
            isInitXcmdListener = true;
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[addXcmdListener]add Wswitch XcmdListener fail！detail：", e);
        }
    }
    
    @SuppressWarnings("UnusedDeclaration")
    public void  uninit(){
    	try{
            XcmdEventMgr.getInstance().removeNewXcmdListener(WswitchXcmdExListener.getInstance());
            this.isInitXcmdListener = false;
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                TBSdkLog.i(TAG, "[uninit] remove Wswitch Xcmd Listener succeed.");
            }
        }catch(Exception e){
            TBSdkLog.w(TAG, "[uninit]remove WswitchXcmdExListener fail！detail：", e);
        }
    }

    /**
     * Configs are put into the map before any broadcast, so receivers that read configs see the
     * new values. Nothing here writes to disk, which saveConfigs2disk does. Any non-empty map
     * returns true.
     */
    public boolean updateRuntimeConfigs(Map<String,ValidConfig> configs){
        if(configs == null || configs.isEmpty()){
            return false;
        }
            
        mConfigMap.putAll(configs);
        boolean needSendDefaultBroadMsg=false;
        for(Map.Entry<String, ValidConfig> entry : configs.entrySet()){
            if(entry.getValue()!=null){
                ValidConfig configItem=entry.getValue();

                //发送更新成功广播,通知业务配置已就绪
                String groupNameKey=EntityHelper.getConfigNameKey(mAppKey,configItem.getConfigName());

                String actionName=mIntentNameMap.get(groupNameKey);
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                    TBSdkLog.i(TAG, "[updateRuntimeConfigs]send update succeed broadcast, groupNameKey :"+groupNameKey+", actionName:"+actionName);
                }
                if(StringUtils.isBlank(actionName)){
                	needSendDefaultBroadMsg=true;
                }else{
                	sendBroadcastMsg(actionName,"update");
                }
            }

        }
        if(needSendDefaultBroadMsg){
        	sendDefaultActionBroadcastMsg("update");
        }
        return true;
        
    }

   
    /**
     * Does nothing until init has stored a context. The extra carries "load" or "update" under the
     * package-derived key.
     */
    private void sendBroadcastMsg(String actionName,String type){
        if(mGlobalContext==null){
            return;
        }
        Intent mIntent = new Intent();
        mIntent.setAction(actionName);
        if(StringUtils.isBlank(this.broadcastType)) {
            this.broadcastType = mGlobalContext.getPackageName() + ".type";
        }
        mIntent.putExtra(broadcastType, type);
        mGlobalContext.sendBroadcast(mIntent);
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
            TBSdkLog.i(TAG, new StringBuilder().append("[sendBroadcastMsg]")
            		.append("intent actionName:").append(mIntent.getAction())
            		.append(",").append(this.broadcastType).append(":").append(type)
                    .toString());
        }
    }
    
    /**
     * Broadcasts to the app key's default action. It also broadcasts to DEFAULT_SYNC_ACTION_NAME,
     * unless the two names are equal, in which case that action is not sent twice.
     */
    private void sendDefaultActionBroadcastMsg(String type){
    	
    	String defaultName = getDefaultIActionName(mAppKey);
    	
    	sendBroadcastMsg(defaultName,type);
    	if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
            TBSdkLog.i(TAG, new StringBuilder()
                    .append("[sendDefaultActionBroadcastMsg]")
                    .append("send DefaultAction BroadcastMsg ")
                    .append(" for all groupNameKeys, actionName:")
                    .append(defaultName)
                    .append(",type=")
                    .append(type)
                    .toString());
        }
    	if(!DEFAULT_SYNC_ACTION_NAME.equals(defaultName)){
    		sendBroadcastMsg(DEFAULT_SYNC_ACTION_NAME, type);
    		if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                TBSdkLog.i(TAG, new StringBuilder()
                        .append("[sendDefaultActionBroadcastMsg]")
                        .append("send DefaultAction BroadcastMsg ")
                        .append("for all groupNameKeys, actionName:")
                        .append(DEFAULT_SYNC_ACTION_NAME)
                        .append(",type=")
                        .append(type)
                        .toString());
            }

    	}
    	
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public <T> T getConfig(String appKey,String groupName,String key,T defaultObject) {
    	
    	if(StringUtils.isEmpty(groupName) || StringUtils.isEmpty(key)){
    		return defaultObject;
    	}

        if(mConfigMap == null || mConfigMap.isEmpty()){
    		return defaultObject;
    	}
       
        String groupNameKey=EntityHelper.getConfigNameKey(mAppKey,groupName);
        if(StringUtils.isEmpty(groupNameKey)){
    		return defaultObject;
    	}
        
		// Unknown groups are registered and synced in the background, and this call returns the
		// default.
		if(!isLoaded(groupNameKey) && !mAllBizGroupNames.contains(groupName)){
			initialize(mGlobalContext, new String[]{groupName});
			return defaultObject;
		}
        
        
        Config aConfig = null;
        String result = null;
        try {
            aConfig=EntityHelper.vcfg2cfg(mConfigMap.get(groupNameKey));
            if(aConfig == null){
                return defaultObject;
            }
            // A missing key gives the default. A present value is returned as its stored String.
            if(aConfig.getVal(key) == null){
                return defaultObject;
            }
            result=aConfig.getVal(key);
            // The cast is unchecked. If the caller expects a type other than String, the
            // ClassCastException appears where the caller uses the result, not inside this try.
            return (T) result;
        }catch (Exception e){
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)){
                TBSdkLog.w(TAG,new StringBuilder()
                .append("[getConfig] getConfig error,")
                .append("groupName:").append(groupName)
                .append(",key:").append(key)
                .append(",defaultValue:").append(defaultObject).toString(), e);
            }
            return defaultObject;
        }finally{
        	// Runs on every return path, including early returns and the catch, so the debug log
        	// shows the lookup however it ended.
        	if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
        		 StringBuilder sb=new StringBuilder();
                 sb.append("[getConfig] ");
                 sb.append("groupName:").append(groupName);
                 sb.append(",key=").append(key);
                 sb.append(",defaultValue=").append(defaultObject);
                 sb.append(",value=");
                 if(aConfig == null) {
                	 sb.append("null");
                 }else{
                	 sb.append(aConfig.getVal(key));
                 }
                 TBSdkLog.d(TAG,sb.toString());
            }
        	
        }

    }
    /**
     *
     * 获取对应业务组groupName,如果没有数据返回defaultObject值
     *
     * @param groupName 要拉取配置项的业务组groupName
     * @param key 要拉取配置项的配置变量名
     * @param defaultObject 获取失败时默认配置项
     * @param <T> 配置变量类型
     * @return 配置变量
     */
    public  <T> T getConfig(String groupName,String key,T defaultObject){
    	// The mAppKey passed here is not read by the overload.
    	return getConfig(mAppKey,groupName,key,defaultObject);
    }

    public String getmAppKey() {
        return mAppKey;
    }

    /**
     * 获取ActionName
     * @param groupName
     * @return
     */
    public String getIntentActionName(String groupName){
    	// A blank name gives null. A group with no mapping falls back to the default action name.
    	if(StringUtils.isBlank(groupName)){
			return null;
		}
		
		String groupNameKey=EntityHelper.getConfigNameKey(mAppKey,groupName);
		String actionName=mIntentNameMap.get(groupNameKey);
		if(StringUtils.isBlank(actionName)){
			return getDefaultIActionName(mAppKey);
		}
		return actionName;
    }

    
    /**
     * Synchronized with initAppKeyAndIsPrd. If the lookup fails, the error is logged and
     * mAppVersion stays blank, so the next init tries again.
     */
    private synchronized void initAppVersion(Context context){
        try {
        	//只在mAppVersion为空时读取版本号
            if ( StringUtils.isBlank(mAppVersion) ) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                mAppVersion = info.versionName;
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, new StringBuilder().append("[initAppVersion]").append(" mAppVersion:").append(mAppVersion).toString());
                }
            }
        }catch(Exception e) {
            TBSdkLog.e(TAG, "[initAppVersion]getVersionName error,detail:", e);
        }
    }

    
    /**
     * Runs on every init, so the app key and environment always reflect the latest SDKConfig
     * values. If it throws, the previous values remain.
     */
    private synchronized void initAppKeyAndIsPrd(){
        try {
            SDKConfig sdkConfig = SDKConfig.getInstance();
            envMode = sdkConfig.getGlobalEnvMode();

            mAppKey = sdkConfig.getGlobalAppKey();
            
            if(envMode == EnvModeEnum.ONLINE || envMode == EnvModeEnum.PREPARE){
            	 mIsPrd=true;
            }else{
            	 mIsPrd=false;
            }
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                TBSdkLog.i(TAG, "[initAppKeyAndIsPrd] appkey:"+mAppKey+",EnvModeEnum:"+envMode+",isPrd:"+mIsPrd);
            }
        }catch(Exception e){
            TBSdkLog.w(TAG, "[initAppKeyAndIsPrd]initAppKeyAndIsPrd error,detail:", e);
        }
    }

    public String getXcmdVersion() {
        return xcmdVersion;
    }

    public void setXcmdVersion(String xcmdVersion) {
        this.xcmdVersion = xcmdVersion;
    }
    
    //调试用
    @Override
	public String toString(){
    	// Returns only the size of the config map. When error logging is enabled, it also writes
    	// each entry to the error log as a side effect.
    	StringBuilder builder = new StringBuilder();
    	builder.append("ConfigContainer [");
    	builder.append("mConfigMapSize=").append(mConfigMap.size());
    	builder.append("]");

    	if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
	    	for(Map.Entry<String, ValidConfig> entry:mConfigMap.entrySet()){
	    		Config config = EntityHelper.vcfg2cfg(entry.getValue());
                TBSdkLog.e(TAG, new StringBuilder(32)
	    			.append("groupNameKey=").append(entry.getKey())
	    			.append(", Config=").append(config)
	    			.toString());
	    	}
    	}
    	return builder.toString();
    }
}
