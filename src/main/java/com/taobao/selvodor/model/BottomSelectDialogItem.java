package com.taobao.selvodor.model;

/**
 * A row of the bottom select dialog: the text it shows.
 */
public interface BottomSelectDialogItem {

    String getItemContent();
}
