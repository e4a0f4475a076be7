package com.mirenor.ext.repairbattery;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;
import android.view.ViewGroup;

import com.mirenor.ext.repairbattery.fragments.DashboardFragment;
import com.mirenor.ext.repairbattery.fragments.ProfilesFragment;
import com.mirenor.ext.repairbattery.fragments.RankFragment;

/**
 * Page order must match the indices used by MainActivity and PageChangeListener.
 */
public class MainPagerAdapter extends t {
	final MainActivity activity;

	public MainPagerAdapter(MainActivity activity, n fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public Fragment a(int position) {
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
	
	public void b(ViewGroup container, int position,
			Object object) {
		super.b(container, position, object);
	}

	@Override
	public int b() {
		return 3;
	}

}
