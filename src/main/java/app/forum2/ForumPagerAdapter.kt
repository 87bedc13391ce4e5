/*
 * Supplies the pages of a ViewPager2 from a fixed pageCount. Position 0 is a VisitorsFragment,
 * positions 1 and 2 are UsersListFragment pages told apart by a "userType" argument of 1 or 2, and
 * any other position gets an AccountTab. The adapter keeps the most recently created fragment for
 * each of the first three positions so the refresh methods can ask it to reload. Before a position
 * has been created, its refresh call does nothing.
 */
package app.forum2

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.users.UsersListFragment
import app.ui.users.VisitorsFragment
import com.velvetia.android.VelvetiaApp

class ForumPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val pageCount: Int,
    private val app: VelvetiaApp,
    private val activity: Activity,
) : FragmentStateAdapter(fm, lifecycle)
{
    private var visitorsFragment: VisitorsFragment? = null
    private var usersFragment: UsersListFragment? = null
    private var secondUsersFragment: UsersListFragment? = null

    override fun getItemCount(): Int
    {
        return pageCount
    }

    /**
     * Each call for positions 0 to 2 replaces the stored reference, so refreshes reach the newest
     * fragment for that page.
     */
    override fun createFragment(position: Int): Fragment
    {
        when (position) {
            0 ->
            {
                val args = Bundle()
                visitorsFragment = VisitorsFragment()
                return visitorsFragment as VisitorsFragment
            }
            1 ->
            {
                val args = Bundle()
                args.putInt("userType", 1)
                usersFragment = UsersListFragment()
                usersFragment?.arguments = args
                return usersFragment as UsersListFragment
            }
            2 ->
            {
                val args = Bundle()
                args.putInt("userType", 2)
                secondUsersFragment = UsersListFragment()
                secondUsersFragment?.arguments = args
                return secondUsersFragment as UsersListFragment
            }

        }
        // With pageCount 4, position 3 reaches this line.
        return AccountTab()
    }


    fun refreshVisitors()
    {
        visitorsFragment?.reloadVisitors()
    }

    fun refreshUsers()
    {
        usersFragment?.reloadUsers()
    }

    fun refreshSecondUsers()
    {
        secondUsersFragment?.reloadUsers()
    }

}
