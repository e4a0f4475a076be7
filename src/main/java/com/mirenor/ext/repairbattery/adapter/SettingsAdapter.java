/*
 * Backs the settings list with two kinds of row, picked by each item's type. Type 0 rows show a
 * title and a checkbox and are recycled through a SettingsCheckboxHolder tag. Rows of any other
 * type show only a title, held in a SettingsSingleHolder.
 */
package com.mirenor.ext.repairbattery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.model.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends BaseAdapter {
	private Context context;
	private List<SettingItem> items = new ArrayList<SettingItem>();
	private LayoutInflater inflater;

	public SettingsAdapter(Context context, List<SettingItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SettingItem getSetting(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSetting(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list hands a type 0 row only convertViews of type 0, so the cached tag is safely
		// cast to SettingsCheckboxHolder.
		if (getItemViewType(position) == 0) {
			View view;
			if (convertView == null) {
				view = inflater.inflate(R.layout.settings_item_checkbox, null);
				SettingsCheckboxHolder viewHolder = new SettingsCheckboxHolder(this);
				viewHolder.title = (TextView) view.findViewById(R.id.title);
				viewHolder.check = (CheckBox) view.findViewById(R.id.check);
				view.setTag(viewHolder);
			} else {
				view = convertView;
			}
			SettingItem item = getSetting(position);
			SettingsCheckboxHolder viewHolder = (SettingsCheckboxHolder) view.getTag();
			viewHolder.title.setText(item.title);
			// The checkbox is set from the item every time, because a recycled row still shows the
			// previous item's state.
			viewHolder.check.setChecked(item.checked);
			convertView = view;
		} else {
			View view;
			// Single-line rows are always inflated anew
			if (0 == 0) {
				view = inflater.inflate(R.layout.settings_item_single, null);
				SettingsSingleHolder viewHolder = new SettingsSingleHolder(this);
				viewHolder.title = (TextView) view.findViewById(R.id.title);
				view.setTag(viewHolder);
			} else {
				view = null;
			}
			SettingItem item = getSetting(position);
			SettingsSingleHolder viewHolder = (SettingsSingleHolder) view.getTag();
			viewHolder.title.setText(item.title);
			convertView = view;
		}
		// Both branches store their filled row in convertView, so the return gives back the view
		// just bound.
		return convertView;
	}
}
