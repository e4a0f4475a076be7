/*
 * Drives the main activity under Robolectric and checks what it shows and does. The first test
 * reads the dashboard page, the title bar buttons, the page indicator's pixels, the started
 * service and the registered battery receiver. The second walks the three pages with the left and
 * right buttons and with the back and menu keys. Each test calls Launch.device() before
 * Launch.mainScreen(), and each page assertion reads the pager's current item, so it depends on
 * the clicks made before it.
 */
package com.mirenor.ext.repairbattery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.mirenor.ext.repairbattery.activity.SettingsActivity;
import com.mirenor.ext.repairbattery.service.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	@Test
	public void startsOnTheDashboardWithItsServiceAndReceiver() {
		Launch.device();
		MainActivity activity = Launch.mainScreen();

		assertEquals("Battery Saver", activity.label.getText().toString());
		assertEquals(R.drawable.btn_profiles, Launch.resId(activity.leftButton.getDrawable()));
		assertEquals(R.drawable.btn_rank, Launch.resId(activity.rightButton.getDrawable()));
		// Pager item 1 is the dashboard; the second test's clicks show that item 0 is the profiles
		// page and item 2 the usage page.
		assertEquals(1, activity.pager.getCurrentItem());
		assertTrue(Launch.page(activity).findViewById(R.id.percent) != null);

		// The indicator's middle dot is the marked one.
		View indicator = activity.findViewById(R.id.indicator);
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		// The samples are spaced h apart with the middle one at x + h = width / 2. For a 60 by 10
		// indicator, x = (60 - 20) / 2 = 20, so pixels 20, 30 and 40 are read on row 5.
		int h = indicator.getHeight(), x = (indicator.getWidth() - 2 * h) / 2;
		assertEquals(Color.GRAY, bitmap.getPixel(x, h / 2));
		assertEquals(Color.WHITE, bitmap.getPixel(x + h, h / 2));
		assertEquals(Color.GRAY, bitmap.getPixel(x + 2 * h, h / 2));

		// getNextStartedService pops the first service intent recorded since launch, so
		// BatteryService must already have been started when mainScreen returned.
		Intent service = shadowOf(Launch.app()).getNextStartedService();
		assertEquals(BatteryService.class.getName(), service.getComponent().getClassName());
		assertTrue(shadowOf(Launch.app()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.getBroadcastReceiver() instanceof BatteryReceiver));
		// Destroying through the controller runs onDestroy, which must unregister the receiver
		// that the previous assertion found.
		Launch.controller.destroy();
		assertFalse(shadowOf(Launch.app()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.getBroadcastReceiver() instanceof BatteryReceiver));
	}

	@Test
	public void buttonsBackAndMenuMoveBetweenPages() {
		Launch.device();
		MainActivity activity = Launch.mainScreen();

		// Right from the dashboard goes to page 2, where the right button hides and the left one
		// turns into a back arrow.
		activity.rightButton.performClick();
		assertEquals(2, activity.pager.getCurrentItem());
		assertEquals("Battery usage", activity.label.getText().toString());
		assertEquals(View.INVISIBLE, activity.rightButton.getVisibility());
		assertEquals(R.drawable.btn_back, Launch.resId(activity.leftButton.getDrawable()));
		assertTrue(Launch.page(activity).findViewById(R.id.list) != null);

		// Two left presses are needed from page 2: the first returns to the dashboard and the
		// second reaches page 0.
		activity.leftButton.performClick();
		activity.leftButton.performClick();
		assertEquals(0, activity.pager.getCurrentItem());
		assertEquals("Profiles", activity.label.getText().toString());
		assertEquals(R.drawable.btn_settings, Launch.resId(activity.leftButton.getDrawable()));
		assertEquals(R.drawable.btn_forward, Launch.resId(activity.rightButton.getDrawable()));

		// On page 0 the left button is the settings button, and it starts an activity instead of
		// moving the pager.
		activity.leftButton.performClick();
		assertEquals(SettingsActivity.class.getName(), Launch.nextActivity().getComponent().getClassName());

		activity.rightButton.performClick();
		assertEquals(1, activity.pager.getCurrentItem());

		// Back on a side page returns to the dashboard, on the dashboard it leaves.
		activity.leftButton.performClick();
		// onKeyDown returns true when back is consumed on a side page, which moves the pager to 1
		// without finishing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, activity.pager.getCurrentItem());
		assertFalse(activity.isFinishing());

		View window = activity.getWindow().getDecorView();
		// Menu is sent as a down and up pair through the decor view, and Launch.idle() runs the
		// posted work before the started intent is read.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Launch.idle();
		assertEquals(SettingsActivity.class.getName(), Launch.nextActivity().getComponent().getClassName());

		// On the dashboard the pager has nowhere to return to, so back finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
