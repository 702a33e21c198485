package com.taobao.selvodor.model;

/**
 * An item of the config dialog: its title, id and whether it is checked.
 */
public interface ConfigDialogItem {
    String getItemTitle();

    boolean isItemChecked();

    String getItemId();
}
