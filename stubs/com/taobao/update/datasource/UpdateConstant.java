/* Stand-in for the update SDK (outside code): the sources of an update payload. */
package com.taobao.update.datasource;

public class UpdateConstant {
    public static final String SCAN = "scan";
    /** Preference key: whether the newer update dialog may be used. */
    public static final String UPDATE_DIALOG_UI_V2 = "update_dialog_ui_v2";
}
