/*
 * Tests the usage page of the main screen and PowerUsageLoader against a fake battery stats
 * binder. deviceStatistics builds a fixed BatteryUsageStats and registers a binder that returns
 * it, or throws SecurityException while the shared statistics field is null. It also installs a
 * package that owns uid 10050. usagePage moves to page 2 and polls until the worker thread has
 * filled the adapter. The tests check row order, names, icons and percents, the loader's threshold
 * and its empty result when the service refuses, and the idle row's name on a device without a
 * phone radio.
 */
package com.mirenor.ext.repairbattery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryConsumer;
import android.os.BatteryUsageStats;
import android.os.BatteryUsageStatsQuery;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.internal.app.IBatteryStats;
import com.mirenor.ext.repairbattery.device.PowerUsageLoader;
import com.mirenor.ext.repairbattery.device.UsageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
	/** What the device's battery service gives; null refuses, as without the permission. */
	private static BatteryUsageStats statistics;

	/**
	 * Gives the device these statistics: screen 30 of which apps 10, Wi-Fi 5, Bluetooth 0.1, idle
	 * 10; kernel 15, mediaserver 4, the game 40 and an unnamed uid 5.9: 100 in all.
	 */
	private static void deviceStatistics() {
		// The empty array means the stats carry no custom power component names.
		BatteryUsageStats.Builder builder = new BatteryUsageStats.Builder(new String[0]);
		builder.getAggregateBatteryConsumerBuilder(BatteryUsageStats.AGGREGATE_BATTERY_CONSUMER_SCOPE_DEVICE)
				.setConsumedPower(BatteryConsumer.POWER_COMPONENT_SCREEN, 30)
				.setConsumedPower(BatteryConsumer.POWER_COMPONENT_WIFI, 5)
				.setConsumedPower(BatteryConsumer.POWER_COMPONENT_BLUETOOTH, 0.1)
				.setConsumedPower(BatteryConsumer.POWER_COMPONENT_IDLE, 10);
		builder.getAggregateBatteryConsumerBuilder(BatteryUsageStats.AGGREGATE_BATTERY_CONSUMER_SCOPE_ALL_APPS)
				.setConsumedPower(BatteryConsumer.POWER_COMPONENT_SCREEN, 10);
		// Uid 0 is root, shown below as Android OS; 1013 is the media server uid, shown as
		// Mediaserver; 10050 is the game's uid; and 10099 has no package.
		builder.getOrCreateUidBatteryConsumerBuilder(0).setConsumedPower(BatteryConsumer.POWER_COMPONENT_CPU, 15);
		builder.getOrCreateUidBatteryConsumerBuilder(1013).setConsumedPower(BatteryConsumer.POWER_COMPONENT_CPU, 4);
		builder.getOrCreateUidBatteryConsumerBuilder(10050).setConsumedPower(BatteryConsumer.POWER_COMPONENT_CPU, 40);
		builder.getOrCreateUidBatteryConsumerBuilder(10099).setConsumedPower(BatteryConsumer.POWER_COMPONENT_CPU, 5.9);
		statistics = builder.build();
		// addBinderService makes lookups of the battery stats service return this binder;
		// IBatteryStats.Default answers every other call with a default.
		ShadowServiceManager.addBinderService(Context.BATTERY_STATS_SERVICE, IBatteryStats.class, new IBatteryStats.Default() {
			@Override
			public List<BatteryUsageStats> getBatteryUsageStats(List<BatteryUsageStatsQuery> queries) {
				if (statistics == null) {
					throw new SecurityException("no BATTERY_STATS permission");
				}
				return List.of(statistics);
			}
		});

		// Only uid 10050 gets a package and a label, so uid 10099 stays unnamed.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		game.applicationInfo.uid = 10050;
		game.applicationInfo.nonLocalizedLabel = "Game";
		shadowOf(Launch.app().getPackageManager()).installPackage(game);
		shadowOf(Launch.app().getPackageManager()).setPackagesForUid(10050, game.packageName);
	}

	/** The main screen's usage page, once its worker thread has loaded it. */
	private static ListView usagePage() throws InterruptedException {
		MainActivity activity = Launch.mainScreen();
		activity.rightButton.performClick();
		ListView list = Launch.page(activity).findViewById(R.id.list);
		// The loop waits up to 100 rounds of 20 ms, about two seconds, and Launch.idle() runs the
		// main-looper work that delivers the loaded rows. If the rows never arrive, the empty list
		// is returned and the count assertion fails.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			Launch.idle();
		}
		return list;
	}

	@Test
	public void listsTheHighestConsumersAndOpensAnAppsDetails() throws Exception {
		Launch.device();
		deviceStatistics();
		ListView list = usagePage();

		// Against the total of 100, each power reads directly as its percent. Screen's 20 is the
		// device's 30 less the 10 already counted for apps. The unnamed uid's 5.9 and Bluetooth's
		// 0.1 are not among the six rows.
		String[] names = {"Game", "Screen", "Android OS", "Phone idle", "Wi-Fi", "Mediaserver"};
		// The game's icon, at 0, is never compared, since it is only checked when i > 0.
		int[] icons = {0, R.drawable.ic_settings_display, R.drawable.ic_power_system, R.drawable.ic_settings_phone_idle,
				R.drawable.ic_settings_wifi, R.drawable.ic_power_system};
		double[] percents = {40, 20, 15, 10, 5, 4};
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = Launch.row(list, i);
			assertEquals(names[i], Launch.text(row, R.id.name));
			// Each percent is shown with two decimals, so 40 gives "40.00%", and the progress bar
			// takes its integer part.
			assertEquals(String.format("%1$.2f%%", percents[i]), Launch.text(row, R.id.usage));
			assertEquals((int) percents[i], ((ProgressBar) row.findViewById(R.id.progress)).getProgress());
			assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.detail).getVisibility());
			if (i > 0) {
				assertEquals(icons[i], Launch.resId(((android.widget.ImageView) row.findViewById(R.id.icon)).getDrawable()));
			}
		}

		// Tapping the Screen row starts nothing; the Game row opens its app details settings with
		// a package: URI.
		shadowOf(list).performItemClick(1);
		assertNull(Launch.nextActivity());
		shadowOf(list).performItemClick(0);
		Intent details = Launch.nextActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.game", details.getDataString());
	}

	@Test
	public void loaderSharesThresholdAndMissingStatistics() {
		// The loader is built directly, without Launch.device() or a main screen.
		deviceStatistics();
		BatteryUsageStats given = statistics;
		// With null the binder throws SecurityException, and loadUsages returns an empty list
		// instead of passing the exception on.
		statistics = null;
		PowerUsageLoader loader = new PowerUsageLoader(Launch.app());
		assertTrue(loader.loadUsages().isEmpty());

		statistics = given;
		loader.setThreshold(0);
		List<UsageItem> items = loader.loadUsages();
		// Every hardware row, kernel, mediaserver and both uids; Bluetooth's 0.1 too.
		assertEquals(10, items.size());
		// Sorted by power, 40, 20, 15 and 10 come first, so index 4 is the unnamed uid's 5.9 and
		// index 7 is Bluetooth's 0.1, after Wi-Fi's 5 and mediaserver's 4.
		assertEquals(UsageItem.DrainType.APP, items.get(0).getDrainType());
		assertEquals("com.example.game", items.get(0).packageName);
		assertEquals(UsageItem.DrainType.APP, items.get(4).getDrainType());
		assertNull(items.get(4).packageName);
		assertNull(items.get(4).getLabel());
		assertEquals(0.1, items.get(7).getPercentage(), 1e-9);

		// Raising the threshold to 0.6 drops the three lowest rows, Bluetooth's 0.1 among them,
		// which takes the count from 10 to 7.
		loader.setThreshold(0.6);
		assertEquals(7, loader.loadUsages().size());
	}

	@Test
	public void idleIsTheTabletsOnADeviceWithoutPhoneRadio() throws Exception {
		Launch.device();
		deviceStatistics();
		// With PHONE_TYPE_NONE, the idle row at index 3 (10%) is named for a tablet.
		shadowOf((TelephonyManager) Launch.app().getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		ListView list = usagePage();
		View idle = Launch.row(list, 3);
		assertEquals("Tablet idle", Launch.text(idle, R.id.name));
	}
}
