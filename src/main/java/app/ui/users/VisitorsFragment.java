/*
 * Fragment that fetches the profile visitors in an AsyncTask and shows them in a ListView,
 * switching to a text view when there are none or there is no network. onCreateView binds the
 * views and the ApiClient, then calls reloadVisitors, which starts a LoadVisitorsTask only when
 * none is pending. The task's onPostExecute clears the pending field and hands the list to
 * showVisitors, which builds a fresh adapter. onStop cancels an unfinished task, and onCancelled
 * clears the field so that a later reload can start.
 */
package app.ui.users;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.UserListAdapter;
import app.api2.ApiClient;
import app.api2.AppHelper;
import app.model.UserProfile;
import app.util.CallerLogger;

import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.NetworkUtil;
import com.velvetia.android.PurchaseRestoreActivity;
import com.velvetia.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The visitors of the user's profile (getUsers type 3). Without Pro the adapter shows only the
 * first two visitors in full, and tapping any other row opens the purchase screen.
 */
public class VisitorsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private VelvetiaApp app;
    private ApiClient api;
    private ListView listView;
    private ArrayList<UserProfile> users;
    private UserListAdapter listAdapter;
    private TextView emptyView;

    // a non-null task means a load is in flight
    private LoadVisitorsTask visitorsTask;

    /**
     * Load the visitors, or show the no-network text
     */
    public void reloadVisitors() {
        // nothing to fill before onCreateView or once detached
        if (listView == null || getActivity() == null) {
            return;
        }
        if (NetworkUtil.INSTANCE.checkNetwork(this.requireActivity(), false)) {
            // Only one load runs at a time: a call made while visitorsTask is set does nothing.
            if (visitorsTask == null) {
                // Set beforehand so that an empty result shows the no-users text rather than a
                // no-network text left by an earlier call.
                emptyView.setText(getResources().getString(R.string.NO_USERS_FOUND));
                visitorsTask = new LoadVisitorsTask();
                visitorsTask.execute();
            }
        } else {
            setListVisible(false);
            emptyView.setText(getResources().getString(R.string.NO_NETWORK));
        }
    }

    private void showVisitors(ArrayList<UserProfile> users) {
        setListVisible(users.size() > 0);
        this.users = users;
        // Each load builds a new adapter, so paging state from an earlier list is dropped; the
        // last argument is the negation of isAppInForegroundFlag.
        this.listAdapter = new UserListAdapter(getActivity(), R.layout.users_row_layout, R.id.txtMessageRowUsername, users, !app.isAppInForegroundFlag());
        this.listAdapter.setLimited(true);
        listView.setAdapter(listAdapter);
    }

    private void setListVisible(boolean visible) {
        this.listView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.users_list_layout, container, false);

        emptyView = (TextView) view.findViewById(R.id.txtNoUsers);
        listView = (ListView) view.findViewById(R.id.usersList);
        listView.setOnItemClickListener(this);

        app = (VelvetiaApp) getActivity().getApplication();
        api = new ApiClient(app);

        reloadVisitors();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While limited, the last row of the shown page loads more instead of opening a profile;
        // with a page size of 20, tapping position 19 calls loadMore.
        if (listAdapter.isLimited() && listAdapter.getPageSize() - 1 == position) {
            listAdapter.loadMore();
        } else if (!app.isAppInForegroundFlag() && position > 1) {
            // the hidden visitors are part of Pro
            Intent intent = new Intent(getActivity(), PurchaseRestoreActivity.class);
            intent.putExtra("visitorsFlag", "activeV");
            startActivity(intent);
        } else {
            // users is the list the current adapter was built from, so position indexes the same
            // rows that are shown.
            AppHelper.openUserProfile(getActivity(), users.get(position).getUserId(), users.get(position).getUsername(),
                    app.isIdCardConfirmed());
        }
    }

    @Override
    public void onStop() {
        // cancel(true) may interrupt the background call; AsyncTask then runs onCancelled instead
        // of onPostExecute, so showVisitors is not reached for a cancelled load.
        if (visitorsTask != null && visitorsTask.getStatus() != AsyncTask.Status.FINISHED) {
            visitorsTask.cancel(true);
        }
        super.onStop();
    }

    /*
     * Loads the visitors in the background
     */
    private class LoadVisitorsTask extends AsyncTask<Integer, Integer, ArrayList<UserProfile>> {
        @Override
        protected ArrayList<UserProfile> doInBackground(Integer... args) {
            // Starts empty so that a failed request still returns a list, and onPostExecute then
            // shows the empty text.
            ArrayList<UserProfile> users = new ArrayList<>();
            try {
                List<ApiClient.Param> params = new ArrayList<>();
                params.add(new ApiClient.Param("sessionID", app.getSessionId()));
                params.add(new ApiClient.Param("type", "3"));
                users = api.getUsers(params);
            } catch (Exception ex) {
                // Errors are logged and swallowed; the caller only sees an empty list.
                new CallerLogger().logCallerError(Thread.currentThread(), "getUsers", ex);
            }
            return users;
        }

        @Override
        public void onCancelled(ArrayList<UserProfile> result) {
            // Cleared so that reloadVisitors can start a new task after a cancel.
            visitorsTask = null;
        }

        @Override
        protected void onPostExecute(ArrayList<UserProfile> users) {
            // Cleared before showing, so a reload triggered later is not blocked.
            visitorsTask = null;
            showVisitors(users);
        }
    }
}
