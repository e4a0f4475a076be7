/*
 * Opens the detail flow for a tapped profile row: it looks up the profile at the tapped position
 * through the fragment's adapter and hands it to the fragment's static launcher.
 */
package com.mirenor.ext.repairbattery.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.mirenor.ext.repairbattery.model.ProfilesItem;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final ProfilesFragment fragment;
    
    ProfileItemClickListener(ProfilesFragment frag) {
    	fragment = frag;
    }
    
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Reads the adapter and context that the fragment sets in onCreate, so this only works for
		// taps after that point.
		ProfilesItem item = fragment.adapter.getProfile(position);
		ProfilesFragment.startProfileDetail(fragment.mContext, item);
	}
}
