package com.mirenor.ext.repairbattery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the battery service after boot when auto startup (pref "pk", on by default) is on.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pk", true)) {
			context.startService(new Intent(context, BatteryService.class));
		}
	}
}
