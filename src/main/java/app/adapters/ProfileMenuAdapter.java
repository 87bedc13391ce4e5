/*
 * Supplies the ten fixed entries of the profile menu, mostly taken from string resources. Position
 * 2 depends on the app locale: outside the German locale it becomes an empty layout, otherwise it
 * shows the caller-set selected text, with "Identity" used when that text is null. getView reads
 * the app instance on every call for the locale check, and rows are recycled through a
 * MenuRowHolder whose null titleView marks an empty row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.R;

/**
 * Adapter used to display profile menu
 * 
 *
 */
public class ProfileMenuAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private VelvetiaApp app;

    /**
     * Text for position 2, set through setSelected or written directly since the field is public;
     * a change appears only when that row is bound again.
     */
    public String selected;

    private class MenuRowHolder {
        public TextView titleView;
    }

    /**
     * Create ProfileMenuAdapter
     * @param context
     * @param resource
     * @param textViewResourceId
     */
    public ProfileMenuAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View rowView = contentView;
        MenuRowHolder holder;

        // Fetched on each call, so the locale check uses the app's current state.
        app = VelvetiaApp.Companion.getInstance();
        // A fresh text row is inflated when there is nothing to recycle, when the recycled view is
        // an empty row, or when position 2 must be empty. A recycled contentView must carry a
        // MenuRowHolder tag because its titleView is read in this check.
        if (contentView == null || ((MenuRowHolder) contentView.getTag()).titleView == null
                || (position == 2 && !app.isGermanLocale())) {
            // Outside the German locale, position 2 gets an empty layout whose holder has no
            // titleView, also in place of a recycled text row; a recycled empty row is never bound.
            if (position == 2 && !app.isGermanLocale()) {
                View emptyView = inflater.inflate(R.layout.empty_layout, null);
                // This holder's null titleView is what later calls test to recognise the empty
                // view.
                emptyView.setTag(new MenuRowHolder());
                return emptyView;
            }
            rowView = inflater.inflate(R.layout.legal_notice_row_layout, null);
            holder = new MenuRowHolder();

            holder.titleView = (TextView) rowView.findViewById(R.id.txtLegalNoticeTitle);

            rowView.setTag(holder);
        }
        else
            holder = (MenuRowHolder) rowView.getTag();

        // Positions 0 to 9 each set one label; getCount fixes the count at 10, so every position
        // shown is matched.
        switch (position) {
            case 0:
                holder.titleView.setText(getContext().getResources().getString(R.string.UPLOAD_PROFILE_PHOTO));
                break;
            case 1:
                holder.titleView.setText(getContext().getResources().getString(R.string.EDIT_PHOTOS));
                break;
            case 2:
                String text = getSelected();

                // Fixed fallback used when setSelected was never called or was given null.
                if (text == null)
                    text = "Identity";

                holder.titleView.setText(text);
                break;
            case 3:
                holder.titleView.setText(getContext().getResources().getString(R.string.SETTINGS));
                break;
            case 4:
                holder.titleView.setText(getContext().getResources().getString(R.string.EDIT_BASE_DATA));
                break;
            case 5:
                holder.titleView.setText(getContext().getResources().getString(R.string.EDIT_PROFILE_QUESTION));
                break;
            case 6:
                holder.titleView.setText(getContext().getResources().getString(R.string.EDIT_PROFILE_VALUES));
                break;
            case 7:
                holder.titleView.setText(getContext().getResources().getString(R.string.EDIT_EMAIL));
                break;
            case 8:
                holder.titleView.setText(getContext().getResources().getString(R.string.EDIT_PASS));
                break;
            case 9:
                holder.titleView.setText(getContext().getResources().getString(R.string.DELETE_ACCOUNT));
                break;
        }

        return rowView;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String value) {
        selected = value;
    }

    @Override
    public int getCount() {
        return 10;
    }
}
