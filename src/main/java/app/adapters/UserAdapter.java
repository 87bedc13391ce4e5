/*
 * Lists user profiles with alphabetical headers and fast-scroll sections keyed by the upper-cased
 * first letter of each username. The constructor maps each letter to the first position where it
 * occurs and sorts the letters into the sections array; getPositionForSection joins the two.
 * getView binds a recycled or new row through a holder and shows a header when a row's letter
 * differs from the row above. It then fills in name, age, headline, status icon and avatar. The
 * header logic and section map assume the list is ordered by initial, and the map is built only
 * once, in the constructor.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvetia.android.R;
import com.velvetia.android.Utils.ImageLoader;
import com.velvetia.android.Utils.VelvetiaUtils;

import app.model.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class UserAdapter extends ArrayAdapter<UserProfile> implements SectionIndexer {
  
  private LayoutInflater inflator;
  private Context context;
  /**
   * One holder field for the whole adapter: each getView call overwrites it with the holder of the
   * row being bound, so it only means something during that call.
   */
  private UserHolder holder;
  private Drawable placeholderIcon;
  private Drawable onlineIcon;
  private Drawable brbIcon;
  private Drawable busyIcon;
  private Drawable awayIcon;
  private Drawable invisibleIcon;
  private Drawable mobileIcon;
  /**
   * The same list passed to the superclass; getView and getCount read it directly.
   */
  private ArrayList<UserProfile> users;
  /**
   * Maps an upper-cased initial letter to the lowest list position with that initial.
   */
  private HashMap<String, Integer> sectionIndex;
  /**
   * Sorted keys of sectionIndex, handed out as the fast-scroll sections.
   */
  private String[] sections;
  
  /**
   * Every username must be non-null and non-empty, because substring(0, 1) is taken on each one
   * here and again in getView.
   */
  public UserAdapter(Context context, int resource, int textViewResourceId, ArrayList<UserProfile> objects) {
    super(context, resource, textViewResourceId, objects);
    
    users = objects;
    this.context = context;
    sectionIndex = new HashMap<>();
    
    inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    // first position of each initial letter
    for (int i = users.size() - 1; i >= 0; i--) {
      // Walking backwards means a later put for the same letter carries a smaller index; for
      // usernames amy, Bob, ben the puts run B→2, then B→1, then A→0.
      final UserProfile user = users.get(i);
      String section = user.getUsername().substring(0, 1).toUpperCase();
      sectionIndex.put(section, i);
    }
    
    final Iterator<String> iterator = sectionIndex.keySet().iterator();
    final ArrayList<String> keysList = new ArrayList<String>();
    while (iterator.hasNext()) {
      final String key = iterator.next();
      keysList.add(key);
    }
    // Natural String order, so the example map gives sections [A, B].
    Collections.sort(keysList);
    
    // Sized from the key count so toArray fills this array in place.
    sections = new String[keysList.size()];
    keysList.toArray(sections);
    
    placeholderIcon = ContextCompat.getDrawable(getContext(), R.drawable.nopic_placeholder);
    onlineIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_online);
    brbIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_brb);
    busyIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_busy);
    awayIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_away);
    invisibleIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_invisible);
    mobileIcon = ContextCompat.getDrawable(getContext(), R.drawable.status_mobile);
  }
  
  @Override
  public int getCount() {
    // A null list counts as empty.
    if (users == null)
      return 0;
    return users.size();
  }
  
  @Override
  public int getPositionForSection(int section) {
    // Finds the letter at that section index and returns its first position; with sections [A, B]
    // from the example, section 1 gives 1. An index outside sections throws
    // ArrayIndexOutOfBoundsException.
    String letter = sections[section];
    return sectionIndex.get(letter);
  }
  
  @Override
  public int getSectionForPosition(int position) {
    return 0;
  }
  
  @Override
  public Object[] getSections() {
    return sections;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A view is reused only if its tag holds a holder; its avatar goes through ImageLoader's
    // resetImage before the row is bound to another user.
    if (convertView != null && (UserHolder)convertView.getTag() != null) {
      holder = (UserHolder)convertView.getTag();
      
      ImageLoader.getInstance().resetImage(holder.avatar);
    }
    else {
      // New rows are inflated, and every child view is looked up once and stored in the tag.
      convertView = inflator.inflate(R.layout.users_row_layout, null);
      holder = new UserHolder();
      holder.usernameText = (TextView)convertView.findViewById(R.id.txtMessageRowUsername);
      holder.messageText = (TextView)convertView.findViewById(R.id.txtMessageRowMessage);
      holder.statusIcon = (ImageView)convertView.findViewById(R.id.forum_cardview_imgMessageRowStatus);
      holder.avatar = (ImageView)convertView.findViewById(R.id.forum_cardview_imgMessageRowAvatar);
      holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.messageGroupRowContentLayout);
      holder.moreLayout = (FrameLayout)convertView.findViewById(R.id.messagesGroupRowMoreLayout);
      holder.header = (FrameLayout)convertView.findViewById(R.id.userRowHeader);
      holder.whiteCircle = (ImageView)convertView.findViewById(R.id.imgWhiteCircle);
      holder.divider = convertView.findViewById(R.id.divider_view);
      
      convertView.setTag(holder);
    }
    
    // The divider is hidden on the first row and on any row that starts a new letter group, so
    // dividers appear only between rows under the same header.
    if (position == 0)
      holder.divider.setVisibility(View.GONE);
    else
      holder.divider.setVisibility(View.VISIBLE);
    
    if (position == 0) {
      holder.header.setVisibility(View.VISIBLE);
      final TextView headerText = (TextView)holder.header.findViewById(R.id.txtUserRowHeader);
      headerText.setText(users.get(position).getUsername().substring(0, 1).toUpperCase());
    }
    else {
      // Initials are compared upper-cased, so amy and Anna share one header; for Amy, Ann, Ben,
      // headers show on row 0 (A) and row 2 (B) only.
      if (users.get(position).getUsername().substring(0, 1).toUpperCase().equals(users.get(position - 1).getUsername().substring(0, 1).toUpperCase()))
        holder.header.setVisibility(View.GONE);
      else {
        holder.header.setVisibility(View.VISIBLE);
        final TextView headerText = (TextView)holder.header.findViewById(R.id.txtUserRowHeader);
        headerText.setText(users.get(position).getUsername().substring(0, 1).toUpperCase());
        holder.divider.setVisibility(View.GONE);
      }
    }
    holder.messageText.setText(users.get(position).getHeadline());
    if (users.get(position).getAge() != null && users.get(position).getAge().length() > 0) {
      // With a non-empty age the name line reads, for example, Ben | 31; a null or empty age shows
      // the username alone.
      holder.usernameText.setText(String.format("%s | %s", users.get(position).getUsername(), users.get(position).getAge()));
    }
    else
      holder.usernameText.setText(users.get(position).getUsername());
    
    // Made visible first because only status 5 hides it, and a recycled row may have had it
    // hidden.
    holder.whiteCircle.setVisibility(View.VISIBLE);
    // Statuses 0 to 5 follow the same icon order as the status picker; any other value leaves the
    // icon's previous background in place.
    switch (users.get(position).getOnlineStatus()) {
      case 0:
        holder.statusIcon.setBackgroundDrawable(onlineIcon);
        break;
      case 1:
        holder.statusIcon.setBackgroundDrawable(brbIcon);
        break;
      case 2:
        holder.statusIcon.setBackgroundDrawable(busyIcon);
        break;
      case 3:
        holder.statusIcon.setBackgroundDrawable(awayIcon);
        break;
      case 4:
        holder.statusIcon.setBackgroundDrawable(invisibleIcon);
        break;
      case 5:
        holder.statusIcon.setBackgroundDrawable(mobileIcon);
        holder.whiteCircle.setVisibility(View.GONE);
        break;
    }
    
    String image = users.get(position).getPicId();
    // The placeholder is set in both branches, so a recycled row never shows the previous user's
    // picture; loadImageJava is then asked for the thumbnail for this pic id.
    if (image == null || image.length() == 0) {
      holder.avatar.setImageDrawable(placeholderIcon);
    }
    else {
      holder.avatar.setImageDrawable(placeholderIcon);
      VelvetiaUtils.loadImageJava(context, image, VelvetiaUtils.PicType.THUMB, holder.avatar, true, true, false, b -> returnTrue(b));
    }
    
    return convertView;
  }
  
  /**
   * Passed as the image-load callback; it ignores its argument and always returns true.
   */
  private static Boolean returnTrue(Boolean b) {
    return true;
  }
  
  /**
   * Kept in the row view's tag so rebinding skips the findViewById lookups done at inflation.
   */
  private class UserHolder {
    public TextView usernameText;
    public TextView messageText;
    public ImageView statusIcon;
    public ImageView avatar;
    public LinearLayout contentLayout;
    public FrameLayout moreLayout;
    public FrameLayout header;
    public ImageView whiteCircle;
    public View divider;
  }
}
