/*
 * Keeps the main activity's header in step with the pager. On each page selection it sets the
 * title label and both buttons' visibility and icons, and it writes the activity's package-level
 * fields directly.
 */
package com.mirenor.ext.repairbattery;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			activity.label.setText(activity.getString(R.string.profiles));
			activity.leftButton.setVisibility(View.VISIBLE);
			activity.leftButton.setImageResource(R.drawable.btn_settings);
			activity.rightButton.setVisibility(View.VISIBLE);
			activity.rightButton.setImageResource(R.drawable.btn_forward);
			break;
		case 1:
			activity.label.setText(activity.getString(R.string.app_name));
			activity.rightButton.setVisibility(View.VISIBLE);
			activity.rightButton.setImageResource(R.drawable.btn_rank);
			activity.leftButton.setVisibility(View.VISIBLE);
			activity.leftButton.setImageResource(R.drawable.btn_profiles);
			break;
		case 2:
			activity.label.setText(activity.getString(R.string.battery_usage));
			// INVISIBLE hides the forward button on the last page but keeps its space, so the
			// header layout does not shift.
			activity.rightButton.setVisibility(View.INVISIBLE);
			activity.leftButton.setVisibility(View.VISIBLE);
			activity.leftButton.setImageResource(R.drawable.btn_back);
			break;
		}
	}

	/**
	 * Scroll progress and scroll state are ignored; only the final selection updates the header.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
