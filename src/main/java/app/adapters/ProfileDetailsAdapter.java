/*
 * Renders profile detail key/value pairs in a list, handling the first two positions specially.
 * Position 0 hides both text views, position 1 shows the username label with the raw value, and
 * every later position renders key and value as HTML with smileys replaced and images resolved by
 * one shared SmileyImageGetter. Rows are recycled through a DetailRowHolder stored as the view
 * tag.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetia.android.R;

import java.util.ArrayList;

import app.api2.AppHelper;
import app.api2.ApiClient;
import app.api2.SmileyImageGetter;

/**
 * Adapter used to display list of user details
 * 
 *
 */
public class ProfileDetailsAdapter extends ArrayAdapter<ApiClient.Param> {
    private LayoutInflater inflater;
    /**
     * Created once and reused for every row's Html.fromHtml call.
     */
    private SmileyImageGetter linkGetter;


    private class DetailRowHolder {
        public TextView nameView;
        public TextView valueView;
        public LinearLayout rowLayout;
    }

    /**
     * Create ProfileDetailsAdapter with list of {@link ApiClient.Param}
     * @param context
     * @param resource
     * @param textViewResourceId
     * @param details
     */
    public ProfileDetailsAdapter(Context context, int resource, int textViewResourceId, ArrayList<ApiClient.Param> details) {
        super(context, resource, textViewResourceId, details);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linkGetter = new SmileyImageGetter(this.getContext());
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View rowView = contentView;
        DetailRowHolder holder;

        if (contentView == null) {
            rowView = inflater.inflate(R.layout.details_row_layout, null);
            holder = new DetailRowHolder();

            holder.nameView = (TextView) rowView.findViewById(R.id.txtUserDataName);
            holder.valueView = (TextView) rowView.findViewById(R.id.txtUserDataValue);
            holder.rowLayout = (LinearLayout) rowView.findViewById(R.id.userDataRow);

            rowView.setTag(holder);
        }
        else
            holder = (DetailRowHolder) rowView.getTag();

        ApiClient.Param param = getItem(position);

        // Only the default case sets rowLayout visible; cases 0 and 1 leave it as it was,
        // including whatever a recycled row had.
        switch (position) {
            case 0:
                // Position 0 hides both texts but not the row itself, so the row still takes its
                // place in the list.
                holder.nameView.setVisibility(android.view.View.GONE);
                holder.valueView.setVisibility(android.view.View.GONE);
                break;
            case 1:
                holder.nameView.setVisibility(View.VISIBLE);
                holder.valueView.setVisibility(View.VISIBLE);
                holder.nameView.setText(R.string.USERNAME);
                // Puts a space before every opening bracket, e.g. "abc[1]" becomes "abc [1]"; the
                // value is then set as plain text, not parsed as HTML.
                String heading = param.getValue().replace("[", " [");
                holder.valueView.setText(heading);
                break;

            default:
                holder.nameView.setVisibility(View.VISIBLE);
                holder.valueView.setVisibility(View.VISIBLE);
                holder.rowLayout.setVisibility(android.view.View.VISIBLE);
                // Newlines become <br> before parsing, because Html.fromHtml treats a bare newline
                // as ordinary whitespace.
                String name = AppHelper.replaceSmileys(param.getKey().replace("\n", "<br>"));
                Spanned nameText = Html.fromHtml(name, linkGetter, null);
                holder.nameView.setText(nameText);
                String value = AppHelper.replaceSmileys(param.getValue().replace("\n", "<br>"));
                Spanned valueText = Html.fromHtml(value, linkGetter, null);
                holder.valueView.setText(valueText);
                break;
        }

        return rowView;
    }
}
