/*
 * Holds the icon, title and checkbox views of one profile row, so ProfilesDetailAdapter.getView
 * can find them again through the row's tag instead of looking them up on every bind.
 */
package com.mirenor.ext.repairbattery.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	 ImageView icon;
	 TextView title;		
	 CheckBox check;	
	 final ProfilesDetailAdapter adapter;
	 
    ItemViewHolder(ProfilesDetailAdapter adapter) {
        this.adapter = adapter;
    }	 
}
