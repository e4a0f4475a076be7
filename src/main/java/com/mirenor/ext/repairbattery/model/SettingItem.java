package com.mirenor.ext.repairbattery.model;

/**
 * One settings row: type 0 is a title with a checkbox, 1 a title only.
 */
public class SettingItem {
	public int type;
	public String title;
	public boolean checked;

	public SettingItem(int type, String title, boolean checked) {
		this.type = type;
		this.title = title;
		this.checked = checked;
	}
}
