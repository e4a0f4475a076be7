/*
 * Holds the title and checkbox views of one checkbox settings row, plus its adapter.
 */
package com.mirenor.ext.repairbattery.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class SettingsCheckboxHolder {
	TextView title;
	CheckBox check;
	final SettingsAdapter adapter;

	SettingsCheckboxHolder(SettingsAdapter adapter) {
		this.adapter = adapter;
	}
}
