/*
 * Hosts a three-page pager (ProfilesFragment, DashboardFragment, RankFragment), and both the
 * header buttons and the Back key move between its pages. Page 1 is the start page and the home
 * page. A battery-changed receiver is registered in onCreate and removed in onDestroy, and it
 * pushes readings to whichever BatteryListener was set through setListener. onCreate also starts
 * BatteryService and counts launches for a rating prompt, and analytics tracking follows onStart
 * and onStop.
 */
package com.mirenor.ext.repairbattery;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.activity.RatingActivity;
import com.mirenor.ext.repairbattery.activity.SettingsActivity;
import com.mirenor.ext.repairbattery.util.PreferenceUtils;
import com.mirenor.ext.repairbattery.service.BatteryService;
import com.mirenor.ext.repairbattery.widget.PageIndicatorView;
import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	public ViewPager pager;
	TextView label;
	ImageButton rightButton;
	ImageButton leftButton;
	/**
	 * BatteryReceiver reads this directly on each broadcast. It stays null until setListener is
	 * called, and readings that arrive meanwhile are dropped.
	 */
	BatteryListener listener;
	
	private BroadcastReceiver receiver;
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Left steps one page back and right one page forward. Left on page 0 opens settings
		// instead, and right on page 2 does nothing, which matches its hidden state there.
		switch (id) {
		case R.id.left:
			switch(pager.getCurrentItem()) {
			case 0:
				Intent it = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(it);
				break;
			case 1:
				pager.setCurrentItem(0);
				break;
			case 2:
				pager.setCurrentItem(1);
				break;
			}
			break;
		case R.id.right:
			switch(pager.getCurrentItem()) {
			case 0:
				pager.setCurrentItem(1);
				break;
			case 1:
				pager.setCurrentItem(2);
				break;
			}
			break;
		}
	}

	private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

	// Override method ---------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		rightButton = (ImageButton) findViewById(R.id.right);
		rightButton.setOnClickListener(this);
		leftButton = (ImageButton) findViewById(R.id.left);
		leftButton.setOnClickListener(this);
		
		label = (TextView) findViewById(R.id.label);

		// Set up the ViewPager with the sections adapter.
		pager = (ViewPager) findViewById(R.id.container);
		// A limit of 3 keeps all three pages attached whichever page is current.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		pager.setOnPageChangeListener(pageListener);
		pager.setCurrentItem(1);
		
		PageIndicatorView indicator = (PageIndicatorView) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(pageListener);
		
		receiver = new BatteryReceiver(this);
		// Battery-changed broadcasts are sticky, so registering also delivers the current state at
		// once. This registration must stay paired with the unregister in onDestroy.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		startService(new Intent(this, BatteryService.class));

		/* Rating pop up */
		int count = PreferenceUtils.getLaunchCount(this);
		// The count tested here is the stored value from before this launch's increment. A stored
		// 11 shows the prompt and saves 12, while a stored 10 only saves 11.
		if (count > 10
				&& !PreferenceUtils.isRated(this)
				&& PreferenceUtils.isNetworkConnected(this)) {
			Intent intent = new Intent(this, RatingActivity.class);
			startActivity(intent);		
		}
		count++;
		PreferenceUtils.setLaunchCount(this, count);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One placeholder item gives the options menu something to open, and opening it leads to
		// onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success;
		// Back from page 0 or 2 returns to page 1 and consumes the key; only on page 1 does Back
		// reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pager.getCurrentItem() != 1) {
				pager.setCurrentItem(1);
				success = true;
			} else {
				super.onBackPressed();
				success = super.onKeyDown(keyCode, event);
			}
		} else {
			success = super.onKeyDown(keyCode, event);
		}
		return success;
	}

	public boolean onMenuOpened(int featureId, Menu menu) {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, SettingsActivity.class);
		startActivity(intent);
		return false;
	}
	
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void setListener(BatteryListener listener) {
		this.listener = listener;
	}
}
