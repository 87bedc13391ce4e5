/*
 * Shows a list of image URLs as CheckableImageView cells, each showing a placeholder and then a
 * thumbnail started through VelvetiaUtils.loadImageJava. The URL list is kept in its own field
 * rather than handed to ArrayAdapter, so getCount and getView both read that field while the base
 * class's item list stays empty.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.velvetia.android.CheckableImageView;
import com.velvetia.android.R;
import com.velvetia.android.Utils.VelvetiaUtils;

import java.util.ArrayList;

/**
 * Adapter used to display list of checkable images
 * 
 *
 */
public class CheckableImageAdapter extends ArrayAdapter<String> {
    /**
     * Sole data source for rows; a null list gives zero rows instead of failing in getCount.
     */
    private ArrayList<String> items;

    private Context context;
    private LayoutInflater inflater;

    private Drawable placeholderDrawable;

    public CheckableImageAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> images) {
        super(context, resource, textViewResourceId);

        this.context = context;
        this.items = images;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        getContext().getResources();

        placeholderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.nopic_placeholder);
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;

        return items.size();
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        CheckableImageView imageView;

        // A recycled cell is reused as is; both branches below overwrite its image, so no picture
        // from an earlier position is left showing.
        if (contentView == null) {
            imageView = (CheckableImageView) inflater.inflate(R.layout.checkable_imageview, null);
        }
        else
            imageView = (CheckableImageView)contentView;

        String url = items.get(pos);

        // Null or empty URLs skip loading and show only the placeholder.
        if (url != null && url.length() != 0) {

            imageView.getImage().setTag(url);
            imageView.getImage().setImageDrawable(placeholderDrawable);
            VelvetiaUtils.loadImageJava(this.context, url, VelvetiaUtils.PicType.THUMB, imageView.getImage(), false, false, false, b -> returnTrueCheckAdp(b));

        } else {
            imageView.getImage().setImageDrawable(placeholderDrawable);
        }

        return imageView;
    }

    /**
     * Callback passed to loadImageJava; it ignores its argument and returns true.
     */
    private static Boolean returnTrueCheckAdp(Boolean aBoolean) {
        return true;
    }
}
