/*
 * Adds an AdMockController to the main activity. It is created after the base onCreate and gets
 * each lifecycle event after the matching superclass call, and onStart reports through
 * reportStart.
 */
package com.mirenor.ext.repairbattery;

import android.os.Bundle;

import com.mirenor.ext.repairbattery.admock.AdMockController;

public class MainActivityExt extends MainActivity {
	private AdMockController _mock;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_mock = new AdMockController(this);
	}
	
	protected void onPause() {
		super.onPause();
		_mock.onPause();
	}

	protected void onResume() {
		super.onResume();
		_mock.onResume();
	}

	public void onStart() {
		super.onStart();
		_mock.reportStart();
	}

	public void onStop() {
		super.onStop();
		_mock.onStop();
	}
}
