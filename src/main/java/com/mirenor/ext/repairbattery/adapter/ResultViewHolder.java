/*
 * Holds the icon, title, tip and checkbox views of one result row, plus its adapter.
 */
package com.mirenor.ext.repairbattery.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ResultViewHolder {
	ImageView icon;
	TextView title;
	TextView tips;
	CheckBox check;
	final ResultAdapter adapter;

	ResultViewHolder(ResultAdapter adapter) {
		this.adapter = adapter;
	}
}
