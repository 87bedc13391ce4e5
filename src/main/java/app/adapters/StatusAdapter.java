/*
 * Shows a list of status choices, each row with a label from the given list, an icon chosen by
 * position and a checkbox marking the current choice. The current choice lives in the
 * SetStatusView context. getView checks the box whose position equals its status index, and a
 * checkbox click writes that position back and redraws the list, so one box ends checked. The
 * number of visible rows depends on whether the app reports the tutorial as shown, not on the list
 * size.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.R;
import com.velvetia.android.SetStatusView;

import java.util.ArrayList;

public class StatusAdapter extends ArrayAdapter<String> implements View.OnClickListener {

    private LayoutInflater inflator;
    /**
     * The same list handed to the superclass; getView reads each row's label from it by position.
     */
    private ArrayList<String> statuses;
    private SetStatusView statusView;
    private VelvetiaApp app;

    private Drawable onlineIcon;
    private Drawable brbIcon;
    private Drawable busyIcon;
    private Drawable awayIcon;
    private Drawable invisibleIcon;
    private Drawable mobileIcon;

    /**
     * The caller must supply at least as many labels as getCount can return (5 when the tutorial
     * is shown), since getView indexes statuses directly by position.
     */
    public StatusAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> objects) {
        super(context, resource, textViewResourceId, objects);
        statuses = objects;
        // The context must be a SetStatusView, and the one at line 140 must have a VelvetiaApp
        // application context. Otherwise these casts throw ClassCastException.
        statusView = (SetStatusView)context;

        inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (VelvetiaApp)context.getApplicationContext();

        getContext().getResources();
        // Resolved once; every row that shows a given status shares the same Drawable object.
        onlineIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_online);
        brbIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_brb);
        busyIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_busy);
        awayIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_away);
        invisibleIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_invisible);
        mobileIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_mobile);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusHolder holder;

        // Only new rows are inflated and searched; recycled rows return their holder from the view
        // tag.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.status_row_layout, null);

            holder = new StatusHolder();

            holder.checkBox = (CheckBox)convertView.findViewById(R.id.chkStatusIsChecked);
            holder.statusLabel = (TextView)convertView.findViewById(R.id.lblStatus);
            holder.setStatusIcon((ImageView) convertView.findViewById(R.id.imgStatusImage));

            convertView.setTag(holder);
        }
        else
            holder = (StatusHolder)convertView.getTag();

        // Listener and tag are set on every bind, not just at inflation, because a recycled row
        // can come back for a different position and onClick must read the current one.
        holder.checkBox.setOnClickListener(this);
        holder.checkBox.setTag(position);
        // A focusable checkbox inside a list row stops the row itself from taking item clicks, so
        // focus is turned off.
        holder.checkBox.setFocusable(false);
        // The checked state is set in both branches so a recycled row never keeps a stale check;
        // with status index 2, only the row at position 2 shows checked.
        if (position == statusView.getStatusIndex())
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        holder.statusLabel.setText(statuses.get(position));
        // Icon order by position is online, brb, busy, away, invisible, mobile; the label list
        // must follow the same order for text and icon to agree.
        switch (position) {
            case 0:
                holder.getStatusIcon().setBackgroundDrawable(onlineIcon);
                break;
            case 1:
                holder.getStatusIcon().setBackgroundDrawable(brbIcon);
                break;
            case 2:
                holder.getStatusIcon().setBackgroundDrawable(busyIcon);
                break;
            case 3:
                holder.getStatusIcon().setBackgroundDrawable(awayIcon);
                break;
            case 4:
                holder.getStatusIcon().setBackgroundDrawable(invisibleIcon);
                break;
            case 5:
                holder.getStatusIcon().setBackgroundDrawable(mobileIcon);
                break;
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in getView. Storing it in statusView and calling
        // notifyDataSetChanged rebinds every row, which unchecks the previously chosen one.
        Integer index = (Integer)v.getTag();
        statusView.setStatusIndex(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Five rows when the tutorial has been shown, otherwise four, so the row at position 4
        // appears only in the first case.
        if (app.isTutorialShown())
            return 5;
        else
            return 4;
    }

    /**
     * Kept in the row view's tag so rebinding reuses the views found at inflation.
     */
    private class StatusHolder {

        private ImageView statusIcon;

        public CheckBox checkBox;
        public TextView statusLabel;

        public ImageView getStatusIcon() {
            return statusIcon;
        }

        public void setStatusIcon(ImageView statusIcon) {
            this.statusIcon = statusIcon;
        }
    }
}
