/*
 * Turns a digested URI into an Intent for the page it names, then either starts that activity or
 * returns the intent. processResource looks the page up by the URI's resource name.
 * constructPageIntent loads the configured class and fills extras from URI parameters per
 * attribute. It then applies fragments, flags and external data through the intent builder, in
 * that order. Any exception during construction is logged and becomes FAIL_RESULT.
 */
package com.alibaba.android.resourcelocator.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.resourcelocator.IIntentBuilder;
import com.alibaba.android.resourcelocator.ILogger;
import com.alibaba.android.resourcelocator.IResourceProcessor;
import com.alibaba.android.resourcelocator.IUriProcessor;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;
import com.alibaba.android.resourcelocator.datatype.LocateResult;

import java.util.List;

public class PageResourceProcessor implements IResourceProcessor {
    public PageResourceProcessor(Context context) {
        this.context = context;
    }

    public Context context;

    @Override
    public LocateResult processResource(IUriProcessor uriProcessor, IAppConfig appConfig, IIntentBuilder intentBuilder,
			boolean startActivity, ILogger logger, Object externnalData) {
        // A null resource name skips the lookup and returns FAIL_RESULT.
        String pageName = uriProcessor.getResourceName();
        if (null != pageName) {
            // An unknown page name gives null here. The exception this causes in
            // constructPageIntent is caught below, so the call also ends as FAIL_RESULT.
            IPageConfig pageConfig = appConfig.getPage(pageName);
            try {
                Intent intent = constructPageIntent(pageConfig, uriProcessor, intentBuilder, externnalData);
                if (null != intent) {
                	if(startActivity) {
                		// After starting the activity, the shared SUCCESS_RESULT is returned with
                		// a null intent, so the caller gets no intent back in this mode.
                		context.startActivity(intent);
                        return LocateResult.SUCCESS_RESULT;
                	} else {
                		return new LocateResult(true, intent);
                	}
                }
            } catch (Exception e) {
                logger.loge("Error occured when creating intent: " + e.toString());
            }
        }
        
        return LocateResult.FAIL_RESULT;
    }

    private Intent constructPageIntent(IPageConfig pageConfig, IUriProcessor uriProcessor, IIntentBuilder intentBuilder, Object externnalData)
            throws Exception {
        // An unresolvable class name throws ClassNotFoundException, which processResource turns
        // into FAIL_RESULT.
        Class<?> specificClass = Class.forName(pageConfig.getClassName());
        Intent intent = new Intent(context, specificClass);
        for (IAttributeConfig attributeConfig : (List<IAttributeConfig>) pageConfig.getAttributeList()) {
            // The parameter is looked up by the trimmed attribute name but stored under the
            // mapping key, which defaults to the name.
            String value = uriProcessor.getParameter(attributeConfig.getName().trim());
            if (null == value) {
                // A missing optional attribute is skipped. A missing required one uses its default
                // if that is non-empty, and otherwise throws. For example, a required "id" with
                // default "0" that is absent from the URI puts "0". With no default, the whole
                // locate fails.
                if (attributeConfig.isRequired()) {
                    if (!TextUtils.isEmpty(attributeConfig.getDefaultValue())) {
                        value = attributeConfig.getDefaultValue();
                    } else {
                        throw new Exception("Miss required attribute: " + attributeConfig.getName());
                    }
                } else {
                    continue;
                }
            }
            // Each builder call returns the intent to use from then on, so the result is
            // reassigned rather than assumed to be changed in place.
            intent = intentBuilder.putParameter(intent, attributeConfig.getMapping_key(), attributeConfig.getType(), value);
        }

        String[] fragmentParams = uriProcessor.getFragments();
        // Fragments, flags and external data are each applied only when present and non-empty.
        if (null != fragmentParams && fragmentParams.length > 0) {
            intent = intentBuilder.setFragmentParameters(intent, fragmentParams);
        }

        List<String> flagList = pageConfig.getFlagList();
        if (null != flagList && flagList.size() > 0) {
            intent = intentBuilder.setFlagParameters(intent, flagList);
        }
        
        if(null != externnalData) {
        	intent = intentBuilder.setExternalData(intent, externnalData);
        }

        return intent;
    }
}
