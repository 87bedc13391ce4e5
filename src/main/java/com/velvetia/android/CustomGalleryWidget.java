/*
 * Gallery in which a fling moves exactly one item, because each fling becomes one d-pad key press
 * instead of a momentum scroll.
 */
package com.velvetia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGalleryWidget extends Gallery{

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{

	    int kEvent;
	    // A finger moving right (e2.x > e1.x) maps to DPAD_LEFT, the previous item. Equal x values
	    // map to DPAD_RIGHT.
	    if(isMovingRight(e1, e2))
	        kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
	    else
	        kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;

	    onKeyDown(kEvent, null);
	    return true;
	}

	private boolean isMovingRight(MotionEvent e1, MotionEvent e2){
	    return e2.getX() > e1.getX();
	}

	public CustomGalleryWidget(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	}

}
