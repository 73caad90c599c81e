/*
 * Feeds five fragments to a ViewPager2 through FragmentStateAdapter, one page per entry in
 * fragments, in list order.
 */
package com.bralerio.antsports.view.home.race

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bralerio.antsports.view.home.focus.FocusFragment
import com.bralerio.antsports.view.home.inearly.InEarlyFragment
import com.bralerio.antsports.view.home.inplay.InPlayFragment
import com.bralerio.antsports.view.home.inresults.InResultsFragment

class RaceAdapter(fragmentManager: FragmentManager,lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager,lifecycle) {
    /**
     * All instances are built once with the adapter, and createFragment hands back that same
     * instance for a position each time rather than a new one; position 0 gives the RaceFragment.
     */
    var fragments = arrayListOf<Fragment>(
        RaceFragment(),InPlayFragment(),InEarlyFragment()
        ,InResultsFragment(),FocusFragment()
    )
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
