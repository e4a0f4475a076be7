/*
 * Backs the list of profile rows. Each row shows the profile's name, an on or off status icon and
 * a detail string chosen by its type. Inflated rows are kept and reused through a
 * ProfilesViewHolder stored as the view tag.
 */
package com.mirenor.ext.repairbattery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.model.ProfilesItem;

import java.util.ArrayList;
import java.util.List;

public class ProfilesAdapter extends BaseAdapter {
	private Context context;
	private List<ProfilesItem> items = new ArrayList<ProfilesItem>();
	private LayoutInflater inflater;

	public ProfilesAdapter(Context context, List<ProfilesItem> values) {
		this.context = context;
		// Keeps the caller's list reference rather than a copy. The field's initial empty list is
		// therefore discarded, and later changes to the caller's list show through.
		this.items = values;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ProfilesItem getProfile(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getProfile(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay stable when the list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// child views are cached once in the holder.
		if (convertView == null) {
			view = inflater.inflate(R.layout.profiles_item, null);
			ProfilesViewHolder viewHolder = new ProfilesViewHolder(this);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.statusIcon = (ImageView) view.findViewById(R.id.status);
			viewHolder.detail = (TextView) view.findViewById(R.id.detail);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}
		ProfilesItem item = getProfile(position);
		ProfilesViewHolder viewHolder = (ProfilesViewHolder) view.getTag();
		// Only selected 1 shows the "on" icon; any other value shows "off".
		viewHolder.statusIcon.setImageResource(item.selected == 1 ? R.drawable.status_on : R.drawable.status_off);
		viewHolder.title.setText(item.name);

		// A type other than 0, 1 or 2 leaves the detail text unchanged, so a recycled row keeps
		// the previous profile's text.
		switch (item.type) {
		case 0:
			viewHolder.detail.setText(context.getString(R.string.phone_and_sms_on));
			break;
		case 1:
			viewHolder.detail.setText(context.getString(R.string.enable_silence_and_vibration));
			break;
		case 2:
			viewHolder.detail.setText(context.getString(R.string.custom_mode));
			break;
		}
		return view;
	}
}
