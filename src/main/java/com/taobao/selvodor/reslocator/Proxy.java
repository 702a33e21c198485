/*
 * Supplies the locator's collaborators: the intent builder, URI processor, resource processor and
 * datatype factory, each created on first request and reused after that. It also offers page
 * lookups backed by an app config. That config is taken from the datatype factory the first time a
 * lookup runs after the factory exists.
 */
package com.taobao.selvodor.reslocator;

import android.content.Context;

import com.alibaba.android.resourcelocator.BaseProxy;
import com.alibaba.android.resourcelocator.IDatatypeFactory;
import com.alibaba.android.resourcelocator.IIntentBuilder;
import com.alibaba.android.resourcelocator.IResourceProcessor;
import com.alibaba.android.resourcelocator.IUriProcessor;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;
import com.alibaba.android.resourcelocator.datatype.impl.AppConfig;

import java.util.Map;

public class Proxy extends BaseProxy {
	
	private IAppConfig		appConfig;
	private IIntentBuilder 	intentBuilder;
	private IResourceProcessor resourceProcessor;
	private IUriProcessor uriProcessor;
	private SelvodorDatatypeFactory datatypeFactory;
	private Context context;
	private boolean flagNewTask;



	public Proxy(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public IIntentBuilder getIntentBuilder() {
		intentBuilder = intentBuilder == null ? new IntentBuilder() : intentBuilder;
		return intentBuilder;
	}
	
	@Override
	public IUriProcessor getUriProcessor() {
		uriProcessor = uriProcessor == null ? new UriProcessor() : uriProcessor;
		return uriProcessor;
	}

	@Override
	public IResourceProcessor getResourceProcessor(int resourceType) {
		// resourceType is ignored, so one processor serves every type. flagNewTask is read only
		// when the processor is first built, so setFlagNewTask has an effect only if it is called
		// before the first call here.
		resourceProcessor = resourceProcessor == null ? new ResourceProcessor(context,flagNewTask) : resourceProcessor ;
		return resourceProcessor;
	}

	@Override
	public IDatatypeFactory getDatatypeFactory() {
		datatypeFactory = datatypeFactory == null ? new SelvodorDatatypeFactory() : datatypeFactory;
		return datatypeFactory;
	}
	
	public void setFlagNewTask(boolean flagNewTask) {
		this.flagNewTask = flagNewTask;
	}

	/**
	 * Returns null unless getDatatypeFactory has already created the factory, because the config
	 * is pulled from that factory here and cached in appConfig.
	 */
	public String getPageName(String pageKey) {
		if(appConfig == null && datatypeFactory != null) {
			appConfig = datatypeFactory.getAppConfig();
		}
		if(appConfig != null) {
			return appConfig.getPageName(pageKey);
		} else {
			return null;
		}
	}

	public IPageConfig getPageConfig(String pageName) {
		if(appConfig == null && datatypeFactory != null) {
			appConfig = datatypeFactory.getAppConfig();
		}
		if(appConfig != null) {
			return appConfig.getPage(pageName);
		} else {
			return null;
		}
	}

	/**
	 * This method does not load the config itself. It returns null until getPageName or
	 * getPageConfig has loaded an appConfig that is an AppConfig instance.
	 */
	public Map<String,IPageConfig> getPageConfigMap(){
		if(appConfig instanceof AppConfig) {
			return ((AppConfig)appConfig).getPageMap();
		}
		return null;
	}
	
	
}
