/*
 * Html.ImageGetter that resolves img src names to bundled drawables so Html.fromHtml can draw
 * smileys. It accepts the emic names that replaceSmileys emits and a set of named gifs. Found
 * drawables are cached per instance, and their bounds are set to the intrinsic size, since a
 * drawable with empty bounds draws nothing inside text.
 */
package app.api2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.core.content.ContextCompat;

import com.velvetia.android.R;

import java.util.HashMap;

public class SmileyImageGetter implements Html.ImageGetter {

    /**
     * Used only to load drawables through ContextCompat.
     */
    private Context context;
    /**
     * Keyed by the exact src string. Only found drawables are stored, so unknown names are looked
     * up again on each call.
     */
    private HashMap<String,Drawable> drawableCache;

    public SmileyImageGetter(Context ctx)
    {
        context=ctx;
        drawableCache=new HashMap<String, Drawable>();
    }

    /**
     * Maps a smiley image file name to its drawable resource.
     * @param file image file name
     * @return the resource id, or -1 if the file is unknown
     */
    private  int getSmileyResId(String file)
    {

        // Matching is exact and case-sensitive; the first equal name wins.
        if (file.equals("happy.gif"))
            return R.drawable.happy;
        if (file.equals("sad.gif"))
            return R.drawable.sad;
        if (file.equals("ashamed.gif"))
            return R.drawable.ashamed;
        if (file.equals("cool.gif"))
            return R.drawable.cool;
        if (file.equals("cry.gif"))
            return R.drawable.cry;
        if (file.equals("curious.gif"))
            return R.drawable.curious;
        if (file.equals("evil.gif"))
            return R.drawable.evil;
        if (file.equals("grim.gif"))
            return R.drawable.grim;
        if (file.equals("inlove.gif"))
            return R.drawable.inlove;
        if (file.equals("kiss.gif"))
            return R.drawable.kiss;
        if (file.equals("lol.gif"))
            return R.drawable.lol;
        if (file.equals("roll.gif"))
            return R.drawable.roll;
        if (file.equals("tongue.gif"))
            return R.drawable.tongue;
        if (file.equals("wink.gif"))
            return R.drawable.wink;
        if (file.equals("wow.gif"))
            return R.drawable.wow;
        // Each emic entry here pairs with a code in AppHelper.replaceSmileys.
        if (file.equals("emic1.gif"))
            return R.drawable.emic1;
        if (file.equals("emic2.gif"))
            return R.drawable.emic2;
        if (file.equals("emic3.gif"))
            return R.drawable.emic3;
        if (file.equals("emic5.gif"))
            return R.drawable.emic5;
        if (file.equals("emic6.gif"))
            return R.drawable.emic6;
        if (file.equals("emic7.gif"))
            return R.drawable.emic7;
        if (file.equals("emic8.gif"))
            return R.drawable.emic8;
        if (file.equals("emic9.gif"))
            return R.drawable.emic9;
        if (file.equals("emic10.gif"))
            return R.drawable.emic10;
        if (file.equals("emic13.gif"))
            return R.drawable.emic13;
        if (file.equals("emic14.gif"))
            return R.drawable.emic14;
        if (file.equals("emic15.gif"))
            return R.drawable.emic15;
        if (file.equals("emic16.gif"))
            return R.drawable.emic16;
        if (file.equals("emic17.gif"))
            return R.drawable.emic17;
        if (file.equals("emic18.gif"))
            return R.drawable.emic18;
        if (file.equals("emic201.gif"))
            return R.drawable.emic201;
        if (file.equals("emic202.gif"))
            return R.drawable.emic202;
        if (file.equals("emic203.gif"))
            return R.drawable.emic203;
        if (file.equals("emic204.gif"))
            return R.drawable.emic204;
        if (file.equals("emic205.gif"))
            return R.drawable.emic205;
        if (file.equals("emic206.gif"))
            return R.drawable.emic206;
        if (file.equals("emic207.gif"))
            return R.drawable.emic207;
        if (file.equals("emic208.gif"))
            return R.drawable.emic208;
        if (file.equals("emic209.gif"))
            return R.drawable.emic209;
        if (file.equals("emic210.gif"))
            return R.drawable.emic210;
        if (file.equals("emic211.gif"))
            return R.drawable.emic211;
        if (file.equals("emic212.gif"))
            return R.drawable.emic212;
        if (file.equals("emic213.gif"))
            return R.drawable.emic213;
        if (file.equals("emic214.gif"))
            return R.drawable.emic214;
        if (file.equals("emic215.gif"))
            return R.drawable.emic215;
        if (file.equals("emic216.gif"))
            return R.drawable.emic216;
        // -1 works as "not found" because the check in getDrawable accepts only ids of zero or
        // more.
        return -1;
    }


    @Override
    public Drawable getDrawable(String source)
    {
        // A cache hit returns the same Drawable instance that earlier spans received, not a copy.
        if (drawableCache.containsKey(source))
            return (Drawable)drawableCache.get(source);

        int resourceId=getSmileyResId(source);

        if(resourceId >= 0 ){
            Drawable d = ContextCompat.getDrawable(this.context, resourceId);

            // Html places the image using these bounds, so without them the smiley would take no
            // space.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            drawableCache.put(source,d);
            return d;
        }
        // A null result means no drawable is supplied for an unrecognised name.
        return null;
    }

}
