/*
 * Serves pages to a ViewPager2. items supplies the page count and titles, and fragmentList holds
 * the fragments. The no-argument createFragment must fill fragmentList before ViewPager2 asks for
 * pages. setTypes later pushes a new type to one page.
 */
package com.bralerio.antsports.view.home.analysis

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.orhanobut.logger.Logger

class AnalysisAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    companion object {
        /**
         * Held in the companion object, so the counter is shared by all instances.
         * createFragment(position) copies it into id and then increments it.
         */
        var id_gen = 0
    }
    var id = 0
    var items = arrayListOf<String>()
    var type = "my_points"

    var fragmentList = arrayListOf<AnalysisContentFragment>()
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the prebuilt fragment and throws if fragmentList has fewer entries than items.
     */
    override fun createFragment(position: Int): Fragment {
        id = id_gen
        id_gen++

        return fragmentList[position]

    }

    /**
     * Stores mType for later createFragment() calls and passes it to the fragment at position, if
     * there is one yet (before the competitions arrive there is none).
     */
    fun setTypes(mType: String, position: Int) {
        Logger.d("info 6666666 AnalysisFragment onPageSelected pageP AnalysisAdapter setTypes --position ${position}  --mType ${mType}  --items.size ${items.size} ")

        this.type = mType

        fragmentList.getOrNull(position)?.selectPage(mType, position)

    }

    /**
     * Adds one fragment per item, each with the current type under the key "type". Calling it
     * again appends duplicates.
     */
    fun createFragment() {
        Logger.d("info 6666666 pageP AnalysisAdapter createFragment add fragment --type ${type}  ")
        items.forEach {
            fragmentList.add(AnalysisContentFragment().apply {
                this.arguments = bundleOf("type" to type)
            })
        }
    }

    fun getPageTitle(position: Int): CharSequence {
        return items.get(position)
    }
}
