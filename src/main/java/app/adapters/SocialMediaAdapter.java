/*
 * Fills a fixed four-row list, each row a label and an icon for a web or social-media link. The
 * constructor resolves all four labels and icons once. getView picks the label and icon by row
 * position, and reuses row views through a holder kept in each view's tag. The row count comes
 * from getCount alone, not from any items in the backing array.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvetia.android.R;

public class SocialMediaAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflator;

    /**
     * Resolved once in the constructor, so binding a row only assigns an already loaded Drawable
     * instead of loading it again.
     */
    private Drawable webIcon;
    private Drawable twitterIcon;
    private Drawable facebookIcon;
    private Drawable instagramIcon;

    /**
     * Read once from string resources and reused for every bind of the matching row.
     */
    private String webLabel;
    private String twitterLabel;
    private String facebookLabel;
    private String instagramLabel;

    /**
     * The super call passes no item list, so the backing array stays empty; rows exist only
     * because getCount returns 4.
     */
    public SocialMediaAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);

        inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources resources = getContext().getResources();
        // Looked up by numeric resource id, so each id must exist in this app's resources or
        // getDrawable throws Resources.NotFoundException.
        webIcon = ContextCompat.getDrawable(getContext(), 2131231040);
        twitterIcon = ContextCompat.getDrawable(getContext(), 2131231294);
        facebookIcon = ContextCompat.getDrawable(getContext(), 2131230954);
        instagramIcon = ContextCompat.getDrawable(getContext(), 2131231039);

        webLabel = resources.getString(R.string.VELVETIA_ON_THE_WEB);
        twitterLabel = resources.getString(R.string.VELVETIA_ON_TWITTER);
        facebookLabel = resources.getString(R.string.VELVETIA_ON_FACEBOOK);
        instagramLabel = resources.getString(R.string.VELVETIA_ON_INSTAGRAM);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SocialMediaHolder holder;

        // Only a fresh row is inflated and searched with findViewById; a recycled row brings its
        // holder back through its tag, so the lookups run once per row view.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.social_media_row_layout, null);

            holder = new SocialMediaHolder();

            holder.label = (TextView)convertView.findViewById(R.id.txtSocialMediaTitle);
            holder.icon = (ImageView)convertView.findViewById(R.id.imgSocialMedia);

            convertView.setTag(holder);
        }
        else
            holder = (SocialMediaHolder)convertView.getTag();


        // Position alone chooses the content: 0 is webLabel, 1 facebookLabel, 2 instagramLabel and
        // 3 twitterLabel. Every case sets both text and icon, so a recycled row keeps nothing from
        // its previous position.
        switch(position) {
            case 0:
                holder.label.setText(webLabel);
                holder.icon.setBackgroundDrawable(webIcon);
                break;
            case 1:
                holder.label.setText(facebookLabel);
                holder.icon.setBackgroundDrawable(facebookIcon);
                break;
            case 2:
                holder.label.setText(instagramLabel);
                holder.icon.setBackgroundDrawable(instagramIcon);
                break;
            case 3:
                holder.label.setText(twitterLabel);
                holder.icon.setBackgroundDrawable(twitterIcon);
                break;
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Fixed at 4, matching the four cases in getView; the empty backing array plays no part.
        return 4;
    }

    /**
     * Kept in the row view's tag so that rebinding reuses the child views found at inflation.
     */
    private class SocialMediaHolder {
        public TextView label;
        public ImageView icon;
    }
}
