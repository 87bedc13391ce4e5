/*
 * Backs a fixed four-row list of legal menu entries: feedback, terms of service, privacy and
 * imprint. The four labels are read from string resources once in the constructor, and getView
 * only picks one by position and writes it into a new or recycled row. No items are given to
 * ArrayAdapter; getCount alone sets the number of rows.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvetia.android.R;

/**
 * Adapter used to display list of legal notice entries
 * 
 *
 */
public class LegalNoticeAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private String feedbackLabel;
    private String termsLabel;
    private String privacyLabel;
    private String imprintLabel;

    /**
     * View holder stored as the row's tag so recycled rows skip findViewById.
     */
    private class LegalRowHolder {
        public TextView titleView;
    }

    /**
     * Create LegalNoticeAdapter
     * @param context
     * @param resource
     * @param textViewResourceId
     */
    public LegalNoticeAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources resources = context.getResources();

        this.feedbackLabel = resources.getString(R.string.GIVE_US_FEEDBACK);
        this.termsLabel = resources.getString(R.string.TERMS_OF_SERVICE);
        this.privacyLabel = resources.getString(R.string.PRIVACY);
        this.imprintLabel = resources.getString(R.string.IMPRINT);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View rowView = contentView;
        LegalRowHolder holder;

        // Only a fresh row gets a holder; a recycled contentView is expected to carry the
        // LegalRowHolder set here.
        if (contentView == null) {
            rowView = inflater.inflate(R.layout.legal_notice_row_layout, null);
            holder = new LegalRowHolder();

            holder.titleView = (TextView) rowView.findViewById(R.id.txtLegalNoticeTitle);

            rowView.setTag(holder);
        }
        else
            holder = (LegalRowHolder) rowView.getTag();

        // Position picks the label: 0 feedback, 1 terms, 2 privacy, 3 imprint. getCount keeps
        // positions within 0 to 3, so no default case is reached.
        switch (position) {
            case 0:
                holder.titleView.setText(feedbackLabel);
                break;
            case 1:
                holder.titleView.setText(termsLabel);
                break;
            case 2:
                holder.titleView.setText(privacyLabel);
                break;
            case 3:
                holder.titleView.setText(imprintLabel);
                break;
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
