/*
 * Receives pushed xcmd events and, off the caller's thread, parses their JSON payload into an
 * XcmdContent to decide which locally cached config groups must be fetched again. onEvent hands
 * the payload to the shared scheduled executor. xcmdActionCenter builds a version string from av
 * and cv, treats a blank action as "u" and runs checkUpdate for that action only. checkUpdate
 * keeps the entities that need refreshing; if none remain it stores the version through XcmdUtils,
 * otherwise it sends one XcmdSyncRequest carrying the list and the version. One static instance is
 * created at class load and returned by getInstance.
 */
package com.taobao.wswitch.xcmd.listener;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.XcmdContent;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.net.request.XcmdSyncRequest;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.xcommand.NewXcmdEvent;
import mtopsdk.mtop.xcommand.NewXcmdListener;

public class WswitchXcmdExListener implements IMTOPDataObject, NewXcmdListener{
    
    private final static String TAG = "wswitch.WswitchXcmdExListener";
    
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static WswitchXcmdExListener instance = new WswitchXcmdExListener();
    
    public static WswitchXcmdExListener getInstance(){
        return instance;
    }
    
    
    @Override
    public void onEvent(NewXcmdEvent newXcmd) {
        if(newXcmd == null){
            TBSdkLog.e(TAG,"[onEvent]xcmd obj is blank!");
            return;
        }
        try {
            // Parsing and syncing run on the executor so onEvent returns at once; this catch sees
            // only a failed submit, not exceptions thrown inside run.
            ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(new Runnable() {
                
                @Override
                public void run() {
                    // The payload is read when the task runs, not when the event arrives.
                    xcmdActionCenter(newXcmd.getValue());
                }
            });
        } catch (Exception e) {
            TBSdkLog.w(TAG,"[onEvent]WswitchXcmdExListener submit onEvent Task error",e);
        }
    }
    
    public void xcmdActionCenter(String xcmdString){
        if(StringUtils.isBlank(xcmdString)){
            TBSdkLog.w(TAG,"[xcmdActionCenter]xcmd content is blank!");
            return;
        }
        // Invalid JSON gives null here, so the event is dropped after getXcmdContent logs the
        // parse error.
        XcmdContent xcmdContent = getXcmdContent(xcmdString);
        if(xcmdContent == null){
            return;
        }
        // Null when either av or cv is blank; that null reaches saveXcmdVersion, which then stores
        // nothing.
        String xcmdVersion = getXcmdVersion(xcmdContent);
        String action = xcmdContent.f;
        if(StringUtils.isBlank(action)){
            action = "u";
        }
        List<XcmdGroupEntity> entities = xcmdContent.d;
        // An empty or null list is only logged here; checkUpdate then returns without saving the
        // version.
        if(entities == null || entities.isEmpty()){
            TBSdkLog.w(TAG, "[xcmdActionCenter]xcmd action entities is blank!");
        }
        
        // Any action other than "u" (ignoring case) is parsed but changes nothing.
        if("u".equalsIgnoreCase(action)){
            checkUpdate(entities, xcmdVersion);
        }
        
    }

    private String getXcmdVersion(XcmdContent xcmdContent) {
        if(StringUtils.isBlank(xcmdContent.av)
           || StringUtils.isBlank(xcmdContent.cv)){
            return null;
        }
        // For av "12" and cv "34" the result is "12|34", the form that XcmdUtils.saveXcmdVersion
        // splits at the bar.
        return new StringBuilder()
        .append(xcmdContent.av).append("|")
        .append(xcmdContent.cv).toString();
    }

    /*
     * 解析xcmd的命令行参数为一个XcmdContent对象，如果解析异常返回null
     */
    private XcmdContent getXcmdContent(String content) {
        XcmdContent idCacheContent = null;
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        try {
            idCacheContent = JSON.parseObject(content, XcmdContent.class);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w("ConfigContainer", "xcmd response to Object list error,content:"
                        + content + "detail:", e);
            }
            idCacheContent = null;
        }
        return idCacheContent;
    }
    
    private void checkUpdate(List<XcmdGroupEntity> entityList,String xcmdVersion) {
        if(entityList == null || entityList.isEmpty()){
            return;
        }
        
        List<XcmdGroupEntity> updateList = getMissedXcmdEntities(entityList);
        if(updateList == null || updateList.isEmpty()){
            //没有需要更新的配置，保存最新的xcmd version
            XcmdUtils.saveXcmdVersion(xcmdVersion);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[checkUpdate]xcmd update entities is blank");
            }
            return;
        }
        try {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[checkUpdate]XcmdSyncRequest run");
            }
            // The version goes to the request instead of being saved here; if the request throws,
            // the error is only logged and this method saves no version.
            XcmdSyncRequest request = new XcmdSyncRequest(updateList, xcmdVersion);
            request.execute(new Object());
        } catch (Exception e) {
            TBSdkLog.w(TAG,"[checkUpdate]sync resources from cdn error,detail:" ,e);
            return;
        }
    }
    
    
    /**
     * Returns the entities to refetch, in input order: null only for null or empty input,
     * otherwise a list that may be empty. Checks run in this order: legality, whether the group
     * was ever requested, the force flag, the local config id, the enqueue call, then the
     * cache-miss test.
     */
    private List<XcmdGroupEntity> getMissedXcmdEntities(List<XcmdGroupEntity> list) {
        if(list == null || list.isEmpty()){
            return null;
        }
        List<XcmdGroupEntity> missedXcmdEntities = new ArrayList<XcmdGroupEntity>();
        for(XcmdGroupEntity groupEntity : list){
            //本地实体是否合法
            if(!EntityHelper.isXcmdGroupEntityLegal(groupEntity)){
                continue;
            }
            String groupName = groupEntity.g;
            // 本地从未请求过的configGroup跳过
            if(!ConfigContainer.getInstance().isGroupEverRequested(groupName)){
                continue;
            }
            //强制更新
            if(EntityHelper.isForceUpdateNeeded(groupEntity.s)){
                // A forced entity is added without the local config, id, enqueue or version checks
                // below.
                missedXcmdEntities.add(groupEntity);
                continue;
            }
            
            ValidConfig config = ConfigContainer.getInstance().getValidConfigByGroupName(groupName);
            //本地是否存在这个id下发的config配置
            if(config == null || !groupEntity.isOiContainsId(config.getId())){
                continue;
            }
            
            // A blank v leaves version at 0. A non-numeric v makes Long.valueOf throw
            // NumberFormatException, which nothing in this class catches, so the whole task ends
            // there.
            long version = 0L;
            String configVersion = groupEntity.v;
            if(!StringUtils.isEmpty(configVersion)){
                version = Long.valueOf(configVersion);
            }
            
            //配置项正在更新
            if(ConfigStatusUtil.enqueueIfAbsent(null, groupName,configVersion)){
                continue;
            }
            
            //如果本地的version比下发的version要小
            if(ConfigContainer.getInstance().isGroupCacheMiss(groupName, groupEntity.i, version)){
                missedXcmdEntities.add(groupEntity);
            }
            
        }
        return missedXcmdEntities;
    }

}
