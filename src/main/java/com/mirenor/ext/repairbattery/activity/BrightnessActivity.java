/*
 * An Activity subclass that adds nothing to the platform Activity.
 */
package com.mirenor.ext.repairbattery.activity;

import android.app.Activity;

public class BrightnessActivity extends Activity {
}
