/*
 * Receives battery-change broadcasts for BatteryService. It saves the status, percent, voltage and
 * temperature into the shared "prefs" file, then asks the service to redraw its notification from
 * those saved values.
 */
package com.mirenor.ext.repairbattery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

public class BatteryReceiver extends BroadcastReceiver {
	final BatteryService service;

	public BatteryReceiver(BatteryService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// saving the status for later use
			final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Integer division truncates: level 57 of scale 100 gives 57, and level 3 of scale 7
			// gives 300 / 7 = 42.
			final int percent = (level * 100) / scale;
			final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			final int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			final int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			
			final SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("pt", status);
			editor.putInt("pc", percent);
			editor.putInt("pe", voltage);
			editor.putInt("pf", temperature);
			// commit writes synchronously, so refreshNotification below reads the new pt and pc
			// values.
			editor.commit();

			service.refreshNotification(false);

		}
	}
	
}
