/*
 * Tests the result screen opened from the dashboard's percent: which rows it lists, what Optimize
 * changes, and how the screen closes. The first test sets full brightness, a ten-minute timeout
 * and an installed game, and fakes the running processes. It presses Optimize to apply the
 * settings and start killing, polls until the status reads Done, then presses again to finish. The
 * second test shows that the brightness and timeout rows appear only when their settings pass a
 * limit.
 */
package com.mirenor.ext.repairbattery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	private static void system(String name, int value) {
		Settings.System.putInt(Launch.app().getContentResolver(), name, value);
	}

	/** The result screen, opened from the dashboard's percent. */
	private static Activity resultScreen() {
		MainActivity activity = Launch.mainScreen();
		activity.findViewById(R.id.percent).performClick();
		// Tapping the percent starts the result activity, and Launch.start builds it from that
		// intent.
		return Launch.start(Launch.nextActivity());
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
		// Each process gets pid 1 and no package list; only the importance is set afterwards, and
		// it decides which processes count as background.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1, null);
		info.importance = importance;
		return info;
	}

	@Test
	public void optimizesTheCheckedRowsAndClosesOnTheNextPress() throws Exception {
		Launch.device();
		// Manual brightness at 255 and a 600000 ms (ten minute) timeout both pass their limits,
		// which gives three rows.
		system(Settings.System.SCREEN_BRIGHTNESS, 255);
		system(Settings.System.SCREEN_OFF_TIMEOUT, 600000);
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		game.applicationInfo.nonLocalizedLabel = "Game";
		shadowOf(Launch.app().getPackageManager()).installPackage(game);

		Activity screen = resultScreen();
		ListView list = screen.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		String[] titles = {"Power-hog apps", "Brightness", "Screen timeout"};
		// The brightness row starts checked; the timeout row stays unchecked until it is tapped.
		boolean[] checked = {true, true, false};
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], Launch.text(Launch.row(list, i), R.id.title));
			assertEquals(checked[i], ((CheckBox) Launch.row(list, i).findViewById(R.id.check)).isChecked());
		}
		assertEquals("Set to auto", Launch.text(Launch.row(list, 1), R.id.tips));
		assertEquals(View.INVISIBLE, Launch.row(list, 2).findViewById(R.id.tips).getVisibility());
		// A 600000 ms timeout picks the ten-minute icon; the 45000 ms in the second test picks the
		// generic one.
		assertEquals(R.drawable.timeout_10m, Launch.resId(((ImageView) Launch.row(list, 2).findViewById(R.id.icon)).getDrawable()));

		// Tapping row 2 checks it and shows the tip, whose 30 seconds Optimize then writes as
		// 30000 ms.
		shadowOf(list).performItemClick(2);
		assertTrue(((CheckBox) Launch.row(list, 2).findViewById(R.id.check)).isChecked());
		assertEquals("Set to 30 seconds", Launch.text(Launch.row(list, 2), R.id.tips));

		// Only the game is killed: the last process killed is the first in the list.
		ActivityManager manager = (ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		processes.add(process("com.example.game", 400));
		processes.add(process(screen.getPackageName(), 400));
		processes.add(process("com.example.music:remote", 300));
		processes.add(process("com.example.keyboard", 130));
		processes.add(process("com.android.phone", 400));
		processes.add(process("com.sec.launcher", 400));
		shadowOf(manager).setProcesses(processes);

		View optimize = screen.findViewById(R.id.optimize);
		// The first press applies the checked settings at once, shows "Optimizing…" with the kill
		// progress, and starts the kills in the background.
		optimize.performClick();
		assertEquals("Optimizing…", Launch.text(screen, R.id.status));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.kill).getVisibility());
		assertEquals(30000, Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		// A second press while optimizing does not finish the screen.
		optimize.performClick();
		assertFalse(screen.isFinishing());

		// The loop waits up to 100 rounds of 50 ms for the background kills, and Launch.idle()
		// delivers the status updates.
		for (int i = 0; i < 100 && !Launch.text(screen, R.id.status).equals("Done"); i++) {
			Thread.sleep(50);
			Launch.idle();
		}
		assertEquals("Done", Launch.text(screen, R.id.status));
		assertEquals("Game", Launch.text(screen, R.id.app_name));
		assertEquals("com.example.game", shadowOf(manager).getBackgroundPackage());
		assertEquals(View.GONE, screen.findViewById(R.id.kill).getVisibility());
		// Once Done shows, the list is down to one row.
		assertEquals(1, list.getAdapter().getCount());

		// After Done, Optimize closes the screen.
		optimize.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void brightnessAndTimeoutRowsOnlyAboveTheirLimits() {
		Launch.device();
		// Brightness 200 and a 30000 ms timeout are within the limits, which leaves a single row.
		system(Settings.System.SCREEN_BRIGHTNESS, 200);
		system(Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		assertEquals(1, ((ListView) resultScreen().findViewById(R.id.list)).getAdapter().getCount());

		system(Settings.System.SCREEN_BRIGHTNESS, 255);
		// Automatic mode drops the brightness row even at 255, while 45000 ms still passes the
		// timeout limit, so two rows remain with the timeout at index 1.
		system(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		system(Settings.System.SCREEN_OFF_TIMEOUT, 45000);
		ListView list = resultScreen().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(R.drawable.screen_timeout, Launch.resId(((ImageView) Launch.row(list, 1).findViewById(R.id.icon)).getDrawable()));
	}
}
