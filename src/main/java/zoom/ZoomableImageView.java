/*
 * Tracks whether a non-null drawable is shown and notifies the callback each time one is set.
 */
package zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Picture view of the galleries and the profile page. It tells a SourceSetCallback when a picture
 * has been set, so the caller can hide its loading spinner.
 */
public class ZoomableImageView extends ImageView
{
	private boolean sourceSet;
	private SourceSetCallback sourceSetCallback;

	public ZoomableImageView(Context context)
	{
		super(context);
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		// A null drawable clears the flag and notifies nobody.
		sourceSet = drawable != null;
		if (sourceSet && sourceSetCallback != null)
			sourceSetCallback.onSourceSet();
	}

	public boolean isSourceSet()
	{
		return sourceSet;
	}

	public void setOnSourceSetCallback(SourceSetCallback callback)
	{
		// The callback is not fired for a drawable set earlier, so a caller that attaches late
		// should check isSourceSet first.
		sourceSetCallback = callback;
	}

	public interface SourceSetCallback
	{
		void onSourceSet();
	}
}
