/*
 * Supplies the main pager's three fragments by position (0 profiles, 1 dashboard, 2 rank). These
 * positions match the header set in PageChangeListener and the button navigation in MainActivity.
 */
package com.mirenor.ext.repairbattery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mirenor.ext.repairbattery.fragments.DashboardFragment;
import com.mirenor.ext.repairbattery.fragments.ProfilesFragment;
import com.mirenor.ext.repairbattery.fragments.RankFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;

	public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment f;
		switch (position) {
		case 0:
			f = new ProfilesFragment();
			break;
		case 1:
			f = new DashboardFragment();
			break;
		case 2:
			f = new RankFragment();
			break;
		default:
			throw new IllegalStateException("getItem error");
		}
		return f;
	}
	
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return 3;
	}

}
