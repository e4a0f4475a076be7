/*
 * Tests when the main screen starts RatingActivity. start() launches a fresh main screen and
 * returns the next started intent only if that intent targets RatingActivity. The count under "sl"
 * grows with each start. From the eleventh online start the screen asks; Later keeps it asking,
 * Rate opens the store and stops it, and with no active network it never asks.
 */
package com.mirenor.ext.repairbattery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mirenor.ext.repairbattery.activity.RatingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

	/** Starts the main screen and tells whether it opened the rating screen. */
	private static Intent start() {
		Launch.mainScreen();
		Intent next = Launch.nextActivity();
		return next != null && next.getComponent().getClassName().equals(RatingActivity.class.getName()) ? next : null;
	}

	@Test
	public void asksFromTheEleventhStartOnlineUntilRated() {
		Launch.device();
				// After these ten starts the stored count already reads 11, so the very next start
				// is the first one that asks.
				for (int i = 1; i <= 10; i++) {
			assertEquals(null, start());
		}
		assertEquals(11, Launch.prefs().getInt("sl", 0));

		// Later closes it; the next start asks again.
		Activity rating = Launch.start(start());
		rating.findViewById(R.id.later).performClick();
		assertTrue(rating.isFinishing());
		assertEquals(null, Launch.nextActivity());

		rating = Launch.start(start());
		rating.findViewById(R.id.rate).performClick();
		assertTrue(rating.isFinishing());
		assertEquals("market://details?id=com.mirenor.ext.repairbattery", Launch.nextActivity().getDataString());
		assertEquals(null, start());
	}

	@Test
	public void offlineStartsDoNotAsk() {
		Launch.device();
		Launch.prefs().edit().putInt("sl", 20).commit();
		// A null active network means offline, while the stored count of 20 is well past the point
		// where asking begins.
		shadowOf((ConnectivityManager) Launch.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(null, start());
	}
}
