package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's fragment-hosting activity, under the obfuscated name the app
 * was built against. It hands the work on to the framework's own Activity and FragmentManager.
 */
public class h extends Activity {
	private n fragmentManager;

	/** The activity's fragment manager. */
	public n e() {
		if (fragmentManager == null) {
			fragmentManager = new n(getFragmentManager());
		}
		return fragmentManager;
	}
}
