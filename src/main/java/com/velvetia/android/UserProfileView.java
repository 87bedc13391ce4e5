package com.velvetia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velvetia.android.view.ProfileSlidingTabs.SlidingTabLayout;

import app.forum3.ResetCallback;
import profile.ProfileDetailsFragment;
import app.profile.QuestionsFragment;
import app.profile.QuestionsPagerAdapter;
import app.profile.UserProfileFragment;

import app.model.UserProfile;

/**
 * Profile screen with three tabs (profile, details, questions), a status button, an unread badge
 * and an options menu. It implements ResetCallback so the status button can be redrawn on request.
 */
public class UserProfileView extends FragmentActivity implements ResetCallback
{

	private Button statusButton;
	private QuestionsPagerAdapter pagerAdapter;
	private ViewPager pager;
	private SlidingTabLayout tabs;
	public TextView title;
	private VelvetiaApp app;
	private View menuButton;
	private View backButton;
	private volatile UserProfile profile;
	AdRequest adRequest;
	private View chatButton;
	private View favoritesButton;
	private ImageView favoritesImage;
	private FrameLayout messagesCountLayout;
	private TextView messagesCountText;


	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features; requesting it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        try
        {
        	setContentView(R.layout.profile_info_layout);
        }
        catch (InflateException e)
        {
        	// Returning stops the view lookups below from running without a layout. Because
        	// finish() is called inside onCreate, onResume is skipped as well.
        	finish();
        	Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
        	return;
        }

        chatButton = findViewById(R.id.chat_button);
        favoritesButton = findViewById(R.id.favorites_button);
        favoritesImage = (ImageView) findViewById(R.id.favorites_image);
        messagesCountLayout = (FrameLayout) findViewById(R.id.messages_count_layout);
        messagesCountText = (TextView) findViewById(R.id.messages_count_text);

    	title = (TextView) findViewById(R.id.txtProfileTitle);
    	
        app = (VelvetiaApp)getApplication();
        menuButton = findViewById(R.id.menu_button);
        menuButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View content)
			{
				onMenuButtonClicked(UserProfileView.this);
			}
        });
        
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View content)
			{
				finish();
			}
        });
        
		String[] titles = new String[] { getResources().getString(R.string.PROFILE),
				getResources().getString(R.string.PROFILE_DETAILS), getResources().getString(R.string.QUESTIONS) };
		pagerAdapter = new QuestionsPagerAdapter(this, getSupportFragmentManager(), titles);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// There are three pages, so a limit of 2 keeps every page's fragment alive whichever page
		// is selected.
		pager.setOffscreenPageLimit(2);
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);

		tabs.setDistributeEvenly(true);
		tabs.setCustomTabView(R.layout.custom_tab, 0);

		// Every tab uses the same indicator colour
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
		{

			@Override
			public int getIndicatorColor(int position)
			{
				return 0xffffac31;
			}

		});

		// Assiociate the slidding tabs with the pager
		tabs.setViewPager(pager);

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int position)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			
			public void onPageSelected(int position)
			{
			}
			
		});

        statusButton = (Button) findViewById(R.id.btnUsersRadarStatus);

        ((View) statusButton.getParent()).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(UserProfileView.this, SetStatusView.class);
				startActivity(intent);
			}
        });
        
        app.setActivityHolder(this);
        
        chatButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0)
            {
            	getPagerAdapter(UserProfileView.this).resumeFirstFragment();
            }
        });
        
        favoritesButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0)
            {
            	getPagerAdapter(UserProfileView.this).pauseFirstFragment();
            }
        });
	}
	
	@Override
	protected void onResume()
	{
	    super.onResume();
	    
        updateStatusButton();
        
        // A missing user id reads as -1 (see getIntentUserId). A count of zero or less hides the badge.
        int unreadMessages = app.getSettingsStore().getUnreadCount(getIntentUserId());
        if(unreadMessages > 0)
        {
        	messagesCountText.setText(unreadMessages + "");
        	messagesCountLayout.setVisibility(View.VISIBLE);
        }
        else
        {
        	messagesCountLayout.setVisibility(View.GONE);
        }
        
		// adRequest is set before loading, so at most one ad is requested per activity instance.
		// The ad view becomes visible only after a successful load.
		if (!app.isAppInForegroundFlag() && adRequest == null)
		{
			final AdView adView = (AdView) findViewById(R.id.adView);
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded()
				{
					super.onAdLoaded();
					adView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void refreshFragments()
	{
		((ProfileDetailsFragment) pagerAdapter
			.getFragment(1)).reload();
		((QuestionsFragment) pagerAdapter.getFragment(3)).loadQuestions();
	}
	
	private void showOptionsMenu()
	{
		PopupMenu popup = new PopupMenu(this, menuButton);

		// Item ids are also their order and the keys of the switch below. Id 3 (unblock) appears
		// only for a blocked profile. Id 4 (block) appears otherwise, including when no profile is
		// returned.
		popup.getMenu().add(Menu.NONE, 1, 1, R.string.WRITE_MESSAGE);
		popup.getMenu().add(Menu.NONE, 2, 2, R.string.REPORT_USER);
		// The profile is re-read from the first page each time the menu opens, so the block entry
		// follows the latest state.
		profile=((UserProfileFragment)pagerAdapter.getFragment(0)).loadProfile();
		if(profile !=null)
		{
			if(profile.isBlocked())
			{
				popup.getMenu().add(Menu.NONE, 3, 3, R.string.UNBLOCK_USER);
			}
			else
			{
				popup.getMenu().add(Menu.NONE, 4, 4, R.string.BLOCK_USER);
			}
		}
		else
		{
			popup.getMenu().add(Menu.NONE, 4, 4, R.string.BLOCK_USER);
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{

			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				int id=item.getItemId();
				switch(id)
				{
				case 4:
				{
					((UserProfileFragment)pagerAdapter.getFragment(0)).blockUser();
					return true;
				}
				case 2:
				{
					((UserProfileFragment)pagerAdapter.getFragment(0)).reportUser();
					return true;
				}
				case 1:
				{
					pagerAdapter.resumeFirstFragment();

					return true;
				}
				case 3:
				{
					((UserProfileFragment)pagerAdapter.getFragment(0)).unblockUser();
					return true;
				}
				}
				// Unknown ids return false, so the click is not reported as handled.
				return false;
			}
			
		});
		popup.show();
		
	}
	
	static void onMenuButtonClicked(final UserProfileView activity)
	{
		activity.showOptionsMenu();
		
	}



	/**
	 * Returns -1 when the intent has no extras. With extras but no "userID" key, Bundle.getInt
	 * yields 0.
	 */
	private int getIntentUserId()
	{
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			return extras.getInt("userID");			
		}
		return -1;
	}

	static QuestionsPagerAdapter getPagerAdapter(UserProfileView profileView)
	{
		return profileView.pagerAdapter;
	}


    @Override
    public void onReset()
    {
        updateStatusButton();
    }
    
    /**
     * Indices 0 to 4 map to online, brb, busy, away and invisible. Any other value falls back to
     * the away background.
     */
    private void updateStatusButton()
    {
        switch(app.getSelectedIndex())
        {
            case 0: statusButton.setBackgroundResource(R.drawable.button_white_online); break;
            case 1: statusButton.setBackgroundResource(R.drawable.button_white_brb); break;
            case 2: statusButton.setBackgroundResource(R.drawable.button_white_busy); break;
            case 3: statusButton.setBackgroundResource(R.drawable.button_white_away); break;
            case 4: statusButton.setBackgroundResource(R.drawable.button_white_invisible); break;
            default: statusButton.setBackgroundResource(R.drawable.button_white_away); break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void closeProfile()
    {
        finish();
    }

    public void setFavoriteIcon(int favoriteIcon) {
        favoritesImage.setImageResource(favoriteIcon);
    }
}
