/*
 * Tests the settings screen, the battery service's ongoing notification and the boot receiver.
 * mainScreenWithService starts the main screen and then runs the service it started, so the
 * notification is posted before any check. Rows 0 and 1 flip the booleans pp and pk, which are
 * read with a default of true, so a missing key counts as on. Battery broadcasts update the
 * notification's icon, texts and percent, and boot starts the service unless pk is false.
 */
package com.mirenor.ext.repairbattery;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mirenor.ext.repairbattery.service.BatteryService;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The main screen and the battery service it starts, as Android runs it. */
	private static MainActivity mainScreenWithService() {
		MainActivity activity = Launch.mainScreen();
		// Robolectric only records startService, so the service has to be run here before it can
		// post its notification.
		Launch.runStartedService();
		return activity;
	}

	private static NotificationManager notifications() {
		return (NotificationManager) Launch.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * A default of true matches the check boxes showing checked on a fresh device.
	 */
	private static boolean pref(String key) {
		return Launch.prefs().getBoolean(key, true);
	}

	@Test
	public void settingsRowsShowAndChangeTheirSettings() {
		Launch.device();
		MainActivity activity = mainScreenWithService();
		assertEquals(1, shadowOf(notifications()).size());
		// The first press moves from the dashboard to the profiles page, and the second hits its
		// settings button.
		activity.leftButton.performClick();
		activity.leftButton.performClick();
		Activity settings = Launch.start(Launch.nextActivity());

		ListView list = settings.findViewById(R.id.list);
		String[] titles = {"Show notification", "Auto startup", "Rate this app"};
		for (int i = 0; i < 3; i++) {
			View row = Launch.row(list, i);
			assertEquals(titles[i], Launch.text(row, R.id.title));
			if (i < 2) {
				assertTrue(((CheckBox) row.findViewById(R.id.check)).isChecked());
			}
		}

		// Each toggle of row 0 changes the stored flag and removes or posts the notification at
		// once.
		shadowOf(list).performItemClick(0);
		assertFalse(pref("pp"));
		assertEquals(0, shadowOf(notifications()).size());
		shadowOf(list).performItemClick(0);
		assertTrue(pref("pp"));
		assertEquals(1, shadowOf(notifications()).size());

		// Row 1 only flips pk and its own check box.
		shadowOf(list).performItemClick(1);
		assertFalse(pref("pk"));
		assertFalse(((CheckBox) Launch.row(list, 1).findViewById(R.id.check)).isChecked());

		shadowOf(list).performItemClick(2);
		Intent store = Launch.nextActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.mirenor.ext.repairbattery", store.getDataString());

		settings.findViewById(R.id.back).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void notificationFollowsBatteryBroadcastsWhileShown() {
		Launch.device();
		mainScreenWithService();
		// Level 57 of scale 100 gives 57%, and the charging status gives the detail text.
		Launch.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		Launch.idle();

		Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		// The small icon is chosen by percent, so 57% selects the drawable p57.
		assertEquals(R.drawable.p57, notification.icon);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// The RemoteViews are inflated into a parent so that their texts can be read.
		View content = notification.contentView.apply(Launch.app(), new FrameLayout(Launch.app()));
		assertEquals("Battery Saver", Launch.text(content, R.id.title));
		assertEquals("Charging", Launch.text(content, R.id.detail));
		assertEquals("57%", Launch.text(content, R.id.percent));
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Hidden, it stays hidden on the next broadcast.
		Launch.prefs().edit().putBoolean("pp", false).commit();
		// Both the stored pp and the service's visibility are turned off, so the broadcast at 60
		// must not post again.
		BatteryService.setNotificationVisible(Launch.app(), false);
		Launch.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 100));
		Launch.idle();
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void notificationIconIsFoundInAnyLocaleOrFallsBack() {
		Launch.device();
		mainScreenWithService();
		Locale locale = Locale.getDefault();
		try {
			// Arabic writes its own digits, which no drawable name has.
			Locale.setDefault(new Locale("ar"));
			// The drawable p57 is still found under Arabic, so the lookup does not depend on the
			// default locale's digits.
			Launch.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
			Launch.idle();
			assertEquals(R.drawable.p57, shadowOf(notifications()).getAllNotifications().get(0).icon);
		} finally {
			Locale.setDefault(locale);
		}

		// No level in the broadcast gives -1%, which has no icon of its own.
		Launch.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 100));
		Launch.idle();
		// The fallback icon is p1.
		assertEquals(R.drawable.p1, shadowOf(notifications()).getAllNotifications().get(0).icon);
	}

	@Test
	public void bootStartsTheServiceOnlyWithAutoStartup() {
		// With no main screen and pk unset, the boot broadcast alone starts the service.
		Launch.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Launch.idle();
		assertEquals(BatteryService.class.getName(), shadowOf(Launch.app()).getNextStartedService().getComponent().getClassName());

		// Once pk is false, boot starts nothing; the earlier intent was already popped, so null
		// means no new start.
		Launch.prefs().edit().putBoolean("pk", false).commit();
		Launch.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Launch.idle();
		assertNull(shadowOf(Launch.app()).getNextStartedService());
	}
}
