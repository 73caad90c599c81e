/*
 * Backs a ViewPager2 with a fixed list of NewsBlankFragment pages, one page per list entry, in
 * list order.
 */
package com.bralerio.antsports.view.home.news

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class NewsViewPager2Adapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle, private var fragmentList: List<NewsBlankFragment> = ArrayList()
) : FragmentStateAdapter(
    fragmentManager, lifecycle
) {

    override fun createFragment(position: Int): NewsBlankFragment {

        // Returns the prebuilt instance at that index instead of creating a new fragment.
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
