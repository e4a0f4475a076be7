package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's fragment pager adapter, under its obfuscated name. Each page
 * is a Fragment added to the pager through the framework's FragmentManager, tagged by the pager's
 * id and the position, so that fragments restored with the activity are found again.
 */
public abstract class t {
	private final n fragmentManager;

	public t(n fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** Makes the Fragment of the page at this position. */
	public abstract Fragment a(int position);

	/** The number of pages. */
	public abstract int b();

	/** Puts the page's fragment in the container, made by a(int) unless it is there already. */
	public Object a(ViewGroup container, int position) {
		String tag = "android:switcher:" + container.getId() + ":" + position;
		android.app.Fragment fragment = fragmentManager.manager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = a(position);
			fragmentManager.manager.beginTransaction().add(container.getId(), fragment, tag).commit();
		}
		return fragment;
	}

	/** Removes the page's fragment. */
	public void b(ViewGroup container, int position, Object object) {
		fragmentManager.manager.beginTransaction().remove((android.app.Fragment) object).commit();
	}
}
