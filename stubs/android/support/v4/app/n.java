package android.support.v4.app;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's fragment manager, under its obfuscated name: it wraps the
 * framework's FragmentManager of the hosting activity.
 */
public class n {
	final FragmentManager manager;

	n(FragmentManager manager) {
		this.manager = manager;
	}
}
