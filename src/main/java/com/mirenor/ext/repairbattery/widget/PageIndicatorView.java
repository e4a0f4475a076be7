/*
 * Draws a row of dots centered in the view, one per page of the attached ViewPager, white for the
 * current page and gray for the others. It registers itself as the pager's page listener, redraws
 * when a page is selected, and forwards every event to the listener set through
 * setOnPageChangeListener, so code wanting page events must register here rather than on the
 * pager.
 */
package com.mirenor.ext.repairbattery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the pager, the current page's dot marked. It is the pager's page listener
 * and hands every page event on to its own listener.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces whatever listener the pager had; the pager needs an adapter before the next
		// draw, since onDraw reads its count.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pager == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		// Example: height 40 gives radius 10 and spacing 40; with width 200 and 3 pages x is (200
		// - 80) / 2 = 60, so the dots sit at 60, 100 and 140.
		float radius = getHeight() / 4f;
		float spacing = radius * 4;
		float x = (getWidth() - spacing * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * spacing, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Scrolling alone does not redraw; only a selection moves the highlight.
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
