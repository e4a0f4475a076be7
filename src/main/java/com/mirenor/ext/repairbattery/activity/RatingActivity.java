package com.mirenor.ext.repairbattery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mirenor.ext.repairbattery.R;
import com.mirenor.ext.repairbattery.util.PreferenceUtils;

/**
 * Asks the user to rate the app. Rate opens the store page and is never asked again; later only
 * closes, so the question comes back on a later start.
 */
public class RatingActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rate:
				PreferenceUtils.markRated(this);
				// The settings' rate row (id 2) opens the store page.
				SettingsActivity.applySetting(this, 2, true);
				finish();
				break;
			case R.id.later:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating);
		findViewById(R.id.rate).setOnClickListener(this);
		findViewById(R.id.later).setOnClickListener(this);
	}
}
