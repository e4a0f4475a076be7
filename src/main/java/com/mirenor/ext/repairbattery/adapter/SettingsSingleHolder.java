/*
 * Holds the title view of one single-line settings row, plus its adapter.
 */
package com.mirenor.ext.repairbattery.adapter;

import android.widget.TextView;

class SettingsSingleHolder {
	TextView title;
	final SettingsAdapter adapter;
	
	SettingsSingleHolder(SettingsAdapter adapter) {
		this.adapter = adapter;
	}
}
