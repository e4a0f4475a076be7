package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment, under the obfuscated member names the app was built
 * against. The framework's create, activity-created and resume calls come in as c(Bundle),
 * d(Bundle) and i(), whose own versions hand on to the framework's Fragment.
 */
public class Fragment extends android.app.Fragment {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		c(savedInstanceState);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		d(savedInstanceState);
	}

	@Override
	public final void onResume() {
		i();
	}

	public void c(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void d(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void i() {
		super.onResume();
	}

	/** The hosting activity. */
	public final h b() {
		return (h) getActivity();
	}

	public final Resources c() {
		return getResources();
	}

	public final String a(int resId) {
		return getString(resId);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}
}
