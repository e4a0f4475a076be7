package com.mirenor.ext.repairbattery.model;

/**
 * Plain mutable record. Values are stored as passed, without checks.
 */
public class ResultItem {
	public int id;
	public int position;
	public String name;
	public int value;
	public boolean enabled;

	public ResultItem(int id, int position, String name, int value, boolean enabled) {
		this.id = id;
		this.position = position;
		this.name = name;
		this.value = value;
		this.enabled = enabled;
	}
}
