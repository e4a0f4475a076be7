/*
 * Handles row clicks on the profile detail screen by flipping the clicked IntTriple's value
 * between 0 and 1 and redrawing. Clicks do nothing unless the profile type is 2.
 */
package com.mirenor.ext.repairbattery.activity;

import android.view.View;
import android.widget.AdapterView;

class ProfilesItemClickListener implements AdapterView.OnItemClickListener {
    final ProfilesDetailActivity activity;

    ProfilesItemClickListener(ProfilesDetailActivity activity) {
        this.activity = activity;
    }


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {				
		switch (activity.mode) {			
			// only the custom profile can be edited
			case 2:
				int value = activity.adapter.getEntry(position).third;
				// Any value other than 1 becomes 1, so 0 becomes 1 and 1 becomes 0. The change is
				// made on the shared row object, so applyProfile sees it.
				activity.adapter.getEntry(position).third = (value == 1) ? 0 : 1;
				activity.adapter.notifyDataSetChanged();				
				break;
			default:
				break;
		}
		
	}
	
	
	
	

}
