/*
 * Feeds a ListView with power-usage rows. Each row shows an icon, a label, a percentage bar and
 * text, plus a detail marker. setItems takes the loaded list and fills in labels and icons for
 * unlabeled entries based on their drain type. It drops unlabeled entries whose type it does not
 * handle, then invalidates the view. getView reuses inflated rows through a UsageViewHolder stored
 * in each row's tag.
 */
package com.mirenor.ext.repairbattery.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.R;

import java.util.List;

class RankAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list object itself. setItems removes entries from it, so the caller's
     * list shrinks too.
     */
    private List items;

    public RankAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Returns null before setItems has run. A position outside the list throws from get.
     */
    public com.mirenor.ext.repairbattery.device.UsageItem getUsageItem(int position) {
        return items == null ? null : (com.mirenor.ext.repairbattery.device.UsageItem) items.get(position);
    }

    public void setItems(List list) {
        items = list;
        // Walks backwards so remove(i) cannot shift entries not yet visited. For example, in a
        // list of 3, removing index 2 leaves indices 0 and 1 as they were.
        for (int i = list.size() - 1; i >= 0; --i) {
        	com.mirenor.ext.repairbattery.device.UsageItem item = (com.mirenor.ext.repairbattery.device.UsageItem) list.get(i);
        	String label = item.getLabel();
            // Only unlabeled entries are touched; entries that already have a label keep their own
            // label and icon.
            if (label == null) {
            	String string = null;
                Drawable drawable = item.getIcon();
                // The drain type picks both the text and the icon. Any type without a case here
                // leaves string null, and the entry is removed below.
                switch (item.getDrainType()) {
                case IDLE:
                    // Chooses the tablet or phone wording and icon for idle drain, based on
                    // DeviceSettings.isPhoneTypeNone.
                    boolean tabletType = com.mirenor.ext.repairbattery.device.DeviceSettings.isPhoneTypeNone(context);
                    string = context.getString(tabletType ? R.string.power_tablet_idle : R.string.power_phone_idle);
                    drawable = context.getResources().getDrawable(
                            tabletType ? R.drawable.ic_settings_tablet_idle : R.drawable.ic_settings_phone_idle);
                    break;
                case CELL:
                    string = context.getString(R.string.power_cell);
                    drawable = context.getResources().getDrawable(R.drawable.ic_settings_cell_standby);
                    break;
                case PHONE:
                    string = context.getString(R.string.power_phone);
                    drawable = context.getResources().getDrawable(R.drawable.ic_settings_voice_calls);
                    break;
                case WIFI:
                    string = context.getString(R.string.power_wifi);
                    drawable = context.getResources().getDrawable(R.drawable.ic_settings_wifi);
                    break;
                case BLUETOOTH:
                    string = context.getString(R.string.power_bluetooth);
                    drawable = context.getResources().getDrawable(R.drawable.ic_settings_bluetooth);
                    break;
                case SCREEN:
                    string = context.getString(R.string.power_screen);
                    drawable = context.getResources().getDrawable(R.drawable.ic_settings_display);
                    break;
                case KERNEL:
                    string = context.getString(R.string.process_kernel_label);
                    drawable = context.getResources().getDrawable(R.drawable.ic_power_system);
                    break;
                case MEDIASERVER:
                    string = context.getString(R.string.process_mediaserver_label);
                    drawable = context.getResources().getDrawable(R.drawable.ic_power_system);
                    break;
                }
                // Handled types get their label. If no drawable was obtained, the icon falls back
                // to the package manager's default activity icon.
                if (string != null) {
                	item.setLabel(string);
                	if (drawable == null) {
                        drawable = context.getPackageManager().getDefaultActivityIcon();
                    }
                	item.setIcon(drawable);
                } else {
                    // Removes the entry from the list shared with the caller. This is safe during
                    // the loop because iteration runs from the end.
                    items.remove(i);
                }
            }
        }
        // Tells the ListView the old data set is no longer valid, so it rebuilds from the new
        // list.
        notifyDataSetInvalidated();
    }

    public int getCount() {
        // Reports zero rows until setItems has supplied a list.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return getUsageItem(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an entry when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UsageViewHolder holder;
        // Inflates and caches child views only for a new row; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new UsageViewHolder();
            // Inflates with no parent, so the row is not attached here; the ListView adds the
            // returned view itself.
            convertView = inflater.inflate(R.layout.rank_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.usage = (TextView) convertView.findViewById(R.id.usage);
            holder.detail = (ImageView) convertView.findViewById(R.id.detail);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        } else {
            holder = (UsageViewHolder) convertView.getTag();
        }
        com.mirenor.ext.repairbattery.device.UsageItem item = getUsageItem(position);
        holder.name.setText(item.getLabel());
        holder.icon.setImageDrawable(item.getIcon());
        // Shows the detail marker only when the entry has a package, matching
        // RankItemClickListener, which ignores rows without one. INVISIBLE keeps the marker's
        // space so rows stay aligned.
        if (item.packageName == null) {
            holder.detail.setVisibility(View.INVISIBLE);
        } else {
            holder.detail.setVisibility(View.VISIBLE);
        }
        // One percentage drives both the bar and the text. For example, 12.347 gives bar progress
        // 12, because the cast truncates, and the text "12.35%", rounded to two decimals.
        double myUsage = item.getPercentage();
        holder.progress.setMax(100);
        holder.progress.setProgress((int) myUsage);
        holder.usage.setText(String.format("%1$.2f%%", myUsage));
        return convertView;
    }
}
