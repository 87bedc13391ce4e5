/*
 * Shows a bare ListView and fills it only when reload is called, reading the profile from the
 * application object rather than from fragment arguments.
 */
package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velvetia.android.R;
import com.velvetia.android.VelvetiaApp;

import app.adapters.ProfileDetailsAdapter;
import app.model.UserProfile;

/**
 * Details tab of the profile screen: lists the details of the profile that the profile tab
 * loaded (VelvetiaApp.getSelectedFeature()).
 */
public class ProfileDetailsFragment extends Fragment
{
	private ListView listView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		listView = new ListView(getActivity());
		return listView;
	}

	/**
	 * Called by the profile screen once the profile has loaded.
	 */
	public void reload()
	{
		// Before onCreateView has run there is no list to fill, so the call does nothing.
		if (listView == null)
			return;

		UserProfile profile = ((VelvetiaApp) listView.getContext().getApplicationContext()).getSelectedFeature();
		// With no selected profile the list keeps whatever adapter it had. Otherwise a new adapter
		// replaces it, with one row per profile field.
		if (profile != null)
			listView.setAdapter(new ProfileDetailsAdapter(listView.getContext(), R.layout.details_row_layout, R.id.txtUserDataName, profile.getFields()));
	}
}
