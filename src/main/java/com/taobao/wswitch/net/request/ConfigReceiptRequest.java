/*
 * Reports to the server whether a config group was applied. The two doReceipt overloads take
 * either a XcmdGroupEntity or a ConfigFile and act only when EntityHelper.isReceiptedNeeded
 * accepts its status. They build a ReceiptInfo with the current time and the failure reason (null
 * on success). configReceiptRequest posts that ReceiptInfo asynchronously with the current token,
 * and ReceiptRequestListener keeps receipts whose request fails.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigReceiptInputDO;
import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.util.EntityHelper;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.Mtop;

public class ConfigReceiptRequest {

	/**
	 * 异步发起回执反馈请求
	 */
	public static synchronized void configReceiptRequest(ReceiptInfo receiptInfo) {
		// A null version or id stays null here instead of becoming the string "null"; reading the
		// token may load it from cache on first use.
		ConfigReceiptInputDO crido = new ConfigReceiptInputDO(
				receiptInfo.g, receiptInfo.v != null ? String
						.valueOf(receiptInfo.v) : null,
				ConfigTokenManager.getInstance().getConfigTokenValue(),
				receiptInfo.i != null ? String.valueOf(receiptInfo.i) : null,
				receiptInfo.e);
		ReceiptRequestListener listener = new ReceiptRequestListener(
				receiptInfo);
		Mtop instance = Mtop.instance(ConfigContainer.getInstance().mGlobalContext);
       // POST with biz id 4097, asynchronous; the listener sees the reply.
       instance.build(crido, null).addListener(listener).reqMethod(MethodEnum.POST).setBizId(4097).asyncRequest();
	}

	public static void doReceipt(XcmdGroupEntity group, String failReason) {
	    if(EntityHelper.isReceiptedNeeded(group.s)){//判断xcfg是否需要进行回执操作~
	        // toLong is given null as its fallback for the version.
	        ReceiptInfo rinfo = new ReceiptInfo(group.g,EntityHelper.toLong(group.v, null), System.currentTimeMillis(), Long.valueOf(group.i), failReason);
	        configReceiptRequest(rinfo);
	    }
	}
	
	public static void doReceipt(ConfigFile cfg, String failReason){
        if(EntityHelper.isReceiptedNeeded(cfg.status)){
            // The ConfigFile's name, version and id fill the ReceiptInfo fields g, v and i.
            ReceiptInfo rinfo = new ReceiptInfo(cfg.name, Long.valueOf(cfg.version),System.currentTimeMillis(), cfg.id, failReason);
            configReceiptRequest(rinfo);
        }
	}
}
