/*
 * Keeps an ongoing battery notification in step with the battery state while the service runs.
 * onCreate registers a BatteryReceiver for ACTION_BATTERY_CHANGED. The receiver stores readings in
 * the "prefs" file and calls refreshNotification, which rebuilds the notification from the stored
 * pc and pt values. The boolean pp, true by default, decides whether the notification is shown. A
 * start command applies pp either way, while broadcasts can only show the notification.
 */
package com.mirenor.ext.repairbattery.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.mirenor.ext.repairbattery.MainActivity;
import com.mirenor.ext.repairbattery.R;

import java.util.Locale;

public class BatteryService extends Service {

    private BroadcastReceiver statusReceiver;

    /**
     * Any status without its own string, including BATTERY_STATUS_UNKNOWN, maps to the unknown
     * text.
     */
    private static int statusStringRes(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING: return R.string.battery_status_charging;
            case BatteryManager.BATTERY_STATUS_DISCHARGING: return R.string.battery_status_discharging;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: return R.string.battery_status_not_charging;
            case BatteryManager.BATTERY_STATUS_FULL: return R.string.battery_status_full;
            default: return R.string.battery_status_unknown;
        }
    }

    /**
     * Resolves a drawable named "p" plus the percent, so 57 looks up "p57", in ASCII digits
     * whatever the locale. A missing name (getIdentifier gives 0) or a failed lookup gives p1.
     */
    public static int getBatteryIconRes(Context context, int percent) {

        try {
            final Resources resources = context.getResources();
            final int n = resources.getIdentifier(String.format(Locale.US, "p%d", percent), "drawable", context.getPackageName());
            return n != 0 ? n : R.drawable.p1;
        } catch (Exception e) {
            return R.drawable.p1;
        }
    }

    /**
     * One fixed id means each notify replaces the previous notification and cancel removes that
     * same one.
     */
    public static void setNotificationVisible(Context c, boolean visible) {

        final NotificationManager nm = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        final int NOTIFICATION_ID = 428937495;
        if (visible) {

            final SharedPreferences preferences = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // Before any broadcast has been stored, the notification shows 100 percent with
            // unknown status.
            final int percent = preferences.getInt("pc", 100);
            final int status = preferences.getInt("pt", BatteryManager.BATTERY_STATUS_UNKNOWN);
            final int statusRes = statusStringRes(status);

            final Notification notification = new Notification();
            notification.icon = getBatteryIconRes(c, percent);

            RemoteViews contentView = new RemoteViews(c.getPackageName(), R.layout.notification);
            contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
            contentView.setTextViewText(R.id.title, c.getString(R.string.app_name));
            contentView.setTextViewText(R.id.detail, c.getString(statusRes));
            contentView.setTextViewText(R.id.percent, c.getString(R.string.percent_with, percent));
            notification.contentView = contentView;

            final Intent notificationIntent = new Intent(c, MainActivity.class);
            // The tap can come from outside any activity, so MainActivity is started in a new
            // task.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final PendingIntent pendingIntent = PendingIntent.getActivity(c, 0, notificationIntent, 0);

            // NO_CLEAR and ONGOING_EVENT keep the user from dismissing it, so only a call with
            // visible false removes it.
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            notification.contentIntent = pendingIntent;
            nm.notify(NOTIFICATION_ID, notification);
        } else {
            nm.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * With intentArrived true the pp flag is applied both ways. With false, as from
     * BatteryReceiver, it can only show, so pp false plus a broadcast leaves the notification
     * untouched.
     */
    void refreshNotification(boolean intentArrived) {
        final SharedPreferences preferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        final boolean visible = preferences.getBoolean("pp", true);
        if (intentArrived) {
            setNotificationVisible(this, visible);
        } else {
            if (visible) setNotificationVisible(this, true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        this.statusReceiver = new BatteryReceiver(this);
        // Paired with the unregister in onDestroy; ACTION_BATTERY_CHANGED is sticky, so the
        // receiver gets the current state right after registering.
        registerReceiver(this.statusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.statusReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshNotification(true);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
