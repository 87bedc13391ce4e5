/*
 * Shows a list of image URLs as rows holding one thumbnail each. Each getView call inflates a
 * fresh see_all_image_row, tags its image view with the URL, resets it through ImageLoader and
 * starts a thumbnail load; the contentView passed in is not reused.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velvetia.android.R;
import com.velvetia.android.Utils.ImageLoader;
import com.velvetia.android.Utils.VelvetiaUtils;

import java.util.ArrayList;

/**
 * Adapter used to display list of Images
 */
public class ImageListAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    Context context;



    ArrayList<String> images;

    public ImageListAdapter(Context context, int resource, ArrayList<String> imagesList) {
        super(context, resource, imagesList);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        images = imagesList;
        this.context = context;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.see_all_image_row, null);

        ImageView img = (ImageView) rowView.findViewById(R.id.allImageview);

        // The URL comes from the list given to the constructor, which is also the list given to
        // ArrayAdapter, so positions line up with the base class's count.
        String url = images.get(position);
        img.setTag(url);
        ImageLoader.getInstance().resetImage(img);
        VelvetiaUtils.loadImageJava(context, url, VelvetiaUtils.PicType.THUMB, img, false, false, false, b -> returnTrue(b));

        return rowView;
    }

    /**
     * Load callback: ignores its argument and returns true.
     */
    private static Boolean returnTrue(Boolean b) {
        return true;
    }
}
