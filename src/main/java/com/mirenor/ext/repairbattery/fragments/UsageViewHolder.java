/*
 * Caches a rank row's child views so each inflated row looks them up only once.
 */
package com.mirenor.ext.repairbattery.fragments;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class UsageViewHolder {

    ImageView icon;
    TextView name;
    TextView usage;
    ImageView detail;
    ProgressBar progress;

}
