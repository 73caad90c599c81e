/*
 * Feeds a two-page ViewPager2. Position 0 builds the login page fragment, position 1 builds the
 * registration page, and any other position throws.
 */
package com.bralerio.antsports.view.home.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

/**
 * This is the item count, so createFragment needs a branch for every position below it.
 */
private const val NUM_TABS = 2

class LoginViewPagerAdapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private var instantiated = false

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        instantiated = true
    }

    override fun getItemCount(): Int = NUM_TABS

    /**
     * FragmentStateAdapter calls this whenever a page needs a fragment, so it returns a new
     * instance each time rather than a cached one.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> LoginPageFragment()
            1 -> RegisterPageFragment()
            else -> throw IllegalArgumentException("Invalid fragment position")
        }
    }

    /**
     * Returns the fragment to display for that page.
     */
    fun getItem(i: Int): Fragment = when(i) {
        0 -> LoginPageFragment()
        1 -> RegisterPageFragment()
        else -> throw IllegalArgumentException("Invalid fragment position")
    }
}
