/*
 * Holds the title, status icon and detail views of one profile row, plus its owning adapter.
 */
package com.mirenor.ext.repairbattery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProfilesViewHolder {
	TextView title;
	ImageView statusIcon;
	TextView detail;
	final ProfilesAdapter adapter;
	
	ProfilesViewHolder(ProfilesAdapter adapter) {
		this.adapter = adapter;
	}
}
