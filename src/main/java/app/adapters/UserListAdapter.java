/*
 * Displays a list of user profiles; each row shows an avatar, an online-status icon, a headline,
 * the name with age, and the time since last activity. Two flags and a page size decide the row
 * count and the "more" row. With showAll, every user is counted and the last row becomes a "more"
 * row. With limited, rows grow in steps of 20 through loadMore. With neither flag, all users show
 * plainly. When proVersion is set, rows from position 2 on mask the headline and username and load
 * the avatar with a different flag. Rows are recycled through a UserRowHolder held in
 * currentHolder, which each getView call overwrites.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvetia.android.R;
import com.velvetia.android.Utils.ImageLoader;
import com.velvetia.android.Utils.VelvetiaUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import app.api2.AppHelper;
import app.api2.SmileyImageGetter;
import app.model.UserProfile;
import app.util.CallerLogger;

/**
 * Adapter used to display list of users
 */
public class UserListAdapter extends ArrayAdapter<UserProfile> {
    /**
     * The constructor casts the context to Activity, so the adapter must be built with an
     * Activity; it supplies strings and image loading.
     */
    private Activity activity;
    /**
     * Pattern "d MMMM" gives, for example, "5 March" in an English default locale; it is used only
     * for activity 31 or more days old.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Read directly by getCount and getView instead of ArrayAdapter's copy, so setUsers changes
     * what is shown.
     */
    private List<UserProfile> users;
    private LayoutInflater inflater;
    /**
     * Rows shown in limited mode; starts at 20 and grows by 20 with each loadMore.
     */
    private int pageSize = 20;
    private boolean showAll;
    private boolean limited;
    private boolean proVersion;

    private Drawable placeholderDrawable;
    private Drawable onlineIcon;
    private Drawable brbIcon;
    private Drawable busyIcon;
    private Drawable awayIcon;
    private Drawable invisibleIcon;
    private Drawable mobileIcon;


    /**
     * Holder of the row currently being bound; only meaningful within one getView call.
     */
    private UserRowHolder currentHolder;

    /**
     * Class holding view for single row
     * 
     *
     */
    private class UserRowHolder {
        public TextView usernameView;
        public TextView messageView;
        public ImageView statusView;
        public ImageView avatarView;
        public LinearLayout contentLayout;
        public FrameLayout moreLayout;
        public ImageView whiteCircleView;
        public TextView dateView;
        public View divider;
    }

    /**
     * Create UserListAdapter with given array of {@link UserProfile}
     * @param context
     * @param resource
     * @param textViewResourceId
     * @param users
     */
    public UserListAdapter(Context context, int resource, int textViewResourceId, List<UserProfile> users, boolean proVersion) {
        super(context, resource, textViewResourceId, users);

        this.users = users;
        this.activity = (Activity) context;
        this.dateFormat = new SimpleDateFormat("d MMMM");
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        getContext().getResources();
        placeholderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.nopic_placeholder);

        onlineIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_online);
        brbIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_brb);
        busyIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_busy);
        awayIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_away);
        invisibleIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_invisible);
        mobileIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_mobile);

        this.proVersion = proVersion;
    }

    /**
     * Example: with 45 users in limited mode, getCount gives 20, then 40 after one call, then 45
     * after a second call because of Math.min.
     */
    public void loadMore() {
        pageSize += 20;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (users == null)
            return 0;

        // showAll is checked first, so it wins when both flags are set.
        if (showAll) {
            return users.size();
        }

        if (limited) {
            return Math.min(pageSize, users.size());
        }

        return users.size();
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        View rowView = contentView;

        // A recycled view without a holder tag is also treated as fresh and re-inflated.
        if (contentView == null || (UserRowHolder)contentView.getTag() == null) {
            rowView = inflater.inflate(R.layout.users_row_layout, null);
            currentHolder = new UserRowHolder();

            currentHolder.usernameView = (TextView) rowView.findViewById(R.id.txtMessageRowUsername);
            currentHolder.messageView = (TextView) rowView.findViewById(R.id.txtMessageRowMessage);
            currentHolder.statusView = (ImageView) rowView.findViewById(R.id.forum_cardview_imgMessageRowStatus);
            currentHolder.avatarView = (ImageView) rowView.findViewById(R.id.forum_cardview_imgMessageRowAvatar);
            currentHolder.contentLayout = (LinearLayout) rowView.findViewById(R.id.messageGroupRowContentLayout);
            currentHolder.moreLayout = (FrameLayout) rowView.findViewById(R.id.messagesGroupRowMoreLayout);
            currentHolder.whiteCircleView = (ImageView) rowView.findViewById(R.id.imgWhiteCircle);
            currentHolder.dateView = (TextView) rowView.findViewById(R.id.txtDate);
            currentHolder.divider = rowView.findViewById(R.id.divider_view);

            rowView.setTag(currentHolder);
        }
        else{
            currentHolder = (UserRowHolder) rowView.getTag();
            // Clears the previous user's avatar on a recycled row before a new load or the
            // placeholder replaces it.
            ImageLoader.getInstance().resetImage(currentHolder.avatarView);
        }


        //hide divider on first row
        if(pos == 0){
            currentHolder.divider.setVisibility(View.GONE);
        }else{
            currentHolder.divider.setVisibility(View.VISIBLE);
        }

        // The "more" row takes the place of one user: the last user in showAll mode, or position
        // pageSize-1 in limited mode when more users exist. Example: 45 users, page size 20,
        // limited: position 19 shows "more" and getCount stops at 20. That user's data is not
        // drawn, and the early return keeps the divider setting made above.
        if ((showAll && pos == users.size() - 1) || (limited && pos == pageSize - 1 && users.size() > pageSize)) {
            currentHolder.contentLayout.setVisibility(View.GONE);
            currentHolder.moreLayout.setVisibility(View.VISIBLE);
            return rowView;
        }

        currentHolder.contentLayout.setVisibility(View.VISIBLE);
        currentHolder.moreLayout.setVisibility(View.GONE);

        String text = users.get(pos).getHeadline().trim();
        new CallerLogger().logCallerInfo(Thread.currentThread(), "USER LIST RESULT - user" + pos + ": " + users.get(pos).getUsername() + "-" + users.get(pos).getPicId());

        // Newlines become <br> before smiley replacement so that Html.fromHtml keeps the line
        // breaks. getHeadline() must not be null, because trim is called on it.
        String html = AppHelper.replaceSmileys(text.replace("\n", "<br>"));

        // From position 2 on, proVersion swaps the headline for a fixed notice; positions 0 and 1
        // always show the real headline.
        if (proVersion && pos > 1)
            currentHolder.messageView.setText(R.string.THIS_VISITOR_ONLY_VISIBLE_IN_PRO_VERSION);
        else
            currentHolder.messageView.setText(Html.fromHtml(html, new SmileyImageGetter(getContext()), null));

        String name = users.get(pos).getUsername();

        // Masks the name to at most its first two characters plus " ***", e.g. "abcdef" becomes
        // "ab ***" and "ab" becomes "ab ***".
        if (proVersion && pos > 1) {
            if (name.length() > 2)
                name = name.substring(0, 2);
            name += " ***";
        }



        // Age is appended as "name | age" only when it is non-null and non-empty.
        if (users.get(pos).getAge() != null && users.get(pos).getAge().length() > 0)
            currentHolder.usernameView.setText(String.format("%s | %s", name, users.get(pos).getAge()));
        else
            currentHolder.usernameView.setText(name);


        //SETTING DATE
        if (users.get(pos).getLastActiveDate() != null) {

            long lastActiveDate = users.get(pos).getLastActiveDate().getTime();

            // Every bucket below uses integer division, so values are truncated: 90000 ms gives 1
            // with the MIN label, and 59999 ms gives 59 with the SEC label.
            long diffInMs = System.currentTimeMillis() - lastActiveDate;

            // A last-active time later than now shows as zero seconds instead of a negative count.
            if (diffInMs < 0) {
                currentHolder.dateView.setText(String.format("0 %s", activity.getResources().getString(R.string.SEC)));
            }
            else if (diffInMs < 60000) {
                String strDiffInSec = Long.toString(diffInMs / 1000);
                currentHolder.dateView.setText(String.format("%s %s", strDiffInSec, activity.getResources().getString(R.string.SEC)));
            }
            else if (diffInMs < 3600000) {
                String strDiffInMin = Long.toString(diffInMs / 1000 / 60);
                currentHolder.dateView.setText(String.format("%s %s", strDiffInMin, activity.getResources().getString(R.string.MIN)));
            }
            else if (diffInMs < 86400000) {
                // Covers one up to 24 hours; both branches format the same HRS label.
                long strDiffInHrs = diffInMs / 1000 / 60 / 60;

                if (strDiffInHrs == 1) {
                    currentHolder.dateView.setText(String.format("%d %s", strDiffInHrs, activity.getString(R.string.HRS)));
                }
                else
                    currentHolder.dateView.setText(String.format("%d %s", strDiffInHrs, activity.getString(R.string.HRS)));
            }
            else if (diffInMs < 2678400000l) {
                long diffDays =  diffInMs / 1000 / 60 / 60 / 24;

                if (diffDays == 1) {
                    currentHolder.dateView.setText(String.format("%d %s", diffDays, activity.getString(R.string.DAY)));
                }
                else
                    currentHolder.dateView.setText(String.format("%d %s", diffDays, activity.getString(R.string.DAYS)));
            }
            else {
                // Thirty-one days or more shows the calendar date through dateFormat.
                String dateString = dateFormat.format(users.get(pos).getLastActiveDate());
                currentHolder.dateView.setText(dateString);
            }

            currentHolder.dateView.setVisibility(View.VISIBLE);
        }else{
            //hide date
            currentHolder.dateView.setVisibility(View.GONE);
        }





        // Reset to visible on each bind, because case 5 hides it and the view may be recycled.
        currentHolder.whiteCircleView.setVisibility(View.VISIBLE);

        // Status codes 0 to 5 each pick an icon; any other value leaves statusView with the
        // background from the row's previous binding.
        switch (users.get(pos).getOnlineStatus()) {
            case 0:
                currentHolder.statusView.setBackgroundDrawable(onlineIcon);//R.drawable.status_online
                break;
            case 1:
                currentHolder.statusView.setBackgroundDrawable(brbIcon);//R.drawable.status_brb
                break;
            case 2:
                currentHolder.statusView.setBackgroundDrawable(busyIcon);//R.drawable.status_busy
                break;
            case 3:
                currentHolder.statusView.setBackgroundDrawable(awayIcon);//R.drawable.status_away
                break;
            case 4:
                currentHolder.statusView.setBackgroundDrawable(invisibleIcon);//R.drawable.status_invisible
                break;
            case 5:
                currentHolder.statusView.setBackgroundDrawable(mobileIcon);//R.drawable.status_mobile
                currentHolder.whiteCircleView.setVisibility(View.GONE);
                break;
        }

        String url = users.get(pos).getPicId();
        if(url != null && url.length() != 0)
        {
            // Rows masked by proVersion pass true as the last boolean to loadImageJava and all
            // others pass false; null or empty picture ids skip loading and show the placeholder.
            if (proVersion && pos > 1) {
                VelvetiaUtils.loadImageJava(activity, url, VelvetiaUtils.PicType.THUMB, currentHolder.avatarView, true, true, true, b -> returnTrueForPro(b));
            }
            else {
                VelvetiaUtils.loadImageJava(activity, url, VelvetiaUtils.PicType.THUMB, currentHolder.avatarView, true, true, false, b -> returnTrueForFree(b));
            }
        } else {
            currentHolder.avatarView.setImageDrawable(placeholderDrawable);
        }

        return rowView;
    }

    private static Boolean returnTrueForPro(Boolean b) {
        return true;
    }

    private static Boolean returnTrueForFree(Boolean b) {
        return true;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public boolean isLimited() {
        return limited;
    }

    /**
     * Neither flag setter refreshes the list, so a notifyDataSetChanged call is needed before the
     * new flag affects getCount.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;

    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    /**
     * Swaps only the list read by getCount and getView; the base ArrayAdapter keeps the list from
     * the constructor, and no notifyDataSetChanged is issued here.
     */
    public void setUsers(List<UserProfile> users) {
        this.users = users;
    }
}
