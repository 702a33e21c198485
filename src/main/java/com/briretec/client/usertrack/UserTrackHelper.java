/*
 * Forwards user-tracking calls (clicks, exposure bindings, custom events, page appear and
 * disappear, page and global properties) to a single IUserTrackProvider held in a static field.
 * The field starts as AHUserTrackProvider.getInstance() and can be swapped with
 * setUserTrackProvider; each method reads it at call time, so a swap affects every later call.
 * Each method does nothing when the provider is null, and catches any Exception the provider
 * throws and prints its stack trace, so tracking failures never reach the caller. The last group
 * of methods (logger, page params, common params, encode set) casts to AHUserTrackProvider and
 * does nothing, or returns null, when another provider is installed.
 */
package com.briretec.client.usertrack;

import android.view.View;

import com.briretec.client.usertrack.provider.IUserTrackProvider;

import java.util.HashSet;
import java.util.Map;

public class UserTrackHelper {
    public static String SPMA = "";
    /**
     * Set when the class loads; a null here turns every method into a no-op, and a provider of
     * another type turns only the AHUserTrackProvider-specific methods into no-ops.
     */
    private static IUserTrackProvider ahUserTrackProvider = AHUserTrackProvider.getInstance();

    /**
     * Replaces the provider for all later calls through this class; passing null silences tracking
     * entirely.
     */
    public static void setUserTrackProvider(IUserTrackProvider provider) {
        ahUserTrackProvider = provider;
    }

    public static void setEnableLogger(boolean enable) {
        // The logger switch exists only on AHUserTrackProvider, so any other provider, or none,
        // makes this call a silent no-op.
        if (ahUserTrackProvider == null || !(ahUserTrackProvider instanceof AHUserTrackProvider)) {
            return;
        }
        try {
            ((AHUserTrackProvider)ahUserTrackProvider).setEnableLogger(enable);
        } catch (Exception e) {
            // Errors are printed, never rethrown, so a failing provider cannot break the caller's
            // flow.
            e.printStackTrace();
        }
    }

    //点击事件
    public static void viewClicked(String eventId, String arg1, Map<String, String> paramMap, boolean autoDelayCommtAction) {
        // Click with the delay flag given explicitly; the provider receives the same four
        // arguments unchanged.
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewClicked(eventId, arg1, paramMap, autoDelayCommtAction);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same as above but without the delay flag, leaving that choice to the provider's
     * three-argument overload.
     */
    public static void viewClicked(String eventId, String arg1, Map<String, String> paramMap) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewClicked(eventId, arg1, paramMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Click overload carrying a second extra string, arg2, ahead of the parameter map.
     */
    public static void viewClicked(String eventId, String arg1, String arg2, Map<String, String> paramMap,
                                   boolean autoDelayCommtAction) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewClicked(eventId, arg1, arg2, paramMap, autoDelayCommtAction);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Four-argument form of the arg2 overload; the delay flag is again left to the provider.
     */
    public static void viewClicked(String eventId, String arg1, String arg2, Map<String, String> paramMap) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewClicked(eventId, arg1, arg2, paramMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //曝光自定义处理注册/曝光自定义
    public static void viewExposureBind(String eventId, View hitView, String arg1, Map<String, String> paramMap,
                                        boolean autoDelayCommtAction) {
        // Binds exposure tracking to hitView; the view reference is handed straight to the
        // provider with the other arguments.
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewExposureBind(eventId, hitView, arg1, paramMap, autoDelayCommtAction);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Exposure binding without the delay flag; otherwise identical to the five-argument form.
     */
    public static void viewExposureBind(String eventId, View hitView, String arg1, Map<String, String> paramMap) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewExposureBind(eventId, hitView, arg1, paramMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Exposure binding with both extra strings and an explicit delay flag.
     */
    public static void viewExposureBind(String eventId, View hitView, String arg1, String arg2, Map<String, String> paramMap,
                                        boolean autoDelayCommtAction) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewExposureBind(eventId, hitView, arg1, arg2, paramMap, autoDelayCommtAction);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Exposure binding with both extra strings, delay flag left to the provider.
     */
    public static void viewExposureBind(String eventId, View hitView, String arg1, String arg2, Map<String, String> paramMap) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewExposureBind(eventId, hitView, arg1, arg2, paramMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Custom exposure identified by a viewId string instead of a View instance.
     */
    public static void viewExposuredCustom(String eventName, String viewId, Map<String, String> paramMap) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewExposuredCustom(eventName, viewId, paramMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Custom exposure with an explicit delay flag for the commit.
     */
    public static void viewExposuredCustom(String eventName, String viewId, Map<String, String> paramMap,
                                           boolean autoDelayCommtAction) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.viewExposuredCustom(eventName, viewId, paramMap, autoDelayCommtAction);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    // Custom event with the default event id 19999
    public static void custom(String eventName, String token, String itemKey, String itemParam, Map<String, String> paramMap) {
        // eventName is passed in the slot the other overload calls page, with 19999 as the event
        // id, so custom("x", t, k, p, m) equals custom("x", 19999, t, k, p, m).
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.custom(eventName, 19999, token, itemKey, itemParam, paramMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Lets the caller choose the event id instead of the fixed 19999.
     */
    public static void custom(String page, int eventId, String token, String itemKey, String itemParam, Map<String, String> paramMap) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.custom(page, eventId, token, itemKey, itemParam, paramMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Refresh with no arguments; the provider decides which exposure data it covers.
     */
    public static void refreshExposureData() {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.refreshExposureData();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Refresh narrowed to one event name.
     */
    public static void refreshExposureData(String eventName) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.refreshExposureData(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Refresh narrowed to an event name and a view id.
     */
    public static void refreshExposureData(String eventName, String viewId) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.refreshExposureData(eventName, viewId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Refresh narrowed further by an item string.
     */
    public static void refreshExposureData(String eventName, String viewId, String item) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.refreshExposureData(eventName, viewId, item);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Reports a page appearing; pageObj, name, spm and params are passed through unchanged.
     */
    public static void pageAppear(Object pageObj, String pageName, String pageSpm, Map<String, String> param) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.pageAppear(pageObj, pageName, pageSpm, param);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Takes only the page object, the same kind of value given to pageAppear.
     */
    public static void pageDisAppear(Object pageObj) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.pageDisAppear(pageObj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Forwards the page object for the provider's skip handling; nothing is checked here.
     */
    public static void skipPage(Object pageObj) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.skipPage(pageObj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Two-argument form passing only the page object and name.
     */
    public static void pageAppearDonotSkip(Object pageObj, String pageName) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.pageAppearDonotSkip(pageObj, pageName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Full form with spm and params, mirroring pageAppear's signature.
     */
    public static void pageAppearDonotSkip(Object pageObj, String pageName, String pageSpm, Map<String, String> param) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.pageAppearDonotSkip(pageObj, pageName, pageSpm, param);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Has no page object argument, unlike updatePageProperties below.
     */
    public static void updateNextPageProperties(Map<String, String> param) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.updateNextPageProperties(param);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Updates properties for the given page object.
     */
    public static void updatePageProperties(Object pageObj, Map<String, String> param) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.updatePageProperties(pageObj, param);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Passes the view to the provider's ignore list for exposure; null views are not filtered
     * here.
     */
    public static void setIgnorerExposureView(View view) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.setIgnorerExposureView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Single key/value global property, forwarded without validation.
     */
    public static void setGlobalProperty(String key, String value) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.setGlobalProperty(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Forwards an event name to the provider's immediate-commit setting for bound exposure data.
     */
    public static void setCommitImmediatelyBindExposureData(String eventName) {
        if (ahUserTrackProvider != null) {
            try {
                ahUserTrackProvider.setCommitImmediatelyBindExposureData(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void setPageParamas(String pageName, Map<String, String> params) {
        // Page params are stored only by AHUserTrackProvider; with another provider the write is
        // dropped silently.
        if (ahUserTrackProvider == null || !(ahUserTrackProvider instanceof AHUserTrackProvider)) {
            return;
        }
        try {
            ((AHUserTrackProvider)ahUserTrackProvider).setPageParamas(pageName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null in three cases: no provider, a provider that is not AHUserTrackProvider, or an
     * exception during the lookup, so callers must null-check.
     */
    public static Map<String, String> getPageParamas(String pageName) {
        if (ahUserTrackProvider == null || !(ahUserTrackProvider instanceof AHUserTrackProvider)) {
            return null;
        }
        try {
            return ((AHUserTrackProvider)ahUserTrackProvider).getPageParamas(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the provider threw; the exception has already been printed.
        return null;
    }

    /**
     * Ignored unless the provider is AHUserTrackProvider, matching setPageParamas.
     */
    public static void removePageParams(String pageName) {
        if (ahUserTrackProvider == null || !(ahUserTrackProvider instanceof AHUserTrackProvider)) {
            return;
        }
        try {
            ((AHUserTrackProvider)ahUserTrackProvider).removePageParams(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common params go only to AHUserTrackProvider; other providers never receive them.
     */
    public static void setCommonParams(String key, String value) {
        if (ahUserTrackProvider == null || !(ahUserTrackProvider instanceof AHUserTrackProvider)) {
            return;
        }
        try {
            ((AHUserTrackProvider)ahUserTrackProvider).setCommonParams(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null means no AHUserTrackProvider is installed or the read failed, not an empty map.
     */
    public static Map<String, String> getCommonParams() {
        if (ahUserTrackProvider == null || !(ahUserTrackProvider instanceof AHUserTrackProvider)) {
            return null;
        }
        try {
            // The provider's getter is spelled getCommonparams, with a lowercase p, unlike this
            // method's name.
            return ((AHUserTrackProvider)ahUserTrackProvider).getCommonparams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The raw HashSet is forwarded as-is to AHUserTrackProvider; element types are not checked
     * here.
     */
    public static void setNeedEncodeEvct(HashSet encodeEventId) {
        if (ahUserTrackProvider == null || !(ahUserTrackProvider instanceof AHUserTrackProvider)) {
            return;
        }
        try {
            ((AHUserTrackProvider)ahUserTrackProvider).setNeedEncodeEvct(encodeEventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
