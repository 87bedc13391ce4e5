package com.velvetia.android

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView

class InputStateWatcher(private val view: ImageView): TextWatcher
{
	override fun afterTextChanged(s: Editable) {}

	override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

	// Tags and tints the icon as enabled only while there is text
	override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
		if (s.length == 0)
		{
			// The enabled state is stored as the strings "true" and "false", not as a Boolean, so
			// any reader must compare strings.
			view.tag = "false"
			view.setColorFilter(-5197648)
		}
		else
		{
			view.tag = "true"
			view.setColorFilter(-31486)
		}
	}
}
