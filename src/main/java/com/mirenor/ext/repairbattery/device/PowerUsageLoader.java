/*
 * Reads the system's battery usage statistics on each loadUsages call and builds one UsageItem per
 * listed hardware component and one per uid, with the root and media uids as their own rows. Each
 * item's share is its power over the sum of all items, so hardware rows and app rows share one
 * 0-100 scale. setThreshold must be called before loadUsages to take effect; items under it are
 * dropped and the rest come back sorted highest share first.
 */
package com.mirenor.ext.repairbattery.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryConsumer;
import android.os.BatteryStatsManager;
import android.os.BatteryUsageStats;
import android.os.Process;
import android.os.UidBatteryConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the device's battery statistics and turns them into usage items, highest share first.
 */
public class PowerUsageLoader {
    /**
     * Paired by index with HARDWARE_TYPES: component i is reported as type i, so both arrays must
     * keep the same order and length.
     */
    private static final int[] HARDWARE_COMPONENTS = {
            BatteryConsumer.POWER_COMPONENT_SCREEN, BatteryConsumer.POWER_COMPONENT_WIFI,
            BatteryConsumer.POWER_COMPONENT_MOBILE_RADIO, BatteryConsumer.POWER_COMPONENT_BLUETOOTH,
            BatteryConsumer.POWER_COMPONENT_IDLE, BatteryConsumer.POWER_COMPONENT_PHONE};
    private static final UsageItem.DrainType[] HARDWARE_TYPES = {
            UsageItem.DrainType.SCREEN, UsageItem.DrainType.WIFI, UsageItem.DrainType.CELL,
            UsageItem.DrainType.BLUETOOTH, UsageItem.DrainType.IDLE, UsageItem.DrainType.PHONE};

    private final Context context;
    /**
     * Starts at 0, so until setThreshold is called every item with a share of at least 0 is kept.
     */
    private double threshold;

    public PowerUsageLoader(Context context) {
        this.context = context;
    }

    /**
     * Items whose share, in percent, is under the threshold are left out.
     */
    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    /**
     * Empty when the system gives no statistics: no permission, no service or an older device.
     */
    public List<UsageItem> loadUsages() {
        List<UsageItem> usages = new ArrayList<UsageItem>();
        BatteryUsageStats stats;
        try {
            stats = ((BatteryStatsManager) context.getSystemService(Context.BATTERY_STATS_SERVICE))
                    .getBatteryUsageStats();
        } catch (Exception | LinkageError e) {
            // LinkageError is caught as well because, where the platform lacks these statistics
            // classes, the failure comes at link time rather than as an Exception; in both cases
            // the caller gets the empty list.
            return usages;
        }

        // The hardware rows are the part of each component's power not charged to an app.
        BatteryConsumer device = stats.getAggregateBatteryConsumer(BatteryUsageStats.AGGREGATE_BATTERY_CONSUMER_SCOPE_DEVICE);
        BatteryConsumer apps = stats.getAggregateBatteryConsumer(BatteryUsageStats.AGGREGATE_BATTERY_CONSUMER_SCOPE_ALL_APPS);
        List<UsageItem> items = new ArrayList<UsageItem>();
        for (int i = 0; i < HARDWARE_COMPONENTS.length; i++) {
            // Example: if the screen drew 50 on the device and 30 of that is charged to apps, the
            // screen row gets 20.
            items.add(new UsageItem(HARDWARE_TYPES[i],
                    device.getConsumedPower(HARDWARE_COMPONENTS[i]) - apps.getConsumedPower(HARDWARE_COMPONENTS[i])));
        }

        PackageManager pm = context.getPackageManager();
        for (UidBatteryConsumer consumer : stats.getUidBatteryConsumers()) {
            int uid = consumer.getUid();
            // Root and media uids get fixed types and no label or icon; every other uid becomes an
            // app row.
            if (uid == Process.ROOT_UID) {
                items.add(new UsageItem(UsageItem.DrainType.KERNEL, consumer.getConsumedPower()));
            } else if (uid == Process.MEDIA_UID) {
                items.add(new UsageItem(UsageItem.DrainType.MEDIASERVER, consumer.getConsumedPower()));
            } else {
                UsageItem item = new UsageItem(UsageItem.DrainType.APP, consumer.getConsumedPower());
                // A uid shared by several packages is named after the first one only; with no
                // packages, or a name the manager cannot find, the row keeps a null packageName,
                // label and icon.
                String[] packages = pm.getPackagesForUid(uid);
                if (packages != null && packages.length > 0) {
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(packages[0], 0);
                        item.packageName = packages[0];
                        item.setLabel(pm.getApplicationLabel(info).toString());
                        item.setIcon(pm.getApplicationIcon(info));
                    } catch (PackageManager.NameNotFoundException e) {
                        // left unnamed
                    }
                }
                items.add(item);
            }
        }

        // The total is summed over all items before filtering, so the threshold never changes the
        // shares of the items that are kept.
        double total = 0;
        for (UsageItem item : items) {
            total += item.power;
        }
        for (UsageItem item : items) {
            // Example: an item of 30 out of a total of 120 gets 25, kept with a threshold of 20
            // but dropped with one of 30.
            item.percentage = item.power * 100 / total;
            if (item.percentage >= threshold) {
                usages.add(item);
            }
        }
        Collections.sort(usages, new Comparator<UsageItem>() {
            @Override
            public int compare(UsageItem a, UsageItem b) {
                // Comparing b to a gives descending order, so a share of 40 sorts ahead of 25;
                // Collections.sort is stable, so equal shares keep the order they were built in.
                return Double.compare(b.percentage, a.percentage);
            }
        });
        return usages;
    }
}
