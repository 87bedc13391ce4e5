/*
 * Supplies the three pages of a profile screen to a view pager, with titles taken from the given
 * array. Each page fragment is created the first time it is requested and then reused. The two
 * extra methods forward to the first page only once that page exists.
 */
package app.profile;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import profile.ProfileDetailsFragment;

public class QuestionsPagerAdapter extends FragmentPagerAdapter
{
	CharSequence titles[];
	Context context;

	UserProfileFragment firstFragment;
	ProfileDetailsFragment secondFragment;
	QuestionsFragment thirdFragment;

	public QuestionsPagerAdapter(final Context context, final FragmentManager fm, final CharSequence titles[])
	{
		super(fm);

		this.titles = titles;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// Page count comes from the titles array, not from the three fragment fields.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(final int position)
	{
		return titles[position];
	}

	@Override
	public Fragment getItem(final int position)
	{
		// Positions 0 and 1 map to their own pages; every other position, including an
		// out-of-range one, returns the questions page.
		if (position == 0)
	    {
			if (firstFragment == null)
			{
				firstFragment = new UserProfileFragment();
			}

			return firstFragment;
	    }

		if (position == 1)
		{
			if (secondFragment == null)
			{
				secondFragment = new ProfileDetailsFragment();
			}

			return secondFragment;
		}

		if (thirdFragment == null)
		{
			thirdFragment = new QuestionsFragment();
		}

		return thirdFragment;
	}

	public Fragment getFragment(final int position)
	{
		return getItem(position);
	}

	public void pauseFirstFragment()
	{
		// Does nothing until getItem(0) has created the first page.
		if (firstFragment != null)
		{
			firstFragment.requestFavoriteAction();
		}
	}

	public void resumeFirstFragment()
	{
		if (firstFragment != null)
		{
			firstFragment.openMessages();
		}
	}
}
