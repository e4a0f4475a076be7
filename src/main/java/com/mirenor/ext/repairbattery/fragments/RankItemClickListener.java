/*
 * Opens app details for a tapped rank row. Rows with no entry or no package name do nothing.
 */
package com.mirenor.ext.repairbattery.fragments;

import android.view.View;
import android.widget.AdapterView;

class RankItemClickListener implements AdapterView.OnItemClickListener {
    final RankFragment fragment;
    
    RankItemClickListener(RankFragment frag) {
    	fragment = frag;
    }
	
	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		com.mirenor.ext.repairbattery.device.UsageItem item = fragment.adapter.getUsageItem(position);
        // Returns early for rows without a package, the same rows whose detail marker RankAdapter
        // hides.
        if (item == null || item.packageName == null) {
            return;
        }

        String packageName = item.packageName;
        if (packageName != null) {
            fragment.openAppDetails(packageName);
        }
    }

}
