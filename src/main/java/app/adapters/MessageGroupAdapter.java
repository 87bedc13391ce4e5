package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import models.Conversation;

import app.api2.AppHelper;
import app.api2.SmileyImageGetter;

/**
 * Conversation list with relative timestamps and unread styling. When showFooter is set, it adds
 * one trailing "more" row.
 */
public class MessageGroupAdapter extends ArrayAdapter<Conversation> {

    /**
     * The month is taken as 31 days: 31 * 86400000 = 2678400000 ms.
     */
    private final long monthMillis = 2678400000L;
    private final long dayMillis = 86400000L;
    private final long hourMillis = 3600000L;
    private final long minuteMillis = 60000L;

    private LayoutInflater inflator;
    private MessageGroupHolder holder;
    private ArrayList<Conversation> messages;
    private boolean showFooter;

    private Activity activity;
    private SimpleDateFormat dateFormat;

    private Drawable placeholderIcon;
    private Drawable onlineIcon;
    private Drawable brbIcon;
    private Drawable busyIcon;
    private Drawable awayIcon;
    private Drawable invisibleIcon;
    private Drawable mobileIcon;


    public MessageGroupAdapter(Context context, int resource, int textViewResourceId, ArrayList<Conversation> objects) {
        super(context, resource, textViewResourceId, objects);
        messages = objects;

        inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The context must be an Activity, or this cast throws.
        activity = (Activity)context;
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");

        getContext().getResources();
        placeholderIcon = ContextCompat.getDrawable(getContext(), R.drawable.nopic_placeholder);
        onlineIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_online);
        brbIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_brb);
        busyIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_busy);
        awayIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_away);
        invisibleIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_invisible);
        mobileIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_mobile);
    }

    /**
     * A conversation already present, as matched by indexOf and therefore Conversation.equals, is
     * replaced in place and keeps its position. Others are appended at the end.
     */
    public void mergeMessages(ArrayList<Conversation> messages) {
        if (this.messages.size() > 0)
            for (Conversation c : messages) {
                int index = this.messages.indexOf(c);
                if (index != -1) {
                    this.messages.remove(index);
                    this.messages.add(index, c);
                }
                else
                    this.messages.add(c);
            }

        notifyDataSetChanged();
    }

    public int getMessageCount() {
        if (messages == null)
            return 0;

        return messages.size();
    }

    @Override
    public int getCount() {
        // With the footer on, the extra position equals messages.size() and has no Conversation
        // behind it.
        if (showFooter)
            return messages.size() + 1;
        else
            return messages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Used to convert the unread shadow radii from dp to pixels.
        Resources resources = activity.getResources();

        if (convertView != null && (MessageGroupHolder)convertView.getTag() != null) {
            holder = (MessageGroupHolder)convertView.getTag();

            ImageLoader.getInstance().resetImage(holder.avatar);
        }
        else {
            convertView = inflator.inflate(R.layout.messages_group_row_layout, null);
            holder = new MessageGroupHolder();
            holder.usernameText = (TextView)convertView.findViewById(R.id.txtMessageRowUsername);
            holder.messageText = (TextView)convertView.findViewById(R.id.txtMessageRowMessage);
            holder.statusIcon = (ImageView)convertView.findViewById(R.id.forum_cardview_imgMessageRowStatus);
            holder.avatar = (ImageView)convertView.findViewById(R.id.forum_cardview_imgMessageRowAvatar);
            holder.dateText = (TextView)convertView.findViewById(R.id.txtMessageGroupDate);
            holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.messageGroupRowContentLayout);
            holder.moreLayout = (FrameLayout)convertView.findViewById(R.id.messagesGroupRowMoreLayout);
            holder.notifLayout = (FrameLayout)convertView.findViewById(R.id.messageGroupNotifLayout);
            holder.notifText = (TextView)convertView.findViewById(R.id.txtMessageGroupNotif);
            holder.whiteCircle = (ImageView)convertView.findViewById(R.id.white_circle_image);

            convertView.setTag(holder);
        }

        // The footer must be handled before getItem, which has no entry at messages.size().
        if (position == messages.size() && showFooter) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);

            Conversation conversation = getItem(position);
            long time = conversation.getDate().getTime();
            long later = System.currentTimeMillis();
            // diff is in milliseconds. A future date (negative diff) shows "0" seconds. For
            // example, 150000 ms shows 2 min and 5400000 ms shows 1 hour. Anything 31 days or
            // older shows as dd.MM.yyyy.
            long diff = later - time;

            if (diff < 0)
                holder.dateText.setText(String.format("0 %s", activity.getResources().getString(R.string.SEC)));
            else if (diff < minuteMillis) {
                String str = Long.toString(diff / 1000L);
                holder.dateText.setText(String.format("%s %s", str, activity.getResources().getString(R.string.SEC)));
            }
            else if (diff < hourMillis) {
                String str = Long.toString((diff / 1000L / 60L));
                holder.dateText.setText(String.format("%s %s", str, activity.getResources().getString(R.string.MIN)));
            }
            else if (diff < dayMillis) {
                long hours = diff / 1000L / 60L / 60L;
                if (hours == 1L)
                    holder.dateText.setText(String.format("%d %s", hours, activity.getString(R.string.HRS)));
                else
                    holder.dateText.setText(String.format("%d %s", hours, activity.getString(R.string.HRS)));
            }
            else if (diff < monthMillis) {
                // For example, 259200000 ms is 3 days and uses DAYS. Exactly 1 day uses DAY.
                long days = diff / 1000 / 60 / 60 / 24;
                if (days == 1L)
                    holder.dateText.setText(String.format("%d %s", days, activity.getString(R.string.DAY)));
                else
                    holder.dateText.setText(String.format("%d %s", days, activity.getString(R.string.DAYS)));
            }
            else {
                String date = dateFormat.format(conversation.getDate());
                holder.dateText.setText(date);
            }

            holder.usernameText.setText(conversation.getUserName());

            String message = conversation.getMessage();
            conversation.getType();

            // message may be a JSON object carrying the text and a link
            try {
                // Plain text is not JSON, so a JSONException leaves message unchanged, as does a
                // missing "text" key. If "text" is present but a url key is missing, message
                // already holds the text.
                JSONObject obj = new JSONObject(message);
                message = obj.getString("text");

                obj.getString("url_text");
                obj.getString("url_link");
            }
            catch (JSONException ex) {
            }

            message = AppHelper.replaceSmileys(message);

            // Every style is set in both branches because recycled rows keep the previous row's
            // styling. An unread row gets a bold typeface (style 1), black text, a red date and
            // thin shadows. A read row gets grey text and zero-radius shadows.
            if (conversation.getUnreadCount() > 0) {
                holder.notifText.setText(Integer.toString(conversation.getUnreadCount()));
                holder.notifLayout.setVisibility(View.VISIBLE);
                holder.usernameText.setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.75f, resources.getDisplayMetrics()), 0.0f, 0.0f, 0xff000000);
                holder.messageText.setTextColor(0xff000000);
                holder.dateText.setTextColor(0xffa50812);
                holder.messageText.setTypeface(null, 1);
                holder.messageText.setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, resources.getDisplayMetrics()), 0.0f, 0.0f, 0xff000000);
            }
            else {
                holder.notifText.setText("0");
                holder.notifLayout.setVisibility(View.GONE);
                holder.usernameText.setShadowLayer(0.0f, 0.0f, 0.0f, 0xff000000);
                holder.messageText.setTextColor(0xffa6a6a6);
                holder.dateText.setTextColor(0xffa6a6a6);
                holder.messageText.setTypeface(null, 0);
                holder.messageText.setShadowLayer(0.0f, 0.0f, 0.0f, 0xff000000);
            }


            // Newlines become <br> because Html.fromHtml collapses raw line breaks. "&\r" becomes
            // "&", and any remaining carriage returns are dropped.
            message = message.trim().replace("\n", "<br>").replace("&\r", "&").replace("\r", "");
            Spanned spanned = Html.fromHtml(message, new SmileyImageGetter(activity), null);
            holder.messageText.setText(spanned);


            final String img = conversation.getImageUrl();

            // Reset before the status check, which hides the circle only for status 5.
            holder.whiteCircle.setVisibility(View.VISIBLE);
            int status = conversation.getUserStatus();
            if (status == 0)
                holder.statusIcon.setBackgroundDrawable(onlineIcon);
            else if (status == 1)
                holder.statusIcon.setBackgroundDrawable(brbIcon);
            else if (status == 2)
                holder.statusIcon.setBackgroundDrawable(busyIcon);
            else if (status == 3)
                holder.statusIcon.setBackgroundDrawable(awayIcon);
            else if (status == 4)
                holder.statusIcon.setBackgroundDrawable(invisibleIcon);
            else if (status == 5) {
                holder.statusIcon.setBackgroundDrawable(mobileIcon);
                holder.whiteCircle.setVisibility(View.GONE);
            }
            else
                holder.statusIcon.setBackgroundResource(R.drawable.status_invisible);


            if (img == null || img.length() == 0) {
                holder.avatar.setImageDrawable(placeholderIcon);
                holder.avatar.setTag(true);
            }
            else {
                VelvetiaUtils.loadImageJava(activity, img, VelvetiaUtils.PicType.THUMB, holder.avatar, true, true, false, b -> returnTrue(b));
            }
        }

        return convertView;
    }

    private static Boolean returnTrue(Boolean b) {
        return true;
    }

    public boolean getShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean f) {
        showFooter = f;
    }

    private class MessageGroupHolder {
        public TextView usernameText;
        public TextView messageText;
        public ImageView statusIcon;
        public ImageView avatar;
        public TextView dateText;
        public LinearLayout contentLayout;
        public FrameLayout moreLayout;
        public ImageView whiteCircle;

        public FrameLayout notifLayout;
        public TextView notifText;
    }
}
