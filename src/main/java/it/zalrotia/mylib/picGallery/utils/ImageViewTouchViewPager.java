/*
 * A pager that forwards page selection to at most one listener. When a horizontal drag starts over
 * an ImageViewTouch, the picture is asked first, and the page only turns once it can scroll no
 * further that way.
 */
package it.zalrotia.mylib.picGallery.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * ViewPager of zoomable pictures: a zoomed picture scrolls before the page changes.
 */
public class ImageViewTouchViewPager extends ViewPager {

	private OnPageSelectedListener onPageSelectedListener;

	public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field is read on each selection, so the listener can be set, replaced or cleared at
		// any time without registering again.
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (onPageSelectedListener != null) {
					onPageSelectedListener.onPageSelected(position);
				}
			}
		});
	}

	public void setOnPageSelectedListener(OnPageSelectedListener listener) {
		onPageSelectedListener = listener;
	}

	/**
	 * ViewPager asks this before taking a drag. True for an ImageViewTouch leaves the drag of dx
	 * to the picture, and any other view gets the default check.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ImageViewTouch) {
			return ((ImageViewTouch) v).canScroll(dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	public interface OnPageSelectedListener {
		void onPageSelected(int position);
	}
}
