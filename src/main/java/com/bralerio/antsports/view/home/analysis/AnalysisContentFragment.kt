/*
 * Shows the analysis pages in a ViewPager2 and switches between them by string key. onViewCreated
 * finds the pager and installs an adapter with fresh page fragments, but only when the fragment is
 * visible and attached to an activity. selectPage maps four keys to pager indices 0 to 3 and
 * stores that index in UserUtil.TAG_ANA_PAGE_TYPE_NO. It moves the pager only while the fragment
 * is visible. The hot page has no key, so it can only be reached by swiping.
 */
package com.bralerio.antsports.view.home.analysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.util.UserUtil

/**
 * Hosts a ViewPager2 whose five pages (points, players, teams, schedules, hot competitions) are
 * indexed 0 to 4 in that order.
 */
class AnalysisContentFragment : Fragment() {

    /**
     * Stays null until onViewCreated or selectPage assigns it, and every use goes through ?. so
     * calls made before then do nothing.
     */
    private var parentViewpager2: ViewPager2? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_analysis_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = arguments?.getString("type")

        parentViewpager2 = view.findViewById<ViewPager2>(R.id.vp)
        // If this check fails, the pager gets no adapter here, and only selectPage("my_points")
        // with an attached activity installs one later.
        if (userVisibleHint && activity != null) {
            // This order fixes the indices 0 to 3 that selectPage jumps to; the hot page comes last.
            val fList: ArrayList<BaseHomeViewModelFragment<out BaseAndroidViewModel>> = arrayListOf(
                AnaPointsFragment.newInstance(),
                AnaPlayersFragment.newInstance(),
                AnaTeamsFragment.newInstance(),
                AnaSchedulesFragment.newInstance(),
                AnaHotFragment.newInstance()
            )
            // Each call builds new page instances rather than reusing earlier ones.
            parentViewpager2?.adapter = AnalysisContentAdapter(this, fList)
        }

        Logger.d("TAGS666666"," create")
    }

    fun selectPage(page: String, position: Int) {
        // Keys are matched exactly, so "my_players" matches nothing and leaves both the stored
        // index and the page unchanged.
        when (page) {
            "my_points" -> {
                // The index is recorded before any visibility check, so it is stored even when the
                // pager does not move.
                UserUtil.TAG_ANA_PAGE_TYPE_NO = 0
                if (activity != null) {
                    val fList: ArrayList<BaseHomeViewModelFragment<out BaseAndroidViewModel>> = arrayListOf(
                        AnaPointsFragment.newInstance(),
                        AnaPlayersFragment.newInstance(),
                        AnaTeamsFragment.newInstance(),
                        AnaSchedulesFragment.newInstance(),
                        AnaHotFragment.newInstance()
                    )
                    // Replacing the adapter swaps in new page fragments in place of those the
                    // pager showed before.
                    parentViewpager2?.adapter = AnalysisContentAdapter(this, fList)
                    // A limit of 4 keeps all five pages alive from the first one.
                    parentViewpager2?.setOffscreenPageLimit(4)
                } else {
                    // getView() is null once the view is gone, and then the pager reference
                    // becomes null and no page is selected.
                    parentViewpager2 = view?.findViewById<ViewPager2>(R.id.vp)
                    if (userVisibleHint)
                        parentViewpager2?.currentItem = 0
                }

            }
            "my_Players" -> {
                UserUtil.TAG_ANA_PAGE_TYPE_NO = 1
                if (userVisibleHint)
                    parentViewpager2?.currentItem = 1
            }
            "my_Teams" -> {
                UserUtil.TAG_ANA_PAGE_TYPE_NO = 2
                if (userVisibleHint)
                    parentViewpager2?.currentItem = 2
            }
            "my_Schedules" -> {
                UserUtil.TAG_ANA_PAGE_TYPE_NO = 3
                if (userVisibleHint)
                    parentViewpager2?.currentItem = 3
            }
        }
    }

}
