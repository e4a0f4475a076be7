/*
 * Ringer flags filled by DeviceSettings.getRingerState; both start false.
 */
package com.mirenor.ext.repairbattery.model;

public class RingerState {
    public boolean silenceOn;
    public boolean vibrateOn;
}
