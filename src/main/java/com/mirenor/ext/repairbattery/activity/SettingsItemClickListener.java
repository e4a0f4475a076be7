/*
 * Handles row clicks on the settings screen. It flips the clicked row's checked flag, redraws,
 * then applies the new value by using the row position as the setting id. For example, clicking
 * row 0 while checked saves "pp" as false and hides the notification.
 */
package com.mirenor.ext.repairbattery.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		boolean checked = !activity.adapter.getSetting(position).checked;
		activity.adapter.getSetting(position).checked = checked;
		activity.adapter.notifyDataSetChanged();
		SettingsActivity.applySetting(activity, position, checked);
	}
}
