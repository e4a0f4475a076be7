package android.support.v4.view;

/**
 * Stand-in for the support library's page change listener, under its obfuscated name.
 */
public interface bm {
	/** The page at this position is selected. */
	void a(int position);

	/** The pager scrolled. */
	void a(int position, float offset, int offsetPixels);

	/** The scroll state changed. */
	void b(int state);
}
