/*
 * Row layout that implements Checkable by passing each call to a RadioButton child, so a list can
 * check a row through its button. It also keeps its ImageView child for getImage.
 */
package com.velvetia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

public class CheckableImageView extends RelativeLayout implements Checkable 
{

	private RadioButton radioButton;

	private ImageView image;	


	@Override
	public void setChecked(boolean boolChecked) {
		// Before onFinishInflate, or with no RadioButton child, setChecked and toggle do nothing
		// and isChecked returns false.
		if (radioButton != null)
			radioButton.setChecked(boolChecked);
	}

	@Override
	public boolean isChecked() {
		if (radioButton != null)
			return radioButton.isChecked();
		return false;
	}

	@Override
	public void toggle() {
		if (radioButton != null)
			radioButton.toggle();
	}

	public CheckableImageView (Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		final int childCount = getChildCount();
		// Only direct children are scanned; if several children match, the last one of each kind
		// wins.
		for (int i = 0; i < childCount; ++i) {
			View v = getChildAt(i);
			if (v instanceof RadioButton) {
				radioButton = (RadioButton) v;
			} else if (v instanceof ImageView) {
				image = (ImageView)v;
			}
		}
	}
	public ImageView getImage()
	{
		return image;
	}
}
