package com.mirenor.ext.repairbattery.activity;

import android.app.Activity;
import android.os.Bundle;

import com.mirenor.ext.repairbattery.R;

/**
 * Opened instead of a profile's detail while airplane mode is on; it only says so.
 */
public class AirplaneActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane);
	}
}
