/*
 * Log tag prefixes, one for each MVVM role: activity, fragment, model and view model.
 */
package com.taobao.selvodor.mvvm.constant;

public class MVVMConstant {
    public static final String LOG_ACT = "[MVVM]|[Activity]";
    public static final String LOG_FRG = "[MVVM]|[Fragment]";
    public static final String LOG_MODEL = "[MVVM]|[Model]";
    public static final String LOG_VIEW_MODEL = "[MVVM]|[ViewModel]";
}
