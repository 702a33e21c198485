/*
 * Turns a page config and a parsed URI into an explicit activity Intent, then either starts it or
 * hands it back. processResource looks up the page named by the URI's resource name.
 * constructPageIntent then fills extras from query parameters through the IIntentBuilder, and
 * applies fragments, page flags and external data in that order. flagNewTask from the constructor
 * forces FLAG_ACTIVITY_NEW_TASK when the activity is started here.
 */
package com.taobao.selvodor.reslocator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.resourcelocator.IIntentBuilder;
import com.alibaba.android.resourcelocator.ILogger;
import com.alibaba.android.resourcelocator.IUriProcessor;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.alibaba.android.resourcelocator.impl.PageResourceProcessor;

import java.util.List;

public class ResourceProcessor extends PageResourceProcessor {
	protected boolean flagNewTask;

	public ResourceProcessor(Context context,boolean flagNewTask) {
		super(context);
		this.flagNewTask = flagNewTask;
	}

	/**
	 * Returns null when the page has no class name, which processResource treats as a failure.
	 * Each attribute is stored under its mapping key rather than its URI name; for example, ?id=5
	 * with mapping key itemId yields the extra itemId.
	 */
	private Intent constructPageIntent(IPageConfig page,
			IUriProcessor uri, IIntentBuilder intentBuilder, Object externalData) throws Exception {
		String className = page.getClassName();
		if (TextUtils.isEmpty(className)) {
			return null;
		}
		Intent intent = new Intent();
		intent.setClassName(context, className);
		List<IAttributeConfig> attributeList = (List<IAttributeConfig>) page.getAttributeList();
		for (IAttributeConfig attrConfig : attributeList) {
			String attrName = attrConfig.getName().trim();
			// The lookup uses the trimmed name, while the error message below reports the
			// untrimmed one. A missing optional attribute is skipped. A missing required one falls
			// back to its default, and throws if that default is empty.
			String attrValue = uri.getParameter(attrName);
			if (attrValue == null) {
				if (!attrConfig.isRequired()) continue;
				if (TextUtils.isEmpty(attrConfig.getDefaultValue())) {
					throw new Exception("Miss required attribute: " + attrConfig.getName());
				} else {
					attrValue = attrConfig.getDefaultValue();
				}
			}
			// The result is reassigned because the builder returns the intent it worked on.
			intent = intentBuilder.putParameter(intent, attrConfig.getMapping_key(), attrConfig.getType(), attrValue);
		}
		String[] fgmts = uri.getFragments();
		if (fgmts != null && fgmts.length > 0) {
			intent = intentBuilder.setFragmentParameters(intent, fgmts);
		}
		List<String> flags = page.getFlagList();
		if (flags != null && flags.size() > 0) {
			intent = intentBuilder.setFlagParameters(intent, flags);
		}
		if (externalData != null) {
			intent = intentBuilder.setExternalData(intent, externalData);
		}
		return intent;
	}

	@Override
	public LocateResult processResource(IUriProcessor processor,
			IAppConfig appConfig, IIntentBuilder builder,
			boolean flagGotoDestAfterLocate, ILogger log, Object externalData) {
		// When flagGotoDestAfterLocate is true, the activity starts now and SUCCESS_RESULT carries
		// no intent. When it is false, the intent goes back to the caller; Util passes false. Any
		// exception, including the missing required attribute, is logged and ends in FAIL_RESULT.
		String resourceName  = processor.getResourceName();
		if (resourceName != null) {
			IPageConfig pageConfig = appConfig.getPage(resourceName);
			try {
				Intent intent = constructPageIntent(pageConfig, processor, builder, externalData);
				if (intent != null) {
					if(flagGotoDestAfterLocate) {
						// Starting from a non-Activity context needs a new task, so the flag is
						// added there even when flagNewTask is false.
						if(flagNewTask || !(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
						return LocateResult.SUCCESS_RESULT;
					}else {
						return new LocateResult(true, intent);
					}
				}
			} catch (Exception e) {
				log.loge("Error occured when creating intent: " + e.toString());
			}
		}
		return LocateResult.FAIL_RESULT;
	}
}
