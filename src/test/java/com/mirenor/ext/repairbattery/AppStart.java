package com.mirenor.ext.repairbattery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, not one of the tests: starts the app from its launcher intent as Android
 * would, prints what the main screen shows and saves a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Launch.device();
		MainActivity activity = Launch.mainScreen();

		System.out.println("Started " + activity.getClass().getSimpleName() + ": header \"" + activity.label.getText()
				+ "\", page " + activity.pager.getCurrentItem() + ", percent "
				+ ((TextView) activity.findViewById(R.id.percent)).getText());

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: " + file.getAbsolutePath());
	}
}
