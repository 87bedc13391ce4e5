/*
 * HorizontalScrollView whose computeScroll does nothing, so scroller-driven movement such as
 * smooth scrolls and flings is never stepped. The public constructors forward to the platform ones
 * used from code and by XML inflation.
 */
package com.velvetia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	@Override
	public void computeScroll() 
	{
		// Intentionally empty: no scroll computation
	}

	protected CustomHorizontalScrollView()
	{
		super(null);
	}

	public CustomHorizontalScrollView(Context context)
	{
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
