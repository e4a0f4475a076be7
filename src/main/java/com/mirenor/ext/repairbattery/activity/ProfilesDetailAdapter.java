/*
 * Adapts the IntTriple list owned by ProfilesDetailActivity to list rows. Each row shows an icon
 * from ProfilesDetailActivity.getModeIcon, a label string resource and a checkbox that reflects
 * whether the value equals 1. The constants are the item ids stored as each triple's first value.
 * Rows are recycled through ItemViewHolder tags.
 */
package com.mirenor.ext.repairbattery.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.model.IntTriple;

import java.util.ArrayList;
import java.util.List;

public class ProfilesDetailAdapter extends BaseAdapter {
	public static final int WIFI_ITEM = 0x03;
	public static final int BLUETOOTH_ITEM = 0x04;
	public static final int GPS_ITEM = 0x05;
	public static final int SYNC_ITEM = 0x06;	
	public static final int DATA_ITEM = 0x02;
	public static final int SILENCE_ITEM = 0x07;
	public static final int VIBRATION_ITEM = 0x08;
	public static final int BRIGHTNESS_ITEM = 0x00;
	public static final int SCREEN_TIMEOUT_ITEM = 0x01;
	/**
	 * The constructor replaces this initial list with the caller's list, so the activity's later
	 * clear and add calls show up here.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private Context context;

	public ProfilesDetailAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Casts without checking, so every element must be an IntTriple. ProfilesItemClickListener
	 * uses it to toggle a row's value in place.
	 */
	public IntTriple getEntry(int position) {
		return (IntTriple)items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when rows are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row gets a holder. A recycled row already carries one in its
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.profiles_detail_item, null);
			 
			ItemViewHolder viewHolder = new ItemViewHolder(this);
			 
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.check = (CheckBox)convertView.findViewById(R.id.check);	    					
			convertView.setTag(viewHolder);			
		}
		
		IntTriple data = getEntry(position);
		ItemViewHolder holder = (ItemViewHolder)convertView.getTag();
		
		// Even positions (0, 2, 4) get the gray background and odd ones are cleared. Both branches
		// set a color, so a recycled row never keeps the other stripe.
		if (position % 2 == 0) {			
			convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
		} else {			
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		holder.icon.setImageResource(ProfilesDetailActivity.getModeIcon(data.first, data.third));
				
		holder.title.setText(context.getString(data.second));
		holder.check.setTag(Integer.valueOf(position));

		
		// Brightness and screen timeout rows hide the checkbox. All other rows show it checked
		// only when the value is exactly 1.
		switch (data.first) {			
			case BRIGHTNESS_ITEM:
			case SCREEN_TIMEOUT_ITEM:			
				holder.check.setVisibility(View.GONE);
				break;
			default:
				holder.check.setVisibility(View.VISIBLE);
				holder.check.setChecked(data.third == 1);
				break;
		}	
 		
		return convertView;		
	}
}
