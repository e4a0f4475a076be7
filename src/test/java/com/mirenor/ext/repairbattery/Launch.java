package com.mirenor.ext.repairbattery;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirenor.ext.repairbattery.service.BatteryService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens the way Android does: the main screen from the package's launch intent, any other
 * from the intent the app fired.
 */
final class Launch {
	static ActivityController<? extends Activity> controller;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The settings a phone has: Bluetooth, airplane mode and sync off, manual brightness 100, 1 minute timeout. */
	static void device() {
		ContentResolver resolver = app().getContentResolver();
		Settings.Secure.putInt(resolver, Settings.Secure.BLUETOOTH_ON, 0);
		Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
	}

	static MainActivity mainScreen() {
		return (MainActivity) start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** Starts the activity that the intent names. */
	static Activity start(Intent intent) {
		try {
			controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		idle();
		return controller.get();
	}

	/** Runs the battery service that the app asked to start, as Android would. */
	static void runStartedService() {
		Robolectric.buildService(BatteryService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
	}

	/** The app's preferences file. */
	static SharedPreferences prefs() {
		return app().getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	static Intent nextActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** The row that the list's adapter makes for this position. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The page of the main screen that shows. */
	static View page(MainActivity activity) {
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.container + ":" + activity.pager.getCurrentItem()).getView();
	}
}
