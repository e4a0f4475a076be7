package com.mirenor.ext.repairbattery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows result rows with an icon, a title, an optional tip and a checkbox, all from ResultItem.
 */
public class ResultAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ResultItem> items = new ArrayList<ResultItem>();

	public ResultAdapter(Context context, List<ResultItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ResultItem getResult(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getResult(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.result_item, null);
			ResultViewHolder viewHolder = new ResultViewHolder(this);
			viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.tips = (TextView) view.findViewById(R.id.tips);
			viewHolder.check = (CheckBox) view.findViewById(R.id.check);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ResultItem item = getResult(position);
		ResultViewHolder viewHolder = (ResultViewHolder) view.getTag();
		viewHolder.icon.setImageResource(item.icon);
		viewHolder.title.setText(item.name);
		// tip is a string resource id and is read only for enabled items. INVISIBLE keeps the
		// row height the same whether or not a tip is shown.
		if (item.enabled) {
			viewHolder.tips.setText(context.getString(item.tip));
			viewHolder.tips.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tips.setVisibility(View.INVISIBLE);
		}
		viewHolder.check.setChecked(item.enabled);
		return view;
	}
}
