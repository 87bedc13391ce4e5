/*
 * Builds a 500×500 drawable showing a support-agent icon above a caption. The constructor loads
 * the icon once, and each createDrawable call paints a new bitmap with a translucent grey fill,
 * the scaled icon and centred text. Any rendering exception is reported and swapped for a fallback
 * drawable.
 */
package app.api2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import com.velvetia.android.R;

import app.util.CrashReporter;

public final class TextPlaceholder {

    private final Context context;
    private final String text;

    private Drawable drawable;
    private Canvas canvas;

    public TextPlaceholder(Context context, String text) {
        this.context = context;
        this.text = text;
        this.drawable = ContextCompat.getDrawable(context, R.drawable.ic_support_agent_black_24dp);
    }

    public final Drawable createDrawable() {

        try {
            // Rasterises the icon at 500×500, and the result copies that size, so every coordinate
            // below assumes a 500-pixel square.
            Bitmap sledingBm1 = drawable != null ? DrawableKt.toBitmap(drawable, 500, 500, null) : null;

            // A missing icon throws here and falls back to the placeholder below.
            Bitmap result = Bitmap.createBitmap(sledingBm1.getWidth(),
                    sledingBm1.getHeight(), Bitmap.Config.ARGB_8888);

            canvas = new Canvas(result);
            canvas.drawARGB(200, 220, 220, 220);

            // text purpose
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(35f);
            paint.setTextAlign(Paint.Align.CENTER);

            Canvas newCanvas = new Canvas(result);

            // A 200×200 box centred horizontally (150 to 350 on a 500 width), sitting above the
            // caption.
            Rect dInfoRect = new Rect(150, 100, 350, 300);

            // This is where sledingBm1 is drawn.
            canvas.drawBitmap(sledingBm1, null, dInfoRect, null);

            int xPos = newCanvas.getWidth() / 2;
            // The baseline is 50 pixels under the icon box, and with CENTER alignment an xPos of
            // 250 centres the caption.
            float yPos = 350f;

            newCanvas.drawText(text, xPos, yPos, paint);

            Bitmap sledingBm2 = result;


            return new BitmapDrawable(context.getResources(), sledingBm2);
        }
        catch (Exception e) {
            // Reports the failure, then returns the no-picture resource instead of the composed
            // image.
            new CrashReporter().recordException(e);
            return ContextCompat.getDrawable(context, R.drawable.nopic_placeholder);
        }
    }

}
