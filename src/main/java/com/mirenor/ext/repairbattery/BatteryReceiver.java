/*
 * Turns each battery-changed broadcast into three calls on the activity's current listener:
 * voltage and temperature, then charge percent, then status. Nothing is sent when the intent is
 * null or no listener is set.
 */
package com.mirenor.ext.repairbattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public BatteryReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// Level
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			// Status
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					BatteryManager.BATTERY_STATUS_UNKNOWN);
			// A missing voltage or temperature extra arrives as 0, and a missing status arrives as
			// unknown.
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			int temperature = intent.getIntExtra(
					BatteryManager.EXTRA_TEMPERATURE, 0);

			// Integer division truncates: level 37 on scale 50 gives 3700 / 50 = 74, and level 1
			// on scale 3 gives 33.
			int percent = 100 * level / scale;

			if (activity.listener != null) {
				activity.listener.onVoltageTemperature(voltage, temperature);
				activity.listener.onLevelChanged(percent);
				activity.listener.onStatusChanged(status);
			}
		}
	}

}
