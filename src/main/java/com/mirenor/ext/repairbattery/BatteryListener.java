/*
 * Callbacks that take battery voltage and temperature, charge percent and status.
 */
package com.mirenor.ext.repairbattery;

public interface BatteryListener {
	public void onVoltageTemperature(int volt, int temperature);
	public void onLevelChanged(int level);
	public void onStatusChanged(int status);
}
