package app.ui.users;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.UserAdapter;
import app.adapters.UserListAdapter;
import app.api2.ApiClient;
import app.api2.AppHelper;
import app.model.UserComparator;
import app.model.UserProfile;
import app.util.CallerLogger;

import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.NetworkUtil;
import com.velvetia.android.ProfileTabView;
import com.velvetia.android.PurchaseRestoreActivity;
import com.velvetia.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsersListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    // api and objects for holding data
    private VelvetiaApp app;
    private ApiClient api;
    private ListView listView;
    private ArrayList<UserProfile> users;
    private UserListAdapter listAdapter;
    private UserAdapter userAdapter;
    private TextView emptyView;
    private int userType;
    private int scrollPosition;
    private int scrollOffset;
    private boolean initialScrollDone;
    // control refresh button and animation
    private boolean animating;
    private Button refreshButton;
    private Animation refreshAnimation;
    long lastRealtime;
    long animationStartTime;

    // task used for refreshing friends
    private LoadUsersTask loadUsersTask;
    // task used for refreshing others
    private LoadFavoritesTask favoritesTask;

    /**
     * Get user type from arguments, or -1 if there are none
     */
    private int readUserType() {
        // Stays -1 when there are no arguments. That matches no case in the switches, so nothing
        // is loaded and no empty text is set.
        int userType = -1;

        Bundle args = getArguments();
        if (args != null) {
            userType = args.getInt("userType");
        }

        return userType;
    }

    /**
     * Load users for the current type, or show the no-network text
     */
    private void loadUsersForType() {
        NetworkUtil netUtil = NetworkUtil.INSTANCE;
        if (netUtil.checkNetwork(this.requireActivity(), false)) {
            // Reads the argument again with default 0 rather than using the cached userType. For
            // type 2 the list is hidden while the app flag is false.
            Integer audienceFlag = getArguments().getInt("userType", 0);
            if (!app.isAppInForegroundFlag() && audienceFlag == 2) {
                setListVisible(false);
            } else {
                setListVisible(true);
            }

            // Types 1 and 2 share the favorites task, type 3 uses the users task, and type 4 shows
            // features already held by the app. A non-null task field means a load is in flight,
            // so no second one starts.
            switch (userType) {
                case 1:
                case 2:
                    if (favoritesTask == null) {
                        emptyView.setText(getResources().getString(R.string.NO_FAVORITES_ONLINE));
                        favoritesTask = new LoadFavoritesTask();
                        favoritesTask.execute();
                    }
                    break;
                case 3:
                    if (loadUsersTask == null) {
                        emptyView.setText(getResources().getString(R.string.NO_USERS_FOUND));
                        loadUsersTask = new LoadUsersTask();
                        loadUsersTask.execute();
                    }
                    break;
                case 4:
                    // Type 4 loads synchronously, so the stop is requested right after the start
                    // and is deferred until 1300 ms have passed. No refresh button is set for this
                    // type, so both calls return early.
                    startRefreshAnimation();
                    emptyView.setText(getResources().getString(R.string.NO_USERS_FOUND));
                    showUsers(app.getFeatures());
                    // stop animation, but not right away, post in 1.3s, so we make at least one rotation before stopping
                    stopRefreshAnimationLater(refreshAnimation);
                    break;
            }
        } else {
            setListVisible(false);
            emptyView.setText(getResources().getString(R.string.NO_NETWORK));
        }
    }

    /**
     * Show users in list
     */
    private void showUsers(ArrayList<UserProfile> users) {
        // Null or empty input hides the list and shows the empty text. The field is replaced
        // either way.
        if (users == null || users.size() == 0) {
            setListVisible(false);
        } else {
            setListVisible(true);
        }
        this.users = users;

        // Type 2 shows a list sorted by UserComparator in a UserAdapter. All other types use a
        // UserListAdapter, which is paged except for type 4.
        if (userType != 2) {

            this.listAdapter = new UserListAdapter(getActivity(), R.layout.users_row_layout, R.id.txtMessageRowUsername, users, false);
            if (userType == 4) {
                this.listAdapter.setLimited(false);
            } else {
                this.listAdapter.setLimited(true);
            }
            listView.setAdapter(listAdapter);
            // Restores the row and offset saved in onItemClick, so returning from a profile keeps
            // the scroll place.
            listView.setSelectionFromTop(scrollPosition, scrollOffset); // to remember scroll position on return from scrollable user.
            if (this.listAdapter.getCount() > 0 && !initialScrollDone && userType == 4) {
                initialScrollDone = true;
                listView.setSelectionFromTop(scrollPosition, scrollOffset);
            }
        } else {
            // this type shows a sorted list
            Collections.sort(users, new UserComparator());
            userAdapter = new UserAdapter(getActivity(), R.layout.users_row_layout, R.id.txtMessageRowUsername, users);
            listView.setAdapter(userAdapter);
        }
    }

    /**
     * Show or hide list
     */
    private void setListVisible(boolean visible) {
        if (visible) {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts refresh animation and sets animating to true.
     */
    private void startRefreshAnimation() {
        // Only types 1 and 2 get a refresh button in onCreateView.
        if (refreshButton == null) {
            // no refresh button for this list type
            return;
        }

        // A second start while one is running keeps the first animation and its start time, so the
        // 1300 ms minimum counts from the first start.
        if (!animating) {
            refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center_point);

            refreshButton.startAnimation(refreshAnimation);
            animating = true;
            animationStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Stops the animation once it has run for at least 1300 ms, posting the stop for the time left
     */
    private void stopRefreshAnimationLater(final Animation animation) {
        if (refreshButton == null || getActivity() == null) {
            return;
        }

        // nothing to stop if no animation is running
        if (!animating) {
            return;
        }

        // For example, started at 10000 ms and stopped at 10400 ms leaves 900 ms, so the stop is
        // posted 900 ms later. Stopped at 11500 ms leaves -200 ms, so the animation is cleared
        // now.
        final int refreshAnimationTime = 1300;
        lastRealtime = SystemClock.elapsedRealtime();
        final long animationRunningTime = lastRealtime - animationStartTime;
        long timeLeft = refreshAnimationTime - animationRunningTime;
        if (timeLeft <= 0) {
            animating = false;
            refreshButton.clearAnimation();
        } else {
            refreshButton.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached by the time the delayed stop
                            // runs.
                            if (getActivity() == null) {
                                return;
                            }

                            // Only clear the animation if the animation
                            // passed in here was the most recent around
                            // (if the animation passed in is out of date
                            // that means a newer animation was started
                            // since, and we don't want to end it prematurely)
                            if (animation == refreshAnimation) {
                                animating = false;
                                refreshButton.clearAnimation();
                            }
                        }
                    },
                    timeLeft);
        }
    }

    //########### ANDROID ACTIVITY LIFECYCLE METHODS ###########//

    /**
     * Inflates the list layout, sets the empty text and refresh button
     * for the user type and starts loading the users.
     *
     * @param inflater           LayoutInflater used for inflating layout names into View items.
     * @param container          The parent view that fragment’s  UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * @return View to be rendered to the screen
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.users_list_layout, container, false);

        // reference layout elements
        emptyView = (TextView) view.findViewById(R.id.txtNoUsers);
        listView = (ListView) view.findViewById(R.id.usersList);

        // get app and app api
        app = (VelvetiaApp) getActivity().getApplication();
        api = new ApiClient(app);
        userType = this.readUserType();
        initialScrollDone = false;

        // listen for clicking on an item in the list
        listView.setOnItemClickListener(this);

        // The empty text and refresh button depend on the type. The buttons come from the shared
        // ProfileTabView instance.
        switch (userType) {
            case 3:
                emptyView.setText(getResources().getString(R.string.NO_USERS_FOUND));
                break;
            case 2:
                // without the flag, show the benefits text instead of the list
                if (app.isAppInForegroundFlag()) {
                    emptyView.setText(getResources().getString(R.string.NO_USERS_FOUND));
                } else {
                    emptyView.setText(getResources().getString(R.string.BENEFITS_ALLUSER_TEXT));
                    setListVisible(false);
                }
                refreshButton = ProfileTabView.Companion.getInstance().refreshWomenAllButton;
                break;
            case 4:
                emptyView.setText(getResources().getString(R.string.NO_USERS_FOUND));
                break;
            case 1:
                refreshButton = ProfileTabView.Companion.getInstance().refreshWomenFavoritesButton;
                emptyView.setText(getResources().getString(R.string.NO_USERS_FOUND));
                break;
        }

        // onResume loads again too. The non-null task guards keep types 1 to 3 from running two
        // tasks at once.
        loadUsersForType();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saves the first visible row and its pixel offset below the list padding for showUsers to
        // restore. For example, a child top of 12 with padding 8 gives an offset of 4.
        scrollPosition = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        scrollOffset = (v == null) ? 0 : (v.getTop() - listView.getPaddingTop());

        if (listAdapter != null) {
            // While the adapter is paged, the row at position pageSize - 1 loads more rows instead
            // of opening a profile.
            if (listAdapter.isLimited() && listAdapter.getPageSize() - 1 == position) {
                listAdapter.loadMore();
            } else {
                // open the user profile with clicked user
                AppHelper.openUserProfile(getActivity(), users.get(position).getUserId(), users.get(position).getUsername(),
                        app.isIdCardConfirmed());
            }
        } else {
            // open the user profile with clicked user
            AppHelper.openUserProfile(getActivity(), users.get(position).getUserId(), users.get(position).getUsername(),
                    app.isIdCardConfirmed());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Defaults to 0 when the argument is missing, so only an explicit type 2 takes the blocked
        // branch.
        Integer audienceFlag = getArguments().getInt("userType", 0);

        if (!app.isAppInForegroundFlag() && audienceFlag == 2) {
            setListVisible(false);
            emptyView.setText(getResources().getString(R.string.BENEFITS_ALLUSER_TEXT));
            // In debug mode the purchase screen is not opened; the benefits text still shows.
            if (!app.isDebugMode()) {
                Intent intent = new Intent(getActivity(), PurchaseRestoreActivity.class);
                intent.putExtra("allFlag", "activeV");
                startActivity(intent);
            }
        } else {
            setListVisible(true);

            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

            if (userAdapter != null) {
                userAdapter.notifyDataSetChanged();
            }
            // Every resume that isn't blocked reloads the users for the current type.
            reloadUsers();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        // Cancels only unfinished tasks. Their onCancelled clears the field, so a later load can
        // start a new task.
        if (loadUsersTask != null && loadUsersTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadUsersTask.cancel(true);
        }

        if (favoritesTask != null && favoritesTask.getStatus() != AsyncTask.Status.FINISHED) {
            favoritesTask.cancel(true);
        }

        super.onStop();
    }

    public void reloadUsers() {
        loadUsersForType();
    }

    //################ INNER ASYNC TASK CLASSES ###############//

    /*
     * Checks for new friends in the background
     */
    private class LoadUsersTask extends AsyncTask<Integer, Integer, ArrayList<UserProfile>> {
        @Override
        protected void onPreExecute() {
            startRefreshAnimation();
        }

        @Override
        protected ArrayList<UserProfile> doInBackground(Integer... params) {
            // If the call throws, the error is logged and the empty list is returned, so showUsers
            // shows the empty text.
            ArrayList<UserProfile> users = new ArrayList<>();
            try {
                List<ApiClient.Param> lParams = new ArrayList<>();
                lParams.add(new ApiClient.Param("sessionID", app.getSessionId()));
                users = api.getFriends(lParams);
            } catch (Exception ex) {
                new CallerLogger().logCallerError(Thread.currentThread(), "getUsers", ex);
            }
            return users;
        }

        @Override
        public void onCancelled(ArrayList<UserProfile> result) {
            // Clearing the field lets loadUsersForType start a new task.
            loadUsersTask = null;
            stopRefreshAnimationLater(refreshAnimation);
        }

        @Override
        protected void onPostExecute(ArrayList<UserProfile> users) {
            loadUsersTask = null;
            // stop animation, but not right away, post in 1.3s, so we make at least one rotation before stopping
            stopRefreshAnimationLater(refreshAnimation);

            showUsers(users);
        }
    }

    /*
     * Loads the users of the current type in the background
     */
    private class LoadFavoritesTask extends AsyncTask<Integer, Integer, ArrayList<UserProfile>> {
        @Override
        protected void onPreExecute() {
            startRefreshAnimation();
        }

        @Override
        protected ArrayList<UserProfile> doInBackground(Integer... args) {
            ArrayList<UserProfile> users = new ArrayList<>();
            try {
                List<ApiClient.Param> params = new ArrayList<>();
                params.add(new ApiClient.Param("sessionID", app.getSessionId()));
                // The type is sent as its decimal string, 1 or 2 here.
                params.add(new ApiClient.Param("type", Integer.toString(userType)));
                new CallerLogger().logCallerInfo(Thread.currentThread(), "getUsers - execute");
                users = api.getUsers(params);
                // Only type 1 stores its result count through setRetryCount.
                if (userType == 1) {
                    app.setRetryCount(users.size());
                }
            } catch (Exception ex) {
                new CallerLogger().logCallerError(Thread.currentThread(), "getUsers", ex);
            }
            return users;
        }

        @Override
        public void onCancelled(ArrayList<UserProfile> result) {
            favoritesTask = null;
            stopRefreshAnimationLater(refreshAnimation);
        }

        @Override
        protected void onPostExecute(ArrayList<UserProfile> users) {
            // Clears the field before showing results, so a reload triggered afterwards can start
            // a new task.
            favoritesTask = null;
            // stop animation, but not right away, post in 1.3s, so we make at least one rotation before stopping
            stopRefreshAnimationLater(refreshAnimation);

            showUsers(users);
        }
    }
}
