package com.mirenor.ext.repairbattery.device;

import android.graphics.drawable.Drawable;

/**
 * One consumer of battery power: an app, or a part of the device. packageName is null for
 * everything that is not an app.
 */
public class UsageItem {

    public enum DrainType {
        IDLE, CELL, PHONE, WIFI, BLUETOOTH, SCREEN, KERNEL, MEDIASERVER, APP
    }

    public String packageName;
    private String label;
    private Drawable icon;
    private final DrainType drainType;
    final double power;
    double percentage;

    UsageItem(DrainType drainType, double power) {
        this.drainType = drainType;
        this.power = power;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * The share of all the power used, on a 0-100 scale.
     */
    public double getPercentage() {
        return percentage;
    }

    public DrainType getDrainType() {
        return drainType;
    }
}
