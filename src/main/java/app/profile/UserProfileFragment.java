/*
 * Shows one user's profile screen inside its host activity. onCreateView wires the layout, builds
 * the picture area and starts ProfileLoadTask, which fetches the profile and its public picture
 * ids off the main thread and then fills the picture pager, page dots, status icon and text
 * fields. Swipes and the arrow buttons move currentIndex and redraw through showPicture and
 * updateArrows. Favorite, friend, block and unblock requests run as FavoriteActionTask instances
 * whose integer action code picks the server call; on completion they update the host's favorite
 * icon, show error dialogs and notify an optional CompletionListener. The profile field is shared
 * by both tasks and the UI, and onStop cancels unfinished tasks while onStart restarts a cancelled
 * load.
 */
package app.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velvetia.android.ComplaintView;
import com.velvetia.android.CustomWebView;
import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.MessagesView;
import com.velvetia.android.NetworkUtil;
import com.velvetia.android.PicturesProfileGalleryView;
import com.velvetia.android.PurchaseRestoreActivity;
import com.velvetia.android.R;
import com.velvetia.android.SwipeTouchHandler;
import com.velvetia.android.UserProfileView;
import com.velvetia.android.Utils.VelvetiaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;
import app.util.CallerLogger;
import zoom.ZoomableImageView;
import app.model.UserProfile;

/**
 * Needs a UserProfileView host: onAttach casts the activity to it, and the app object, the title
 * view and the favorite icon are all reached through that host.
 */
public class UserProfileFragment extends Fragment implements OnClickListener, SwipeTouchHandler.SwipeCallback
{
	private LayoutInflater inflater;
	private UserProfileView userProfileView;
	private VelvetiaApp app;
	/**
	 * One dot per picture, built by createPageDots and recolored by updatePageDots; it stays null
	 * until a profile with at least one picture has loaded.
	 */
	private ImageView[] pageDots;
	private ApiClient apiClient;
	/**
	 * The dialog this fragment currently shows; each new dialog is stored here in place of the
	 * previous one, and onStop dismisses it.
	 */
	private AlertDialog alertDialog;

	/**
	 * Kept so onStop can cancel the running load or request, and so onStart can tell that the load
	 * was cancelled and must be restarted.
	 */
	private ProfileLoadTask loadTask;
	private FavoriteActionTask favoriteTask;

	ImageView profileImageView;
	private TextView errorView;
	TextView infoView;
	private ProgressDialog progressDialog;
	ImageView profileIconView;
	LinearLayout placeholderLayout;
	ZoomableImageView zoomImageView;
	FrameLayout pictureContainer;
	LinearLayout pageDotsLayout;
	LinearLayout addFrameLayout;
	LinearLayout nameRowLayout;
	ImageView expandIcon;
	TextView lookingForView;
	TextView headlineView;
	TextView lookingForLabel;
	TextView headlineLabel;
	LinearLayout drawLineLayout;
	TextView cityDistanceView;
	ImageView statusIcon;
	/**
	 * Indexed by the profile's online status in ProfileLoadTask.onPostExecute, so only statuses 0
	 * to 5 have an icon; any other value throws there and the catch switches to the placeholder
	 * picture.
	 */
	public int[] statusIconIds = {
			R.drawable.status_online,
			R.drawable.status_brb,
			R.drawable.status_busy,
			R.drawable.status_away,
			R.drawable.status_invisible,
			R.drawable.status_mobile
	};
	String displayName;
	String orientationText;
	String ageText;
	String lookingForText;
	String relationshipText;
	String cityText;
	String occupationText;
	String headlineText;
	private Drawable placeholderDrawable;
	private View leftButton;
	private View rightButton;
	RelativeLayout confirmLayout;
	TextView confirmTextView;
	ScrollView profileScrollView;
	private ProgressBar progressBar;
	/**
	 * Index of the picture now shown; only onSwipe changes it, and updateArrows reads it to decide
	 * which arrows are visible.
	 */
	public int currentIndex = 0;
	/**
	 * Written by ProfileLoadTask on its worker thread and read on the main thread, hence volatile.
	 */
	private volatile  UserProfile profile;
	/**
	 * Given in dp here and scaled to pixels once in onCreateView; the int compound assignment
	 * truncates, e.g. 50 at density 2.625 gives 131.
	 */
	private int thumbWidth = 50;
	private int thumbHeight = 33;
	public SwipeTouchHandler pagerHelper;
	/**
	 * The viewed user, read once from the intent's userID extra in onCreateView; the load and most
	 * favorite requests use it.
	 */
	private int userId;
	/**
	 * Scales by densityDpi over the 160 dpi baseline, e.g. 15 dp at 480 dpi gives 45 px; callers
	 * truncate the float with an int cast.
	 */
	public static float dpToPx(float dp, Context context)
	{
		return dp * ( context.getResources().getDisplayMetrics().densityDpi / 160f );
	}

	/**
	 * Adds one inactive dot per picture id to pageDotsLayout, so pageDotsLayout must already exist
	 * from buildLayout. With no profile or no pictures it returns and leaves pageDots as it was.
	 */
	private void createPageDots()
	{
		if(profile == null || profile.getPictureIds() == null || profile.getPictureIds().size() == 0)
			return;

		int pageCount = profile.getPictureIds().size();

		pageDots = new ImageView[pageCount];

		for (int i = 0; i < pageDots.length; i++)
		{
			pageDots[i] = new ImageView(getActivity());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);

			// Dot size and gap are raw pixels, not dp, so the dots are physically smaller on
			// denser screens.
			layoutParams.width = 10;
			layoutParams.height = 10;

			// Only dots after the first get a left gap, so the row has no leading space before the
			// first dot.
			if(i > 0)
				layoutParams.leftMargin = 15;

			layoutParams.gravity = Gravity.CENTER;

			pageDots[i].setLayoutParams( layoutParams );
			pageDots[i].setAdjustViewBounds( true );
			pageDots[i].setScaleType(ImageView.ScaleType.FIT_CENTER);

			// Set the image and add the image to the LinearLayout
			pageDots[i].setImageResource( R.drawable.page_control_inactive );
			pageDotsLayout.addView(pageDots[i]);
		}
	}

	/**
	 * A missing confirmed key and missing extras both give false.
	 */
	private boolean isConfirmed()
	{
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null)
		{
			return (bundle.getBoolean("confirmed"));
		}

		return false;
	}

	/**
	 * Returns -1 only when the intent has no extras at all; with extras but no userID key
	 * Bundle.getInt yields 0.
	 */
	private int getIntentUserId()
	{
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null)
		{
			return (bundle.getInt("userID"));
		}

		return -1;
	}

	/**
	 * Also stores the name in the shared VelvetiaUtils.selectedUserName as a side effect; with no
	 * extras it returns an empty string and leaves that field untouched.
	 */
	private String getIntentUserName()
	{
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null)
		{
			VelvetiaUtils.selectedUserName = bundle.getString("username");
			return VelvetiaUtils.selectedUserName;
		}

		return "";
	}

	/**
	 * Picks the dialog from the cached flags: a favorite who is a friend can be removed as
	 * favorite and friend (action 4) or as friend only (action 5); a favorite with a pending
	 * friend request can only be removed (action 3); any other favorite can be made a friend
	 * (action 2) or removed (action 3). A non-favorite is first added as favorite (action 1) and
	 * offered the friend request only after that succeeds. Any exception is printed and no dialog
	 * appears.
	 */
	private void showFavoriteDialog()
	{
		try
		{
			if (profile.isFavorite())
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

				if (profile.isFriend())
				{
					View layout = inflater.inflate(R.layout.dialog_favorite_and_friend, null);

					final RadioButton removeFavoriteFriendButton = (RadioButton)layout.findViewById(R.id.btnRemoveFavoriteFriend);
					final RadioButton removeFriendButton = (RadioButton)layout.findViewById(R.id.btnRemoveFriend);

					alertDialogBuilder.setPositiveButton( R.string.OK,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									// If neither radio button is checked, OK starts no request and
									// the dialog simply closes.
									if (removeFavoriteFriendButton.isChecked())
									{
										favoriteTask = new FavoriteActionTask();
										favoriteTask.execute(4);

										if(alertDialog != null && alertDialog.isShowing())
											alertDialog.dismiss();
									}

									if (removeFriendButton.isChecked())
									{
										favoriteTask = new FavoriteActionTask();
										favoriteTask.execute(5);
										if(alertDialog != null && alertDialog.isShowing())
											alertDialog.dismiss();
									}
								}
							});

					alertDialogBuilder.setNegativeButton(R.string.CANCEL,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									if(alertDialog != null && alertDialog.isShowing())
										alertDialog.dismiss();
								}
							});

					alertDialogBuilder.setView(layout);

					alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
				else if (profile.isFriendRequested())
				{
					View layout = inflater.inflate(R.layout.dialog_favorite_friend_requested, null);

					final TextView messageText = (TextView)layout.findViewById(R.id.txtMessage);

					// The message is two resource strings joined and ended with a question mark;
					// no placeholder in them is filled.
					Resources appResources = getResources();
					String alertTitle = appResources.getString(R.string.ACTION_SHEET_FAVORITE_MSG_TWO)
							+ getResources().getString(R.string.REMOVE_AS_FAVORITE) + "?";

					messageText.setText(alertTitle);

					alertDialogBuilder.setPositiveButton( R.string.OK,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									favoriteTask = new FavoriteActionTask();
									favoriteTask.execute(3);
									if (alertDialog != null && alertDialog.isShowing())
										alertDialog.dismiss();
								}
							});

					alertDialogBuilder.setNegativeButton(R.string.CANCEL,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									if (alertDialog != null && alertDialog.isShowing())
										alertDialog.dismiss();
								}
							});


					alertDialogBuilder.setView(layout);

					alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
				else
				{
					View layout = inflater.inflate(R.layout.dialog_only_favorite, null);

					final RadioButton addFriendButton = (RadioButton)layout.findViewById(R.id.AddFriend);
					final RadioButton removeFavoriteButton = (RadioButton)layout.findViewById(R.id.btnRemoveFavorite);

					alertDialogBuilder.setPositiveButton( R.string.OK,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									if (addFriendButton.isChecked())
									{
										favoriteTask = new FavoriteActionTask();
										favoriteTask.execute(2);
										if(alertDialog != null && alertDialog.isShowing())
											alertDialog.dismiss();
									}

									if(removeFavoriteButton.isChecked())
									{
										favoriteTask = new FavoriteActionTask();
										favoriteTask.execute(3);
										if(alertDialog != null && alertDialog.isShowing())
											alertDialog.dismiss();
									}
								}
							});

					alertDialogBuilder.setNegativeButton(R.string.CANCEL,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									if(alertDialog != null && alertDialog.isShowing())
										alertDialog.dismiss();
								}
							});

					alertDialogBuilder.setView(layout);

					alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
			else
			{
				// The add-favorite request runs first; the friend offer below is built only inside
				// its completion callback, so it appears after the server answered and only on
				// success.
				favoriteTask = new FavoriteActionTask(new CompletionListener()
				{
					@Override
					public void onComplete(boolean success)
					{
						if (success)
						{
							View layout = inflater.inflate(R.layout.dialog_no_favorite, null);

							final TextView messageText = (TextView)layout.findViewById(R.id.txtAddFriend);
							// Any %@ placeholder in the resource text is replaced by the loaded
							// profile's username.
							messageText.setText(getString(R.string.ACTION_SHEET_FAVORITE_MSG_ONE).replace("%@", profile.getUsername()));

							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setView(layout);

							// Any dialog still showing is closed first, so alertDialog ends up
							// pointing at the friend offer alone.
							if(alertDialog != null && alertDialog.isShowing())
								alertDialog.dismiss();

							builder.setPositiveButton( R.string.YES,
									new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											// This friend request is a new task without a listener
											// and is not stored in favoriteTask, so onStop does
											// not cancel it.
											new FavoriteActionTask().execute(2);
											try
											{
												if(alertDialog != null && alertDialog.isShowing())
													alertDialog.dismiss();
											}
											catch (Exception ignore) {}

										}
									});

							builder.setNegativeButton(R.string.CANCEL,
									new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											try
											{
												if(alertDialog != null && alertDialog.isShowing())
													alertDialog.dismiss();
											}
											catch (Exception ignore) {}
										}
									});


							// The callback runs after the network call, when the activity may
							// already be finishing; the dialog is not shown then.
							if (!getActivity().isFinishing())
							{
								alertDialog = builder.create();
								alertDialog.show();
							}
						}
					}
				});
				favoriteTask.execute(1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Marks the dot at index active and every other dot inactive; an index outside the array
	 * leaves all dots inactive. Does nothing before createPageDots has built dots.
	 */
	private void updatePageDots(int index)
	{
		if (pageDots == null || pageDots.length == 0)
			return;

		for (int i = 0; i < pageDots.length; i++)
		{
			if (i == index)
				pageDots[i].setImageResource( R.drawable.page_control_active );
			else
				pageDots[i].setImageResource( R.drawable.page_control_inactive );
		}
	}

	public void blockUser()
	{
		// The local blocked flag is set only when the server reported success.
		favoriteTask = new FavoriteActionTask(new CompletionListener()
		{
			@Override
			public void onComplete(boolean blocked)
			{
				if (blocked)
				{
					profile.setBlocked(true);
				}
			}
		});
		// Action 0 sends the block request for the intent's user id; on success the task also asks
		// the host to close the profile.
		favoriteTask.execute(0);
	}

	/**
	 * Builds the picture area in code and appends it to addFrameLayout, so that field must be
	 * assigned first. Children stack inside a FrameLayout: the zoom view at index 0 at the bottom,
	 * a centered spinner, the dot row near the top and the name row along the bottom edge. Tapping
	 * the area opens the gallery for the current picture.
	 */
	public void buildLayout()
	{
	    Display display = getActivity().getWindowManager().getDefaultDisplay();

		pictureContainer = new FrameLayout(getActivity());

		pictureContainer.setOnClickListener( new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				openPictureGallery(null);
			}
		});

		zoomImageView = new ZoomableImageView( getActivity() );

		// Pictures are 80 percent of the screen width tall, e.g. a 1080 px wide display gives 864
		// px; showPicture and onCreateView use the same rule so all picture views line up.
		int measuredHeight = (int) (display.getWidth() * 0.8);

		FrameLayout.LayoutParams zoomableImageViewParam = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
				measuredHeight );

		zoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP );
		zoomableImageViewParam.gravity = Gravity.CENTER_HORIZONTAL ;

		pictureContainer.addView(zoomImageView, 0, zoomableImageViewParam);

		progressBar = new ProgressBar(getActivity());

		progressBar.setIndeterminate( true );

		// 40 dp converted to pixels for the spinner, e.g. 80 px at density 2.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

		FrameLayout.LayoutParams progressBarLayoutParam = new FrameLayout.LayoutParams( px, px );

		progressBarLayoutParam.gravity = Gravity.CENTER;

		pictureContainer.addView( progressBar, progressBarLayoutParam );

		LinearLayout.LayoutParams frameLayoutParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT );

		pageDotsLayout = new LinearLayout(getActivity());

		pageDotsLayout.setOrientation(LinearLayout.HORIZONTAL);

		FrameLayout.LayoutParams pageDotsLayoutParam = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT );

		pageDotsLayoutParam.topMargin = (int)dpToPx(15, getActivity());

		pageDotsLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.FILL_VERTICAL;

		pictureContainer.addView( pageDotsLayout, pageDotsLayoutParam );

		nameRowLayout = new LinearLayout(getActivity());
		nameRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		int nameLayoutHeigth = (int)dpToPx(40, getActivity());

		FrameLayout.LayoutParams nameRowLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				nameLayoutHeigth);

		nameRowLayoutParams.gravity = Gravity.BOTTOM;

		statusIcon = new ImageView(getActivity());

		int widthStatusIcon = (int)dpToPx(15, getActivity());
		int heightStatusIcon = (int)dpToPx(15, getActivity());

		LinearLayout.LayoutParams statusIconParams = new LinearLayout.LayoutParams(widthStatusIcon, heightStatusIcon);
		statusIconParams.gravity = Gravity.CENTER_VERTICAL;
		int nameViewMargin = (int)dpToPx(15, getActivity());
		statusIconParams.leftMargin = nameViewMargin;

		nameRowLayout.addView(statusIcon,statusIconParams);

		TextView nameView = new TextView(getActivity());

		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Weight 1 lets the name take all free width, which pushes the expand icon to the right
		// edge.
		textViewParams.weight = 1;

		nameRowLayout.addView(nameView, textViewParams);

		expandIcon = new ImageView(getActivity());

		int widthExpandIcon = (int)dpToPx(30, getActivity());
		int heightExpandIcon = (int)dpToPx(30, getActivity());

		LinearLayout.LayoutParams expandIconParams = new LinearLayout.LayoutParams(widthExpandIcon, heightExpandIcon);

		expandIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		expandIconParams.gravity = Gravity.CENTER_VERTICAL;

		expandIconParams.rightMargin = (int)dpToPx(15, getActivity());

		// Starts hidden; after loading only its background is set, not its visibility.
		expandIcon.setVisibility(View.GONE);

		nameRowLayout.addView(expandIcon, expandIconParams);

		pictureContainer.addView(nameRowLayout, nameRowLayoutParams);

		addFrameLayout.addView( pictureContainer, frameLayoutParam );
	}

	/**
	 * Replaces the zoom view with a fresh one for the picture at index instead of reusing it, so a
	 * late image load for the old view cannot land in the new one. The index must lie inside the
	 * picture list: an empty list makes get(0) throw, which the catch in onPostExecute turns into
	 * the placeholder view.
	 */
	private void showPicture(int index)
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();

		display.getMetrics(displayMetrics);

		int indexLoad = index;

		if(profile == null)
		{
			return;
		}

		if( profile.getPictureIds() != null )
		{
			pictureContainer.setVisibility(View.VISIBLE);
			placeholderLayout.setVisibility( View.GONE );

			if (zoomImageView != null)
				pictureContainer.removeView(zoomImageView);

			zoomImageView = new ZoomableImageView(getActivity());

			int measuredHeight = (int) (display.getWidth() * 0.8);

			FrameLayout.LayoutParams zoomableImageViewParam = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
					measuredHeight );

			zoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			zoomableImageViewParam.gravity = Gravity.CENTER_HORIZONTAL ;

			// Each picture gets a distinct id counted down from Integer.MAX_VALUE, e.g. index 2
			// gives Integer.MAX_VALUE - 2.
			zoomImageView.setId(Integer.MAX_VALUE-indexLoad);

			// The tag carries the picture id; openPictureGallery reads it back and returns early
			// while it is unset.
			zoomImageView.setTag(profile.getPictureIds().get(indexLoad));

			String url = (String)profile.getPictureIds().get(indexLoad);

			// The last argument is alwaysTrue, a callback that answers true for any input, null
			// included.
			VelvetiaUtils.loadImageJava( app, url, VelvetiaUtils.PicType.FULL, zoomImageView, false, false, false, UserProfileFragment::alwaysTrue );


			// The spinner is shown only when the loader did not set the image synchronously during
			// the call above.
			if(!zoomImageView.isSourceSet())
				progressBar.setVisibility(View.VISIBLE);

			// Index 0 keeps the picture beneath the spinner, the dots and the name row.
			pictureContainer.addView(zoomImageView, 0, zoomableImageViewParam);
			zoomImageView.setOnSourceSetCallback(new ZoomableImageView.SourceSetCallback()
			{
				final View imageView = zoomImageView;
				@Override
				public void onSourceSet()
				{
					// The callback holds its own view; once a swipe has removed that view its
					// parent is null, so a late load cannot hide the spinner that belongs to the
					// newer picture.
					if (imageView.getParent() != null)
						progressBar.setVisibility(View.INVISIBLE);
				}
			});
		}

		// Runs outside the branch, so the dots are updated even when the profile has no picture
		// list.
		updatePageDots( indexLoad );
	}

	private static Boolean alwaysTrue(Boolean b){
		return true;
	}


	/**
	 * Does nothing when NetworkUtil reports no network, so offline the button gives no dialog or
	 * message.
	 */
	public void requestFavoriteAction()
	{
		NetworkUtil networkUtil = NetworkUtil.INSTANCE;
		if (networkUtil.isNetworkAvailable( getActivity() ) )
		{
			try
			{
				showFavoriteDialog();
			}
	        catch( Exception e )
	        {
	        	e.printStackTrace();
	        }
		}
	}

	/**
	 * Blocking network call on the calling thread; on failure it logs and returns whatever profile
	 * was already stored, which may be null.
	 */
	public UserProfile loadProfile()
	{
		try
		{
			profile = apiClient.getProfile(userId);
		}
		catch( Exception e )
		{
			new CallerLogger().logCallerError( Thread.currentThread(), "get user profile info", e);
		}
		return profile;
	}

	public void openMessages()
	{
		// The chat target id comes from the intent rather than the loaded profile; name and status
		// are added only once a profile has loaded.
		Intent intent = new Intent( getActivity(), MessagesView.class );
		Bundle bundle = new Bundle();
		bundle.putInt("selectedUserId", getIntentUserId());
		VelvetiaUtils velvetiaUtils = VelvetiaUtils.INSTANCE;
		if (profile != null)
		{
			bundle.putString("userName", profile.getUsername());
			bundle.putInt("selectedUserStatus", profile.getOnlineStatus());
		}
		intent.putExtras(bundle);
		startActivity( intent );
	}

	public void unblockUser()
	{
		favoriteTask = new FavoriteActionTask();
		// Action 10 sends the unblock request; the local blocked flag below is cleared at once,
		// before the request has run.
		favoriteTask.execute( 10 );

		profile.setBlocked(false);
	}

	public void reportUser()
	{
		Intent intent = new Intent( getActivity(), ComplaintView.class );
		Bundle bundle = new Bundle();
		bundle.putInt( "userID", userId );
		bundle.putInt( "complaintType", 2 );
		intent.putExtras( bundle );
		startActivity( intent );
	}

	/**
	 * Hands the whole picture list to the shared app object through setNearbyList before starting
	 * the gallery, which itself receives only the current picture id and the user id.
	 */
	public void openPictureGallery(View view)
	{
		if (zoomImageView.getTag() == null)
		{
			return;
		}

		Intent intent = new Intent( getActivity(), PicturesProfileGalleryView.class );

		Bundle bundle = new Bundle();

		bundle.putString("picId", zoomImageView.getTag().toString());
		bundle.putInt( "userID", userId );

		intent.putExtras(bundle);
		app.setNearbyList(profile.getPictureIds());
		startActivity(intent);
	}

	private void applyFavoriteIcon(int iconId)
	{
		userProfileView.setFavoriteIcon(iconId);
	}
	
	/**
	 * The left arrow shows only past the first picture and the right arrow only before the last,
	 * e.g. with 3 pictures index 1 shows both and index 2 only the left; with one picture both are
	 * hidden.
	 */
	public void updateArrows()
	{
		if(profile == null)
			return;
		if(currentIndex > 0)
		{
			leftButton.setVisibility(View.VISIBLE);
		}
		else
		{
			leftButton.setVisibility(View.GONE);
		}
		if(currentIndex < profile.getPictureIds().size()-1)
		{
			rightButton.setVisibility(View.VISIBLE);
		}
		else
		{
			rightButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Direction 3 advances and 4 goes back, each bounded so currentIndex stays within 0 and size -
	 * 1; any other code changes nothing but still refreshes the arrows. The arrow buttons call
	 * this as well as the swipe handler.
	 */
	@Override
	public void onSwipe(int direction)
	{
	    if( profile == null || profile.getPictureIds() == null )
	    {
	        return;
	    }

	    switch (direction)
	    {            
        	case 3 : // next picture
        	    if(currentIndex<profile.getPictureIds().size()-1)
				{
                    // Pre-increment, so the new index is both stored and shown.
                    showPicture(++currentIndex);
                }
        	break;

        	case 4 : // previous picture
        	    if (currentIndex > 0)
				{
                    currentIndex--;
                    showPicture(currentIndex);
                }
        	break;
	    }

		updateArrows();
	}

	@Override
	public void onDoubleTapped()
	{
	}

	/**
	 * Takes the host before super.onAttach; a host that is not a UserProfileView throws
	 * ClassCastException here.
	 */
	@Override
	public void onAttach( Activity activity )
	{
		userProfileView = (UserProfileView) activity;
		super.onAttach(activity);
	}

	/**
	 * Reacts only to views whose class is exactly ImageView, so subclasses such as
	 * ZoomableImageView fall through. Unlike openPictureGallery, the gallery gets no userID extra
	 * from here.
	 */
	@Override
	public void onClick(View view)
	{
		if(view.getClass() == ImageView.class)
		{
			if(view.getTag() != null)
			{
				Intent intent = new Intent( getActivity(), PicturesProfileGalleryView.class );
				Bundle bundle = new Bundle();
				bundle.putString("picId", view.getTag().toString());
				intent.putExtras(bundle);
				app.setNearbyList(profile.getPictureIds());
				startActivity( intent );
			}
			else
			{
				new CallerLogger().logCallerInfo( Thread.currentThread(), "Event - no tag" );
			}
		}
	}

	/**
	 * Order matters: the app object comes from the host set in onAttach, addFrameLayout must be
	 * found before buildLayout, and buildLayout must run before ProfileLoadTask because its
	 * onPostExecute fills the views built there. The arrow buttons are bound after execute; this
	 * works because onPostExecute runs on the main thread only after this method returns.
	 */
	@Override
	public View onCreateView( final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState )
	{
		View layout = layoutInflater.inflate( R.layout.tab_user_profile, viewGroup, false );
		inflater = layoutInflater;

	    DisplayMetrics outMetrics = null;
	    outMetrics = new DisplayMetrics();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics( outMetrics );
        // Keeps the screen on for as long as the host window shows.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        thumbWidth *= outMetrics.density;
        thumbHeight *= outMetrics.density;

        infoView = (TextView)layout.findViewById(R.id.unamesexrelationwork);

		cityDistanceView = (TextView)layout.findViewById(R.id.cityDistance);
		lookingForView = (TextView)layout.findViewById(R.id.lookingForTextView);
		headlineView = (TextView)layout.findViewById(R.id.headLineTextView);
		lookingForLabel = (TextView)layout.findViewById(R.id.lookingFor);
		headlineLabel = (TextView)layout.findViewById(R.id.healine);
		drawLineLayout = (LinearLayout) layout.findViewById(R.id.drawLineIMageLayout);
		errorView = (TextView)layout.findViewById(R.id.txtError);

		placeholderLayout = (LinearLayout)layout.findViewById(R.id.placeholderShowLayout);
		profileImageView = (ImageView)layout.findViewById(R.id.profileImageView1);
		profileIconView = (ImageView)layout.findViewById(
				R.id.profileImageIcon1);

		confirmLayout = (RelativeLayout)layout .findViewById(
				R.id.confirm_layout);

		confirmTextView = (TextView)layout
				.findViewById(R.id.confirmation_text);
		profileScrollView = (ScrollView)layout .findViewById(
				R.id.profile_scroll_view);



		String confirmationString = isConfirmed() ? getResources().getString(R.string.IDCARD_CONFIRMED)
                : getResources().getString( R.string.IDCARD_CONFIRM );

		// Collapses each double line break into a single one before the banner shows the text.
		confirmationString = confirmationString.replace("\n\n", "\n");
		confirmTextView.setText(confirmationString);

		confirmLayout.setOnClickListener(new OnClickListener()
		{
            @Override
            public void onClick(View v)
            {
				Intent intent = new Intent(getActivity(),
						CustomWebView.class);

				Bundle extras = new Bundle();
				// The nested formats build the link, then ?sessionID= with the session id, &uid=
				// with the intent user id and &language= with the locale's language code, e.g. de
				// for German.
				extras.putString("link", String
						.format("%s&language=%s", String.format(
								"%s&uid=%s",
								String.format(
										"%s?sessionID=%s",
										getResources()
												.getString(
														R.string.CONFIRM_IDENTITY_LINK),
										app.getSessionId()),
								getIntentUserId()), Locale.getDefault()
								.getLanguage()));

                // Reads the app object again at click time from the host activity.
                app = (VelvetiaApp)userProfileView.getApplication();

                // The page title follows the app's ID-card state, while the banner text above
                // follows the intent's confirmed extra.
                if (app.isIdCardConfirmed())
                    extras.putString("title", getResources()
						.getString(R.string.IDCARD_CONFIRMED_NO_LB));
				else
					extras.putString("title", getResources().getString(
							R.string.IDCARD_CONFIRM));

                intent.putExtras(extras);
                startActivity( intent );
            }
        });

        pagerHelper = new SwipeTouchHandler(getActivity(), this);

	    LayoutInflater infalInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    app = (VelvetiaApp) userProfileView.getApplication();
		apiClient = new ApiClient(app);
		userId = getIntentUserId();

		String currentSessionId = app.getSessionKey();
		// The banner stays only when the session key is absent, empty or equal to the viewed
		// user's id, and the app reports a German locale; otherwise it is hidden and the scroll
		// view's right margin is set to 0. The key is parsed as an integer for that comparison.
		if ((currentSessionId != null && !currentSessionId.isEmpty() && Integer.valueOf(currentSessionId) != getIntentUserId()) || ! app.isGermanLocale())
		{
			confirmLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams scrollLayoutParams = (LinearLayout.LayoutParams) profileScrollView.getLayoutParams();
			scrollLayoutParams.setMargins(scrollLayoutParams.leftMargin,scrollLayoutParams.topMargin,0,scrollLayoutParams.bottomMargin);
			profileScrollView.setLayoutParams(scrollLayoutParams);
		}

		FrameLayout.LayoutParams profileImageLayoutParam = (FrameLayout.LayoutParams)
				profileImageView.getLayoutParams();

		int measuredHeight = (int) (getActivity().getWindowManager()
				.getDefaultDisplay().getWidth() * 0.8);

		profileImageLayoutParam.height = measuredHeight;
		profileImageView.setLayoutParams( profileImageLayoutParam );

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) confirmLayout.getLayoutParams();

		// Places the banner so its vertical middle meets the picture's bottom edge, e.g. an 864 px
		// picture and a 100 px banner give a top margin of 814.
		layoutParams.topMargin = (measuredHeight - layoutParams.height / 2);

		confirmLayout.setLayoutParams(layoutParams);

		((UserProfileView) getActivity()).title.setText(getIntentUserName());
	    placeholderDrawable = ContextCompat.getDrawable(getContext(),R.drawable.placeholder);

	    addFrameLayout = (LinearLayout) layout.findViewById(R.id.addFrameLayoutOnLinearLayout);
	    buildLayout();

	    progressDialog = new ProgressDialog( getActivity() );
	    loadTask = new ProfileLoadTask();
	    loadTask.execute();

		leftButton = layout.findViewById(R.id.image_button_left);
		rightButton = layout.findViewById(R.id.image_button_right);

		leftButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSwipe(4);
			}
		});

		rightButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSwipe(3);
			}
		});

	    return layout;
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
	}

	@Override
	public void onDestroyView()
	{
		placeholderDrawable = null;
		super.onDestroyView();
	}

	@Override
	public void onPause()
	{
		VelvetiaUtils.isComeFromProfileViewScreen = false;
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		VelvetiaUtils.isComeFromProfileViewScreen = true;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog( getActivity() );
		}

		// onStop cancels an unfinished load, so a fragment stopped while loading reloads here; a
		// finished load, or the first start, does not run again.
		if (loadTask != null && loadTask.isCancelled())
		{
			loadTask = new ProfileLoadTask();
			loadTask.execute();
		}
	}

	@Override
	public void onStop()
	{
		// The progress dialog is dropped here and recreated in onStart, so one instance never
		// survives a stop.
		if(progressDialog != null && progressDialog.isShowing() )
    	{
			progressDialog.dismiss();
		}

    	progressDialog = null;

		if(alertDialog != null && alertDialog.isShowing())
		{
			alertDialog.dismiss();
			alertDialog = null;
		}

		// cancel(true) interrupts the worker, which can cut the 500 ms wait in ProfileLoadTask
		// short and make it return false.
		if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
    	{
    		loadTask.cancel( true );
    	}

    	if(favoriteTask != null && favoriteTask.getStatus() != AsyncTask.Status.FINISHED)
    	{
    		favoriteTask.cancel( true );
    	}

		super.onStop();
	}

	/**
	 * Receives the task's result on the main thread, after the task's own icon and dialog
	 * handling.
	 */
	private interface CompletionListener
	{
		void onComplete(boolean success);
	}

    /**
     * Loads the profile, then its public picture ids, into the shared profile field; true means
     * both steps succeeded. The progress dialog covers the whole load.
     */
    private class ProfileLoadTask extends AsyncTask<Integer, Integer, Boolean>
    {
        @Override
        public void onPreExecute()
        {
			// The dialog is null between onStop and onStart; a load started then runs without a
			// spinner.
			if(progressDialog != null)
			{
				progressDialog.setMessage( getResources().getString( R.string.LOADING_PROFILE ));

				if( progressDialog.isShowing() == false)
					progressDialog.show();
			}
        }

        @Override
        public Boolean doInBackground( Integer... actionType )
        {
			try
			{
				profile = apiClient.getProfile(userId);

				// A null reply gets one more attempt after half a second; a second null ends the
				// load as a failure.
				if (profile == null)
				{
					Thread.sleep(500);
					profile = apiClient.getProfile(userId);
				}

				if ( profile != null )
				{
					List<ApiClient.Param> params = new ArrayList<>();
					params.add(new ApiClient.Param("sessionID", app.getSessionId()));
					params.add(new ApiClient.Param("uid", Integer.valueOf(userId).toString()));

					ArrayList<String> picId = apiClient.getPublicPicIds(params);

					// The fetched picture ids replace whatever list the profile arrived with.
					profile.setPictureIds(picId);

					for (int i = 0; i < profile.getPictureIds().size(); ++i)
					{
						String url = (String) profile.getPictureIds().get(i);
					}
				}
				else
				{
					return false;
				}
			}
			catch( Exception e )
			{
				new CallerLogger().logCallerError( Thread.currentThread(), "get user profile info", e);
				// Any exception, including an interrupt from cancel(true), counts as a failed
				// load.
				return false;
			}

        	return true;
        }

        /**
         * Runs instead of onPostExecute after cancellation; it only closes the progress dialog.
         */
        @Override
        public void onCancelled( Boolean result )
        {
            try
            {
				if( progressDialog != null && progressDialog.isShowing() )
            	{
					progressDialog.dismiss();
				}
            }
            catch( IllegalArgumentException e )
            {
            }
        }

        @Override
        public void onPostExecute( Boolean result )
        {
			try
			{
				if (progressDialog != null && progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}

				// Without a profile there is nothing to show: the user gets a toast and the
				// activity finishes, though the lines below still run.
				if (profile == null) {
					Toast.makeText(getActivity(), R.string.PROFILE_NOT_FOUND, Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}
				updateArrows();

				if (isCancelled()) {
					return;
				}

				if (result) {
					// The app object gets the profile before the host refreshes its other
					// fragments, which can then read it.
					app.setSelectedFeature(profile);
					((UserProfileView) getActivity()).refreshFragments();
					statusIcon.setImageResource(statusIconIds[profile.getOnlineStatus()]);

					lookingForLabel.setText(R.string.LOOKING_FOR);
					headlineLabel.setText(R.string.HEADLINE);
					nameRowLayout.setBackgroundResource(R.color.white_transparent);
					expandIcon.setBackgroundResource(R.drawable.expand_with_gray);
					drawLineLayout.setBackgroundResource(R.color.gray_line_color);

					// Dots must exist before showPicture(0), so the first one can be marked
					// active.
					createPageDots();
					VelvetiaUtils.info = profile;

					showPicture(0);

					showProfileFields(profile);

					// Friend and favorite gives the friend icon, favorite alone the full icon, and
					// anything else the empty icon.
					if (profile != null) {
						if (profile.isFriend() && profile.isFavorite()) {
							applyFavoriteIcon(R.drawable.button_favorites_friend);
						} else if (profile.isFavorite()) {
							applyFavoriteIcon(R.drawable.button_favorites_full);
						} else {
							applyFavoriteIcon(R.drawable.button_favorites);
						}
					}
				} else {
					errorView.setVisibility(View.VISIBLE);
				}
			}
			catch(Exception e)
			{
				// Any failure while filling the views, such as an empty picture list or an unknown
				// online status, falls back to the placeholder picture and still tries to show the
				// text fields.
				pictureContainer.setVisibility(View.GONE);
				placeholderLayout.setVisibility( View.VISIBLE );
				profileImageView.setImageResource(R.drawable.placeholder);

				VelvetiaUtils velvetiaUtils = VelvetiaUtils.INSTANCE;

				showProfileFields(profile);
			}
        }
    }

    /**
     * One task per request: the integer passed to execute picks the server call, and the fields
     * below carry the outcome from the worker thread to onPostExecute. An AsyncTask runs only
     * once, so every caller creates a new instance.
     */
    public class FavoriteActionTask extends AsyncTask<Integer, Void, Boolean>
    {
        /**
         * Text for the failure dialog; a failure that leaves it null shows no dialog.
         */
        private String statusMessage;
        private int actionType;
        private CompletionListener completionListener;
		/**
		 * Set only for the storage-limit and block-limit errors, whose dialog gets a YES button
		 * leading to the purchase screen.
		 */
		private JSONObject errorJson = null;
		/**
		 * Guards the single retry: the nested call sees it true and does not retry again, so at
		 * most two requests are sent.
		 */
		private boolean retrying;

        public FavoriteActionTask(CompletionListener listener)
        {
            completionListener = listener;
        }

        public FavoriteActionTask()
        {
        }
        
        /**
         * On status true marks the cached profile as favorite. On false the error handler's keys
         * choose the message, and key 11011001 repeats the same request once, whose result becomes
         * the return value. Exceptions are logged and give false.
         */
        private boolean addFavorite()
        {
			try
			{
				JSONObject result = apiClient.addUser(app.getSessionId(), profile.getUserId(), 1, 0, 0);

				boolean status = result.getBoolean("status");

				if (status)
				{
					profile.setFavorite(true);
				}
				else
				{
					JSONObject errorHandler = result.optJSONObject("errorhandler");
					errorJson = null;
					if (errorHandler != null)
					{
						if (errorHandler.has("11011001"))
						{
							if (!retrying)
							{
								retrying = true;
								status = addFavorite();
								retrying = false;
							}
						}
						else if (errorHandler.has("10011002"))
						{
							statusMessage = getResources().getString( R.string.USER_ALREADY_SAVED );
						}
						else if (errorHandler.has("10011003"))
						{
							statusMessage = getResources().getString(R.string.STORAGE_LIMIT) + " " + getResources().getString(R.string.UNLOCK_STORAGE_LIMIT);
							errorJson = errorHandler;
						}
						else if (errorHandler.has("10011004"))
						{
							statusMessage = getResources().getString(R.string.STORAGE_LIMIT_FAVORITES);
						}
					}
					else
					{
						// Without an error handler the message is a fixed English text rather than
						// a resource string.
						statusMessage = "Error adding favorite";
					}
				}

				return status;
			}
			catch (Exception e)
			{
				new CallerLogger().logCallerInfo(Thread.currentThread(), "Error adding favorite : " + e);
			}

			return false;
        }

		/**
		 * Same flow as addFavorite with a different argument set; success sets friend status 1 on
		 * the cached profile.
		 */
		private boolean addFriend()
		{
			try
			{
				JSONObject result = apiClient.addUser(app.getSessionId(), profile.getUserId(), 1, 1, 0);

				boolean status = result.getBoolean("status");

				if (status)
				{
					profile.setFriendStatus(1);
				}
				else
				{
					JSONObject errorHandler = result.optJSONObject("errorhandler");
					errorJson = null;
					if (errorHandler != null)
					{
						if (errorHandler.has("11011001"))
						{
							if (!retrying)
							{
								retrying = true;
								status = addFriend();
								retrying = false;
							}
						}
						else if (errorHandler.has("10011002"))
						{
							statusMessage = getResources().getString( R.string.USER_ALREADY_SAVED );
						}
						else if (errorHandler.has("10011003"))
						{
							statusMessage = getResources().getString(R.string.STORAGE_LIMIT) + " " + getResources().getString(R.string.UNLOCK_STORAGE_LIMIT);
							errorJson = errorHandler;
						}
						else if (errorHandler.has("10011004"))
						{
							statusMessage = getResources().getString(R.string.STORAGE_LIMIT_FAVORITES);
						}
					}
					else
					{
						statusMessage = "Error adding friend";
					}
				}

				return status;
			}
			catch (Exception e)
			{
				new CallerLogger().logCallerError(Thread.currentThread(), "Error adding friend : ", e);
			}

			return false;
		}

		/**
		 * Targets the intent's user id, so it never reads the cached profile. Success asks the
		 * host to close the profile and returns true at once; the failure branch adds a
		 * block-limit case to the shared error keys.
		 */
		private boolean addToBlockList()
		{
			try
			{
				JSONObject result = apiClient.addUser(app.getSessionId(), getIntentUserId(), 0, 0, 1);

				new CallerLogger().logCallerInfo(Thread.currentThread(), "addUsertoBlock - result:" + result);

				boolean status = result.getBoolean("status");

				if (status)
				{
					((UserProfileView)getActivity()).closeProfile();
					return true;
				}
				else
				{
					JSONObject errorHandler = result.optJSONObject("errorhandler");
					errorJson = null;
					if (errorHandler != null)
					{
						if (errorHandler.has("11011001"))
						{
							if (!retrying)
							{
								retrying = true;
								status = addToBlockList();
								retrying = false;
							}
						}
						else if (errorHandler.has("10011002"))
						{
							statusMessage = getResources().getString( R.string.USER_ALREADY_SAVED );
						}
						else if (errorHandler.has("10011003"))
						{
							statusMessage = getResources().getString(R.string.STORAGE_LIMIT) + " " + getResources().getString(R.string.UNLOCK_STORAGE_LIMIT);
							errorJson = errorHandler;
						}
						else if (errorHandler.has("10011004"))
						{
							statusMessage = getResources().getString(R.string.STORAGE_LIMIT_FAVORITES);
						}
						else if (errorHandler.has("10011007"))
						{
							new CallerLogger().logCallerInfo(Thread.currentThread(), "addUsertoBlock - result3:");
							errorJson = errorHandler;
							statusMessage = getResources().getString(R.string.MSG_ERROR_BLOCKUSERLIMIT);
							try {
								JSONObject jsonobject = errorHandler.getJSONObject("10011007");
								int errorVariable = jsonobject.getInt("errorvariable");
								new CallerLogger().logCallerInfo(Thread.currentThread(), "addUsertoBlock - result33:" + errorVariable);
								// The limit from errorvariable replaces %1 in the message, e.g. 50
								// turns a text with %1 into one with 50; if that value is missing
								// the message keeps %1.
								statusMessage = statusMessage.replace("%1", "" + errorVariable);
							}
							catch (JSONException e)
							{
								new CallerLogger().logCallerError(Thread.currentThread(), "addUsertoBlock exception", e);
							}
						}
					}
				}

				return status;
			}
			catch (Exception e)
			{
				new CallerLogger().logCallerError(Thread.currentThread(), "addUsertoBlock exception", e);
			}

			return false;
		}
        
        /**
         * Success clears both the favorite flag and friend status. On failure a generic message is
         * set before the error checks and is replaced when no error handler came back; a retry
         * that succeeds leaves that message set, but onPostExecute shows it only on failure.
         */
        private boolean removeFavorite()
        {
			try
			{
				JSONObject result = apiClient.setUser(app.getSessionId(), profile.getUserId(), 0, 0, 0);

				boolean status = result.getBoolean("status");

				if (status)
				{
					profile.setFavorite(false);
					profile.setFriendStatus(0);
				}
				else
				{
					statusMessage = "Error removing favorite";

					JSONObject errorHandler = result.optJSONObject("errorhandler");
					errorJson = null;

					if (errorHandler != null)
					{
						if (errorHandler.has("11011001"))
						{
							if (!retrying)
							{
								retrying = true;
								status = removeFavorite();
								retrying = false;
							}
						}
					}
					else
					{
						statusMessage = "Error adding friend";
					}
				}

				return status;
			}
			catch (Exception e)
			{
				new CallerLogger().logCallerInfo(Thread.currentThread(), "Error removing favorite and friend : " + e);
			}

			return false;
        }

		/**
		 * Success resets friend status to 0 and leaves the favorite flag as it was.
		 */
		private boolean removeFriend()
		{
			try
			{
				JSONObject result = apiClient.setUser(app.getSessionId(), profile.getUserId(), 1, 0, 0);

				boolean status = result.getBoolean("status");

				if (status)
					profile.setFriendStatus(0);
				else
				{
					JSONObject errorHandler = result.optJSONObject("errorhandler");
					errorJson = null;
					if (errorHandler != null)
					{
						if (errorHandler.has("11011001"))
						{
							if (!retrying)
							{
								retrying = true;
								status = removeFriend();
								retrying = false;
							}
						}
					}
					else
					{
						statusMessage = "Error removing friend";
					}
				}

				return status;
			}
			catch (Exception e)
			{
				new CallerLogger().logCallerError(Thread.currentThread(), "Error removing friend : ", e);
			}

			return false;
		}

		/**
		 * Returns true only on status true or a successful retry; it never sets statusMessage, so
		 * a failed unblock shows no dialog, and it does not touch the cached blocked flag.
		 */
		private boolean removeFromBlockList()
		{
			try
			{
				JSONObject result = apiClient.setUser(app.getSessionId(), profile.getUserId(), 0, 0, 0);

				new CallerLogger().logCallerInfo(Thread.currentThread(), "addUsertoBlock - result:" + result);

				boolean status = result.getBoolean("status");

				if (status)
				{
					return true;
				}
				else
				{
					JSONObject errorHandler = result.optJSONObject("errorhandler");
					errorJson = null;
					if (errorHandler != null)
					{
						if (errorHandler.has("11011001"))
						{
							if (!retrying)
							{
								retrying = true;
								boolean retried = removeFromBlockList();
								retrying = false;
								return retried;
							}
						}
					}

				}

			}
			catch (Exception e)
			{
				new CallerLogger().logCallerError(Thread.currentThread(), "addUsertoBlock exception", e);
			}

			return false;
		}
        
        @Override
        public void onPreExecute()
        {
        
        }

        /**
         * Codes 3 and 4 both run removeFavorite, which clears favorite and friend state together;
         * an unknown code returns false with no message.
         */
        @Override
        public Boolean doInBackground(Integer... params)
        {
			// Kept for onPostExecute, which maps the same code to an icon.
			actionType = params[0];

            switch( actionType )
            {
                case 0 : // block user
                    return addToBlockList();

				case 1 : // addFavorite
                    return addFavorite();

                case 2 : // addFriend
                    return addFriend();

				case 3 : // removeFavorite
					return removeFavorite();

				case 4 : // removeFavoriteAndFriend 
                    return removeFavorite();

				case 5 : // removeFriend
                    return removeFriend();
                	
                case 10 : // unblock user
                    return removeFromBlockList();
            }

			return false;
        }

        @Override
        public void onCancelled( Boolean result )
        {
            try
            {
				if( progressDialog != null && progressDialog.isShowing() )
				{
					progressDialog.dismiss();
				}
            }
            catch( Exception e )
            {
            
            }
        }

        @Override
        public void onPostExecute( Boolean result )
        {
            // Codes 0 and 10 change no icon; code 5 keeps the full icon because the user is still
            // a favorite.
            if (result)
            {
				switch (actionType)
                {
					case 1 : // addFavorite
						applyFavoriteIcon( R.drawable.button_favorites_full );
                		break;
                		
                	case 2 : // addFriend
						applyFavoriteIcon( R.drawable.button_favorites_full );
                		break;
                		
					case 3 : // removeFavorite
						applyFavoriteIcon( R.drawable.button_favorites );
                		break;
                		
					case 4 : // removeFavoriteAndFriend
						applyFavoriteIcon( R.drawable.button_favorites );
                		break;
                		
					case 5 : // removeFriend
						applyFavoriteIcon( R.drawable.button_favorites_full );
                		break;
                }
            }
            else
            {
                if ( statusMessage != null )
                {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle( getResources().getString( R.string.INFORMATION ) );
					builder.setMessage(statusMessage);
					// Storage-limit and block-limit errors offer the purchase screen through YES
					// and NO instead of a plain OK.
					if (errorJson != null && (errorJson.has("10011003") || errorJson.has("10011007")))
					{
						builder.setNegativeButton( R.string.NO, null);

						builder.setPositiveButton( R.string.YES, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialogInterface, int i)
							{
								Intent intent = new Intent(getActivity(), PurchaseRestoreActivity.class);
								startActivity( intent );
							}
						});
					}
					else
					{
						builder.setPositiveButton( R.string.OK, null);
					}

					// The new dialog replaces any one already showing, so alertDialog keeps
					// pointing at the visible dialog.
					if(alertDialog != null && alertDialog.isShowing())
					{
						try
						{
							alertDialog.dismiss();
						}
						catch (IllegalArgumentException e)
						{
							e.printStackTrace();
						}
					}

					alertDialog = builder.create();
					alertDialog.show();
                }
            }

			// The listener learns the result on both paths, after any error dialog has been shown.
			if ( completionListener != null )
            {
                completionListener.onComplete( result );
            }
        }
    }

	/**
	 * Derives each text from the profile's field list by comparing keys with localized label
	 * strings, so a key matches only when it equals the label in the current language; a missing
	 * or blank value becomes the not-available text. Results are kept in fields of this fragment,
	 * and a key that is not found leaves the value from an earlier call.
	 */
	private void showProfileFields(UserProfile profile)
	{
		ArrayList<ApiClient.Param> params = profile.getFields();

		// The first entry of the field list is taken as the headline; an empty list or a missing
		// value shows the not-available text.
		headlineText = params.isEmpty() || params.get(0).getValue() == null ? null : (params.get(0).getValue()).trim();

		if( headlineText == null || headlineText.length() == 0 )
		{
			headlineText = getResources().getString( R.string.NOT_AVAILABLE );
		}

		displayName = profile.getDisplayName();

		if( displayName == null || displayName.trim().length() == 0 )
		{
			displayName = getResources().getString( R.string.NOT_AVAILABLE );
		}

		String cityString = getResources().getString( R.string.CITY );

		for( int i = 0 ; i < params.size() ; i ++)
		{
			if( params.get( i ).getKey().equals( cityString ) )
			{
				cityText = params.get( i ).getValue();
				break;
			}
		}

		if( cityText == null || cityText.trim().length() == 0 )
		{
			cityText = getResources().getString( R.string.NOT_AVAILABLE );
		}

		// ageText holds the distance and its unit, e.g. 5 and km give 5 km; the joined text is
		// never null, so the fallback below applies only when both parts are empty strings.
		ageText = profile.getDistance() + " " + profile.getDistanceUnit();

		if( ageText == null || ageText.trim().length() == 0 )
		{
			ageText = getResources().getString( R.string.NOT_AVAILABLE );
		}

		String orientationString = getResources().getString( R.string.SEXUAL_ORIENTATION );

		for( int i = 0 ; i < params.size() ; i ++)
		{
			if( params.get( i ).getKey().equals( orientationString ) )
			{
				orientationText = params.get( i ).getValue();
				break;
			}
		}

		if( orientationText == null || orientationText.trim().length() == 0 )
		{
			orientationText = getResources().getString( R.string.NOT_AVAILABLE );
		}

		String occupationString = getResources().getString( R.string.OCCUPATION );

		for( int i = 0 ; i < params.size() ; i ++)
		{
			if( params.get( i ).getKey().equals( occupationString ) )
			{
				occupationText = params.get( i ).getValue();
				break;
			}
		}

		if( occupationText == null || occupationText.trim().length() == 0 )
		{
			occupationText = getResources().getString(R.string.NOT_AVAILABLE);
		}

		String relationshipString = getResources().getString( R.string.RELATIONSHIP_STATUS );

		for( int i = 0 ; i < params.size() ; i ++)
		{
			if( params.get( i ).getKey().equals( relationshipString ) )
			{
				relationshipText = params.get( i ).getValue();
				break;
			}
		}

		if( relationshipText == null || relationshipText.trim().length() == 0 )
		{
			relationshipText = getResources().getString( R.string.NOT_AVAILABLE );
		}

		String lookingForString = getResources().getString( R.string.LOOKING_FOR );

		for( int i = 0 ; i < params.size() ; i ++)
		{
			if( params.get( i ).getKey().equals( lookingForString ) )
			{
				lookingForText = params.get( i ).getValue();
				break;
			}
		}

		if( lookingForText == null || lookingForText.trim().length() == 0 )
		{
			lookingForText = getResources().getString( R.string.NOT_AVAILABLE );
		}

		// Joins four values with slashes, e.g. name / orientation / relationship / occupation,
		// each already replaced by the not-available text when missing.
		infoView.setText( displayName + " / " + orientationText + " / " + relationshipText + " / " + occupationText);
		// City, distance and headline are interpreted as HTML, so an entity such as "&amp;" is
		// shown as "&".
		cityDistanceView.setText( Html.fromHtml(cityText + " / " + ageText));
		lookingForView.setText ( lookingForText);
		headlineView.setText( Html.fromHtml (headlineText) );
	}


}
