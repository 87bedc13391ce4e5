package com.velvetia.android;

import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Leaving this empty stops scroller-driven motion, such as flings and smooth scrolls, from
	 * advancing.
	 */
	@Override
	public void computeScroll() 
	{
		// Intentionally empty: no scroll computation
	}

	protected CustomHorizontalScrollView()
	{
		super(null);
	}
}
