/*
 * Tests the profiles page of the main screen and the detail screen that each of its three rows
 * opens. profilesPage builds a fresh main screen and moves to page 0. open taps a row and starts
 * the intent that the tap produced, so every detail screen is a real started activity. The tests
 * check the row texts and the marked profile, what applying Custom changes on the device and
 * stores in shared preferences, that Super saving's Wi-Fi row stays off, that Cancel stores
 * nothing, and where airplane mode leads.
 */
package com.mirenor.ext.repairbattery;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.activity.AirplaneActivity;
import com.mirenor.ext.repairbattery.activity.ProfilesDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/**
	 * Each call builds a new main screen, so calling it again after a profile is applied shows the
	 * list rebuilt from the stored state.
	 */
	private static ListView profilesPage() {
		MainActivity activity = Launch.mainScreen();
		activity.leftButton.performClick();
		return Launch.page(activity).findViewById(R.id.list);
	}

	/** Taps the row and starts the screen that the app opens for it. */
	private static Activity open(ListView list, int position) {
		// performItemClick goes through the list's item click listener just as a tap would, and
		// Launch.nextActivity then reads the intent it started.
		shadowOf(list).performItemClick(position);
		return Launch.start(Launch.nextActivity());
	}

	@Test
	public void listsTheThreeProfilesWithTheAppliedOneMarked() {
		Launch.device();
		ListView list = profilesPage();
		// The rows are expected in adapter order; the Custom row's detail text is just "Custom".
		String[][] rows = {{"Super saving", "Only phone and SMS stay on"}, {"Silent", "Silence and vibration on"}, {"Custom", "Custom"}};
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = Launch.row(list, i);
			assertEquals(rows[i][0], Launch.text(row, R.id.title));
			assertEquals(rows[i][1], Launch.text(row, R.id.detail));
			// Only Custom, at index 2, is marked on a fresh device before any profile has been
			// applied.
			assertEquals(i == 2 ? R.drawable.status_on : R.drawable.status_off,
					Launch.resId(((ImageView) row.findViewById(R.id.status)).getDrawable()));
		}
	}

	@Test
	public void appliesTheCustomProfileAndReadsItBack() {
		Launch.device();
		// With data_connectivity stored as 1, the Mobile data row at index 1 is expected to start
		// checked.
		Launch.prefs().edit().putInt("data_connectivity", 1).commit();
		ListView list = profilesPage();
		Activity detail = open(list, 2);
		assertEquals("Custom", detail.getTitle().toString());
		ListView rows = detail.findViewById(R.id.list);
		String[] titles = {"Wi-Fi", "Mobile data", "Bluetooth", "GPS", "Automatic sync", "Vibration", "Silence"};
		boolean[] checked = {true, true, false, true, false, false, false};
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], Launch.text(Launch.row(rows, i), R.id.title));
			assertEquals(checked[i], ((CheckBox) Launch.row(rows, i).findViewById(R.id.check)).isChecked());
		}

		// Wi-Fi off, Bluetooth and silence on.
		shadowOf(rows).performItemClick(0);
		shadowOf(rows).performItemClick(2);
		shadowOf(rows).performItemClick(6);
		// Apply changes the device settings, stores each value and finishes the detail screen.
		detail.findViewById(R.id.apply).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(((WifiManager) detail.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) detail.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		// The -1 default tells a missing key from a stored one. wifi 0 and bluetooth 1 match the
		// new states, and st holds 2, the Custom row's position, which the cancel test shows is
		// absent until a profile is applied.
		assertEquals(0, Launch.prefs().getInt("wifi", -1));
		assertEquals(1, Launch.prefs().getInt("bluetooth", -1));
		assertEquals(2, Launch.prefs().getInt("st", -1));

		// The page shows the stored values, not the device's, the next time.
		rows = open(profilesPage(), 2).findViewById(R.id.list);
		// Row 0 is Wi-Fi and row 2 is Bluetooth, which match the stored wifi 0 and bluetooth 1.
		assertFalse(((CheckBox) Launch.row(rows, 0).findViewById(R.id.check)).isChecked());
		assertTrue(((CheckBox) Launch.row(rows, 1).findViewById(R.id.check)).isChecked());
		assertTrue(((CheckBox) Launch.row(rows, 2).findViewById(R.id.check)).isChecked());
	}

	@Test
	public void superSavingIsReadOnlyAndMarkedOnceApplied() {
		Launch.device();
		ListView list = profilesPage();
		Activity detail = open(list, 0);
		ListView rows = detail.findViewById(R.id.list);
		// After the tap the Wi-Fi row is still unchecked, and applying then turns Wi-Fi off on the
		// device.
		shadowOf(rows).performItemClick(0);
		assertFalse(((CheckBox) Launch.row(rows, 0).findViewById(R.id.check)).isChecked());
		detail.findViewById(R.id.apply).performClick();
		assertFalse(((WifiManager) detail.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		// Applying Super saving also starts the location source settings screen, found here as the
		// next started intent.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Launch.nextActivity().getAction());

		list = profilesPage();
		// Once Super saving is stored as applied, a fresh list marks row 0 and no longer marks
		// Custom.
		assertEquals(R.drawable.status_on, Launch.resId(((ImageView) Launch.row(list, 0).findViewById(R.id.status)).getDrawable()));
		assertEquals(R.drawable.status_off, Launch.resId(((ImageView) Launch.row(list, 2).findViewById(R.id.status)).getDrawable()));
	}

	@Test
	public void cancelLeavesTheSilentProfileUnapplied() {
		Launch.device();
		Activity detail = open(profilesPage(), 1);
		ListView rows = detail.findViewById(R.id.list);
		// Silent lists only two rows, Vibration and Silence.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Vibration", Launch.text(Launch.row(rows, 0), R.id.title));
		assertEquals("Silence", Launch.text(Launch.row(rows, 1), R.id.title));
		// Cancel finishes without writing st and without touching the ringer, which stays normal.
		detail.findViewById(R.id.cancel).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(Launch.prefs().contains("st"));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) detail.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
	}

	@Test
	public void airplaneModeOpensTheAirplaneScreenExceptForSilent() {
		Launch.device();
		// Airplane mode is written to system settings before the list is built.
		Settings.System.putInt(Launch.app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		ListView list = profilesPage();
		// Super saving (0) and Custom (2) lead to AirplaneActivity, whose content's first child is
		// the message text; Silent (1) still opens its detail screen.
		for (int position : new int[] {0, 2}) {
			Activity screen = open(list, position);
			assertTrue(screen instanceof AirplaneActivity);
			assertEquals("Airplane mode is enabled",
					((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		}
		assertTrue(open(list, 1) instanceof ProfilesDetailActivity);
	}
}
