/*
 * Feeds a fixed list of prebuilt fragments to a ViewPager2, one page per list entry.
 */
package com.bralerio.antsports.view.home.analysis

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.base.BaseHomeViewModelFragment

class AnalysisContentAdapter(val activity: Fragment,val list :ArrayList<BaseHomeViewModelFragment<out  BaseAndroidViewModel>>) : FragmentStateAdapter(activity){
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returns the stored instance at position rather than a new one.
     */
    override fun createFragment(position: Int): BaseHomeViewModelFragment<out BaseAndroidViewModel> {
        return list[position]
    }
}
