/*
 * Drives the main screen as a user would, through Launch: each test resets the device settings,
 * starts the launcher activity, then clicks views and checks both the system state that changed
 * and what the screen shows. It covers the battery and temperature readout, each quick toggle's
 * click and long press, the refusals for mobile data, the brightness and screen timeout cycles,
 * and the super saving checkbox with the screens it opens. Started screens are read back from the
 * queue of started activities, not run.
 */
package com.mirenor.ext.repairbattery;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.activity.AirplaneActivity;
import com.mirenor.ext.repairbattery.activity.ProfilesDetailActivity;
import com.mirenor.ext.repairbattery.model.ProfilesItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/** The id of the top icon that a toggle shows. */
	private static int icon(MainActivity activity, int id) {
		// Index 1 of getCompoundDrawables is the top drawable; Launch.resId maps it back to the
		// resource it was loaded from, so icons compare by id.
		return Launch.resId(((TextView) activity.findViewById(id)).getCompoundDrawables()[1]);
	}

	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static int system(String name) throws Exception {
		// Throws SettingNotFoundException if the setting was never written, which is why callers
		// declare throws Exception.
		return Settings.System.getInt(Launch.app().getContentResolver(), name);
	}

	@Test
	public void showsBatteryLevelAndTemperatureInEitherUnit() {
		Launch.device();
		MainActivity activity = Launch.mainScreen();
		// The service that the main screen starts, as Android runs it.
		Launch.runStartedService();

		// Temperature comes in tenths of a degree: 367 is 36.7°C, shown by default in Fahrenheit
		// as 36.7 * 9 / 5 + 32 = 98.06, rounded to 98.1. Level 45 of scale 100 gives 45%.
		Launch.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 367));
		// Runs the receiver on the main looper before the screen is read.
		Launch.idle();
		assertEquals("45%", Launch.text(activity, R.id.percent));
		assertEquals("98.1°F", Launch.text(activity, R.id.temperature));

		click(activity, R.id.temperature);
		assertEquals("36.7°C", Launch.text(activity, R.id.temperature));
		// Preference ps, true by default, stands for Fahrenheit; switching to Celsius stores
		// false, and the pause and resume that follow show the choice survives a refresh.
		assertFalse(Launch.prefs().getBoolean("ps", true));
		Launch.controller.pause().resume();
		assertEquals("36.7°C", Launch.text(activity, R.id.temperature));
		click(activity, R.id.temperature);
		assertEquals("98.1°F", Launch.text(activity, R.id.temperature));
	}

	@Test
	public void togglesChangeTheDeviceAndTheirIcons() throws Exception {
		Launch.device();
		MainActivity activity = Launch.mainScreen();
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		// Wi-Fi starts on, unlike Bluetooth, which Launch.device turns off.
		assertEquals(R.drawable.wifi_on, icon(activity, R.id.toggle_wifi));
		click(activity, R.id.toggle_wifi);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi, icon(activity, R.id.toggle_wifi));

		click(activity, R.id.toggle_bluetooth);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(R.drawable.bluetooth_on, icon(activity, R.id.toggle_bluetooth));

		// Silence and vibration each set the ringer mode directly, the second replacing the first.
		click(activity, R.id.toggle_silence);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.silence_on, icon(activity, R.id.toggle_silence));
		click(activity, R.id.toggle_vibration);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(R.drawable.vibration_on, icon(activity, R.id.toggle_vibration));

		click(activity, R.id.toggle_sync);
		assertTrue(android.content.ContentResolver.getMasterSyncAutomatically());
		assertEquals(R.drawable.sync_on, icon(activity, R.id.toggle_sync));

		// GPS and airplane mode are not switched by the app; a click only opens the system screen
		// for them.
		click(activity, R.id.toggle_gps);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Launch.nextActivity().getAction());
		click(activity, R.id.toggle_airplane);
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, Launch.nextActivity().getAction());

		int[] toggles = {R.id.toggle_wifi, R.id.toggle_data_connectivity, R.id.toggle_bluetooth, R.id.toggle_gps,
				R.id.toggle_brightness, R.id.toggle_silence, R.id.toggle_vibration, R.id.toggle_airplane,
				R.id.toggle_sync, R.id.toggle_screen_timeout};
		// Paired by index with toggles: each long press opens the screen at the same index, so
		// silence and vibration share the sound screen, and brightness and timeout share the
		// display screen.
		String[] screens = {Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS,
				Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_SOUND_SETTINGS, Settings.ACTION_SOUND_SETTINGS,
				Settings.ACTION_AIRPLANE_MODE_SETTINGS, Settings.ACTION_SYNC_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS};
		for (int i = 0; i < toggles.length; i++) {
			activity.findViewById(toggles[i]).performLongClick();
			assertEquals(screens[i], Launch.nextActivity().getAction());
		}

		// Held down by a finger, the long press opens the screen and the release toggles nothing.
		View wifiToggle = activity.findViewById(R.id.toggle_wifi);
		long down = SystemClock.uptimeMillis();
		wifiToggle.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Holding the finger down for the long-press timeout fires the long press before the
		// release.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
		wifiToggle.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		Launch.idle();
		// The release after a long press is not taken as a click, so Wi-Fi stays off from the
		// earlier click and its icon is unchanged.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, Launch.nextActivity().getAction());
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi, icon(activity, R.id.toggle_wifi));
	}

	@Test
	public void dataIsRefusedWithoutPhoneRadioOrInAirplaneMode() {
		Launch.device();
		MainActivity activity = Launch.mainScreen();
		// Mobile data starts off here, and one click turns it on.
		assertEquals(R.drawable.data_connectivity, icon(activity, R.id.toggle_data_connectivity));
		click(activity, R.id.toggle_data_connectivity);
		assertEquals(R.drawable.data_connectivity_on, icon(activity, R.id.toggle_data_connectivity));

		// With airplane mode on, a click is refused with a toast and the icon stays on.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		click(activity, R.id.toggle_data_connectivity);
		assertEquals("Airplane mode is enabled", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.data_connectivity_on, icon(activity, R.id.toggle_data_connectivity));

		// Airplane mode is still on here, yet the no-radio message shows, so a missing phone radio
		// is reported ahead of airplane mode.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		click(activity, R.id.toggle_data_connectivity);
		assertEquals("Not supported on this device", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.data_connectivity_on, icon(activity, R.id.toggle_data_connectivity));
	}

	@Test
	public void brightnessAndTimeoutGoRoundTheirCycles() throws Exception {
		Launch.device();
		MainActivity activity = Launch.mainScreen();
		// Starting from the manual 100 that Launch.device sets, clicks step through full 255,
		// automatic mode (written here as -1), 5, 87 and back to 255.
		int[] levels = {255, -1, 5, 87, 255};
		int[] icons = {R.drawable.brightness_full, R.drawable.brightness_auto, R.drawable.brightness, R.drawable.brightness_mid, R.drawable.brightness_full};
		for (int i = 0; i < levels.length; i++) {
			click(activity, R.id.toggle_brightness);
			assertEquals(icons[i], icon(activity, R.id.toggle_brightness));
			if (levels[i] == -1) {
				// In automatic mode only the mode is checked, not the level.
				assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
			} else {
				assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
				assertEquals(levels[i], system(Settings.System.SCREEN_BRIGHTNESS));
			}
		}

		// From the 60000 ms that Launch.device sets, six clicks go to 2 min, 5 min, 10 min, 15 s,
		// 30 s and back to 1 min.
		int[] timeouts = {120000, 300000, 600000, 15000, 30000, 60000};
		int[] timeoutIcons = {R.drawable.timeout_2m, R.drawable.timeout_5m, R.drawable.timeout_10m,
				R.drawable.timeout_15s, R.drawable.timeout_30s, R.drawable.timeout_1m};
		for (int i = 0; i < timeouts.length; i++) {
			click(activity, R.id.toggle_screen_timeout);
			assertEquals(timeouts[i], system(Settings.System.SCREEN_OFF_TIMEOUT));
			assertEquals(timeoutIcons[i], icon(activity, R.id.toggle_screen_timeout));
		}
	}

	@Test
	public void superSavingShowsAllOffAndOpensItsProfile() {
		Launch.device();
		MainActivity activity = Launch.mainScreen();
		CheckBox box = activity.findViewById(R.id.super_saving);
		// Unchecked at start because Wi-Fi is on.
		assertFalse(box.isChecked());

		// Wi-Fi was the one still on.
		click(activity, R.id.toggle_wifi);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
		// The pause and resume make the screen read the device state again, after which the box
		// shows checked.
		Launch.controller.pause().resume();
		assertTrue(box.isChecked());

		// setChecked(false) first, so performClick turns the box on, which opens the super saving
		// profile's detail with the profile in the mode extra.
		box.setChecked(false);
		box.performClick();
		Intent detail = Launch.nextActivity();
		assertEquals(ProfilesDetailActivity.class.getName(), detail.getComponent().getClassName());
		ProfilesItem profile = detail.getParcelableExtra("mode");
		assertEquals("Super saving", profile.name);
		assertEquals(0, profile.type);

		// With airplane mode on, turning the box on opens AirplaneActivity instead; the next click
		// turns it off and starts nothing.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		box.setChecked(false);
		box.performClick();
		assertEquals(AirplaneActivity.class.getName(), Launch.nextActivity().getComponent().getClassName());
		box.performClick();
		assertNull(Launch.nextActivity());
	}
}
