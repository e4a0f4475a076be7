/*
 * Mutable record with public fields, all set once by the constructor.
 */
package com.mirenor.ext.repairbattery.model;

public class ResultItem {
	public int id;
	public int icon;
	public String name;
	public int tip;
	public boolean enabled;

	public ResultItem(int id, int icon, String name, int tip, boolean enabled) {
		this.id = id;
		this.icon = icon;
		this.name = name;
		this.tip = tip;
		this.enabled = enabled;
	}
}
