/*
 * Static front for page and exposure tracking. Each call looks up the IUTProvider registered in
 * AHProviderContainer and does nothing when none is registered. Otherwise it forwards the
 * arguments, printing and swallowing any Exception raised inside its try block, so a failing
 * provider does not reach the caller. Only pageAppear adds data: before forwarding, it fills in an
 * spm-cnt entry built from SPMA and the page's spm B segment.
 */
package com.briretec.client.config.provider;

import android.text.TextUtils;
import android.view.View;

import com.briretec.client.config.AHProviderContainer;
import com.taobao.selvodor.statistics.IJKStaPage;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class UTHelper {
    /**
     * First segment of the generated spm-cnt. It is public and mutable and is read on each
     * pageAppear call, so a value set later affects only pages that appear afterwards.
     */
    public static String SPMA = "";

    public static void pageAppear(IJKStaPage pageComponent) {
        IUTProvider provider = AHProviderContainer.getInstance().get(IUTProvider.class);
        if (provider != null) {
            try {
                 Map<String, String> params = pageComponent.getPageUTParams();
                 // A null map from the page is replaced by a new one so the spm-cnt entry can
                 // still be added. A non-null map is written into directly, so the page's own map
                 // gains the entry; if that map rejects put, the catch below swallows the error
                 // and the provider is not called.
                 if (params == null) {
                     params = new HashMap<>();
                 }
                 //补充spm-cnt字段
                if (!params.containsKey("spm-cnt") && !TextUtils.isEmpty(pageComponent.getPageSpmB())){
                    // An existing spm-cnt is kept as is, and none is added when spm B is null or
                    // empty. Otherwise, with SPMA "a1" and spm B "b2", the value becomes
                    // "a1.b2.0.0".
                    params.put("spm-cnt", new StringBuffer().append(SPMA)
                            .append(".").append(pageComponent.getPageSpmB())
                            .append(".").append(0)
                            .append(".").append(0).toString());
                }
                provider.pageAppear(pageComponent, pageComponent.getPageName(), params);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike pageAppear, this takes any Object and forwards it untouched, with no params added.
     */
    public static void pageDisAppear(Object object){
        IUTProvider provider = AHProviderContainer.getInstance().get(IUTProvider.class);
        if (provider != null) {
            try {
                provider.pageDisAppear(object);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void viewClicked(String pageName, String control, Map<String, String> params){
        IUTProvider provider = AHProviderContainer.getInstance().get(IUTProvider.class);
        if (provider != null) {
            try {
                provider.viewClicked(pageName, control, params);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void custom(String pageName, String control, Map<String, String> params){
        IUTProvider provider = AHProviderContainer.getInstance().get(IUTProvider.class);
        if (provider != null) {
            try {
                provider.custom(pageName, control, params);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * A null params map is passed on as null here; only pageAppear replaces a missing map.
     */
    public static void setExposureView(View view, String event, String param1, Map<String, String> params){
        IUTProvider provider = AHProviderContainer.getInstance().get(IUTProvider.class);
        if (provider != null) {
            try {
                provider.setExposureView(view, event, param1, params);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void customExposure(String customExposurePageName, String customExposureName, Map<String, String> customExposureParams){
        IUTProvider provider = AHProviderContainer.getInstance().get(IUTProvider.class);
        if (provider != null) {
            try {
                provider.customExposure(customExposurePageName, customExposureName, customExposureParams);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void refreshExposureData(String refreshType){
        IUTProvider provider = AHProviderContainer.getInstance().get(IUTProvider.class);
        if (provider != null) {
            try {
                provider.refreshExposureData(refreshType);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
