/*
 * A config dialog list item. Its getters return the public title, id and checked fields, which
 * callers can also change directly.
 */
package com.taobao.selvodor.model;

/**
 * 通用窗口Item
 * 
 */
public class ConfigDialogItemData implements ConfigDialogItem {

	public String title; // 显示标题
	public String id; // ID
	public boolean checked = false; // 是否显示钩钩

	public ConfigDialogItemData(String title, String id, boolean checked) {
		this.title = title;
		this.id = id;
		this.checked = checked;
	}

	@Override
	public String getItemTitle() {
		return title;
	}

	@Override
	public boolean isItemChecked() {
		return checked;
	}

	@Override
	public String getItemId() {
		return id;
	}

}
