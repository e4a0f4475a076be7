package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.t;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: every page's fragment is put in it, and it shows
 * one page at a time, with no swiping.
 */
public class ViewPager extends FrameLayout {
	private t adapter;
	private Object[] pages = new Object[0];
	private bm listener;
	private int currentItem;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(t adapter) {
		this.adapter = adapter;
		pages = new Object[adapter.b()];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = adapter.a(this, i);
		}
		showCurrentPage();
	}

	public t getAdapter() {
		return adapter;
	}

	/** Every page is kept alive here whatever the limit. */
	public void setOffscreenPageLimit(int limit) {
	}

	public void setOnPageChangeListener(bm listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		boolean changed = item != currentItem;
		currentItem = item;
		showCurrentPage();
		if (changed && listener != null) {
			listener.a(item);
		}
	}

	/** A page's view is added once its fragment has made it. */
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		showCurrentPage();
	}

	private void showCurrentPage() {
		for (int i = 0; i < pages.length; i++) {
			View page = ((android.app.Fragment) pages[i]).getView();
			if (page != null) {
				page.setVisibility(i == currentItem ? View.VISIBLE : View.GONE);
			}
		}
	}
}
