/*
 * Shows a news screen with a football/basketball toggle above a TabLayout and a ViewPager2 that
 * has one NewsBlankFragment page per league. A sport click stores the sport kind ID locally and in
 * UserUtil, asks the activity's MainViewModel for that sport's leagues, and restyles the buttons.
 * The observer on MainViewModel's league LiveData stores the list, writes the selected competition
 * ID and banner URL into UserUtil, and calls setTitleName, which rebuilds the tab titles, the
 * adapter and the mediator. Paging between tabs rewrites the same UserUtil fields. onCreateView
 * must run first, because it sets mainViewModel, tabLayout and viewPager2, which the rest of the
 * code uses.
 */
package com.bralerio.antsports.view.home.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.DepthPageTransformer
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.NewsLeagueVoData
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import kotlinx.coroutines.runBlocking

class NewsFragment : BaseHomeViewModelFragment<NewsViewModel>() {
    private val TAG: String = "NewsFragment"
    override fun getTAG(): String {
        return TAG
    }

    private lateinit var mainViewModel: MainViewModel

    companion object {
        /**
         * Holds the instance cached by newInstance(key). Once it is set, later calls return it
         * unchanged, so their key is never written to its arguments.
         */
        var fragment: NewsFragment? = null

        /**
         * Builds a new instance with no arguments and leaves the cached instance untouched.
         */
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }

        /**
         * Example: newInstance("a") creates the instance with arguments {query_key: "a"}. A later
         * newInstance("b") returns that same instance, which still holds "a".
         */
        fun newInstance(key: String = ""): NewsFragment? {
            if (fragment == null) {
                fragment = NewsFragment()
                val bundle =
                        bundleOf(
                                QueryKey to key
                        )
                fragment?.arguments = bundle
            }
            return fragment

        }

        /**
         * The Bundle key that newInstance(key) stores its key under.
         */
        const val QueryKey = "query_key"
    }


    private var tabLayout: TabLayout? = null
    private var viewPager2: ViewPager2? = null
    private var mediator: TabLayoutMediator? = null
    /**
     * Set to false while onHiddenChanged shows the coming-soon views, and back to true once the
     * animation has been started.
     */
    var tag: Boolean = false

    var locale: String = ""


    /**
     * Sport kind: the click handlers set "1" for football and "2" for basketball.
     * topNewsButtonSelected compares against these same strings.
     */
    var mTagNewsSportKindID: String = "1"

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The host must be MainActivity. The view model comes from the activity, so the league
        // data lives there and not in this fragment's NewsViewModel.
        mainViewModel = (activity as MainActivity).viewModel
        val mView: View = inflater.inflate(R.layout.fragment_news, container, false)

        tabLayout = mView.findViewById(R.id.tabs)
        viewPager2 = mView.findViewById(R.id.viewPager)

        return mView
    }
    /**
     * Indexed by tab position. It is read by the tab configuration strategies and by the adapter
     * built in setTitleName, so they all have to agree on its size.
     */
    val tabTitles = ArrayList<String>()
    /**
     * The order matters: the pager and the first mediator must exist before setTitleName, which
     * the observer calls, replaces them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setViewPager2()
        btnClick()
        init()
        liveDataObserver()
    }

    private fun btnClick() {
        // Each handler passes the two animation views to setBallAnimation in the opposite order
        // from the other handler, along with its own sport ID.
        requireView().findViewById<RelativeLayout>(R.id.reFootball).clicks().subscribe {

            mTagNewsSportKindID = "1"
            UserUtil.TAG_NEWS_SPORT_KIND_ID = "1"

            mainViewModel.getNewsLeagueVoModel(UserUtil.TAG_NEWS_SPORT_KIND_ID)

            (activity as MainActivity).setBallAnimation(
                requireView().findViewById<LottieAnimationView>(R.id.viRaceBasketball),
                requireView().findViewById<LottieAnimationView>(R.id.viRaceFootball),
                "1"
            )

            // This runs setTitleName on the league list it already holds. The observer runs it
            // again when the newly requested list arrives.
            topNewsButtonSelected(mTagNewsSportKindID)
        }

        requireView().findViewById<RelativeLayout>(R.id.reBasketball).clicks().subscribe {


            mTagNewsSportKindID = "2"
            UserUtil.TAG_NEWS_SPORT_KIND_ID = "2"

            mainViewModel.getNewsLeagueVoModel(UserUtil.TAG_NEWS_SPORT_KIND_ID)

            (activity as MainActivity).setBallAnimation(
                requireView().findViewById<LottieAnimationView>(R.id.viRaceFootball),
                requireView().findViewById<LottieAnimationView>(R.id.viRaceBasketball),
                "2"
            )

            topNewsButtonSelected(mTagNewsSportKindID)
        }
    }


    /**
     * The latest league list from the observer. It starts empty, so setTitleName builds no tabs
     * until the first list arrives.
     */
    var mNewsLeagueVoDataLiveInfo: List<NewsLeagueVoData> = ArrayList()

    private fun liveDataObserver() {
        // Observing with the fragment as owner ties delivery to this fragment's lifecycle.
        mainViewModel.getNewsLeagueVoData.observe(this) {

            runBlocking {
                mNewsLeagueVoDataLiveInfo = it

                // On a non-empty list, the first league becomes the selected competition, and its
                // URL becomes the banner URL.
                mNewsLeagueVoDataLiveInfo.firstOrNull()?.let { first ->
                    UserUtil.TAG_NEWS_COMPETITION_ID = first.competitionID
                }

                // Every match overwrites the banner URL, so if two entries share the competition
                // ID, the later entry's URL is the one kept.
                mNewsLeagueVoDataLiveInfo.forEach { newsLeague ->
                    if (newsLeague.competitionID == UserUtil.TAG_NEWS_COMPETITION_ID) {
                        UserUtil.TAG_NEWS_BANNER_URL = newsLeague.competitionURL
                    }
                }
                setTitleName()
            }
        }
    }

    /**
     * Handed to the first adapter in setViewPager2. setTitleName later replaces that adapter with
     * one driven by tabTitles.
     */
    private val fragments = ArrayList<NewsBlankFragment>()


    private fun setViewPager2() {

        val newsViewPager2Adapter =
                NewsViewPager2Adapter(childFragmentManager, lifecycle, fragments)
        viewPager2?.adapter = newsViewPager2Adapter
        viewPager2?.let { reduceDragSensitivity(it) }
        // Together with the next two lines, this turns off prefetching on the pager's internal
        // RecyclerView, its first child, and sets its view cache size to zero.
        viewPager2?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        (viewPager2?.getChildAt(0) as RecyclerView).layoutManager!!.isItemPrefetchEnabled = false
        (viewPager2?.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
        // Re-selects the current page without animation.
        viewPager2?.setCurrentItem(viewPager2!!.currentItem, false)
        viewPager2?.setPageTransformer(DepthPageTransformer())

        // Each page change moves UserUtil's selected competition to the league at that position.
        viewPager2!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewPager2?.setCurrentItem(position)
                // Position indexes the distinct league list, matching the tab titles.
                UserUtil.TAG_NEWS_COMPETITION_ID =
                    mNewsLeagueVoDataLiveInfo.distinct()[position].competitionID

                // The same banner lookup the observer does, run here for the newly selected
                // competition.
                mNewsLeagueVoDataLiveInfo.forEach { newsLeague ->
                    if (newsLeague.competitionID == UserUtil.TAG_NEWS_COMPETITION_ID) {
                        UserUtil.TAG_NEWS_BANNER_URL = newsLeague.competitionURL
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)

            }
        })


        // Here autoRefresh is false and smoothScroll is true. setTitleName detaches this mediator
        // when it attaches a new one.
        mediator = TabLayoutMediator(
            tabLayout!!,
            viewPager2!!,
            false,
            true,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.setText(tabTitles[position])
            }
        )
        mediator!!.attach()
    }

    /**
     * Finds the first RecyclerView child of the pager and sets supportsChangeAnimations on its
     * animator, if it has one. The loop stops after the first RecyclerView, whether or not an
     * animator was found.
     */
    fun setSupportsChangeAnimations(viewPager: ViewPager2, enable: Boolean) {

        val childCount = viewPager.childCount
        for (i in 0 until childCount) {
            val view = viewPager.getChildAt(i)
            if (view !is RecyclerView) {
                continue
            }
            val animator = view.itemAnimator
            if (animator != null) {
                (animator as SimpleItemAnimator).supportsChangeAnimations = enable
            }
            break
        }
    }


    // Multiplies the pager's internal touch slop via reflection so a longer drag is needed to swipe pages
    private fun reduceDragSensitivity(viewPager: ViewPager2, f: Int = 7) {
        val mRecyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        mRecyclerViewField.isAccessible = true

        // Reads the pager's private RecyclerView so that its private touch slop field can be
        // changed.
        val mRecyclerView: RecyclerView = mRecyclerViewField.get(viewPager) as RecyclerView

        val mTouchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop");

        mTouchSlopField.isAccessible = true
        var mTouchSlop: Int = mTouchSlopField.get(mRecyclerView) as Int
        // Example: a slop of 8 px with the default f of 7 becomes 56 px.
        mTouchSlop *= f

        mTouchSlopField.set(mRecyclerView, mTouchSlop)
    }

    internal fun setTitleName() {
        // Cleared first so the titles are rebuilt from scratch.
        tabTitles.clear()
        // Duplicates are dropped by equals. onPageSelected indexes the same distinct list, so
        // tab positions match it.
        val distinctNum = mNewsLeagueVoDataLiveInfo.distinct()
        // Only a non-empty list rebuilds the adapter and the mediator.
        if (distinctNum.isNotEmpty()) {
            distinctNum.forEach {
                tabTitles.add(it.competitionName)
            }

            // A new adapter is made on every rebuild. Each page is a NewsBlankFragment built from
            // its title and position, and the page count follows tabTitles.
            viewPager2!!.adapter = object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment {
                    return NewsBlankFragment.newInstance(tabTitles[position], position)
                }

                override fun getItemCount(): Int {
                    return tabTitles.size
                }
            }

            // Here autoRefresh is true and smoothScroll is false. The previous mediator is
            // detached and this one is stored, so onDestroy detaches it.
            mediator?.detach()
            mediator = TabLayoutMediator(tabLayout!!, viewPager2!!, true, false,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.setText(tabTitles[position])
                }
            ).also { it.attach() }
        }
    }

    /**
     * Any value other than "1" or "2" leaves both buttons in the cleared, unselected style.
     */
    private fun topNewsButtonSelected(ballType: String) {
        setTitleName()

        // Both buttons are reset first so that only the chosen sport ends up highlighted.
        clearTopButtonSelected()
        if (ballType == "1") {
            // The chosen sport's label is set to black and the other label to color_c8cdd3, over
            // the white set by clearTopButtonSelected.
            requireView().findViewById<RelativeLayout>(R.id.reFootball)
                .setBackgroundResource(R.drawable.ic_fb_selected)
            requireView().findViewById<TextView>(R.id.tvFootball)
                .setTextColor(resources.getColor(R.color.color_black))

            requireView().findViewById<TextView>(R.id.tvBasketball)
                .setTextColor(resources.getColor(R.color.color_c8cdd3))

        } else if (ballType == "2") {
            requireView().findViewById<RelativeLayout>(R.id.reBasketball)
                .setBackgroundResource(R.drawable.ic_bb_selected)
            requireView().findViewById<TextView>(R.id.tvBasketball)
                .setTextColor(resources.getColor(R.color.color_black))

            requireView().findViewById<TextView>(R.id.tvFootball)
                .setTextColor(resources.getColor(R.color.color_c8cdd3))

        }
    }

    /**
     * Gives both sport buttons their unselected backgrounds and white labels.
     */
    private fun clearTopButtonSelected() {
        requireView().findViewById<TextView>(R.id.tvFootball)
            .setTextColor(resources.getColor(R.color.color_white))

        requireView().findViewById<RelativeLayout>(R.id.reFootball)
            .setBackgroundResource(R.drawable.ic_fb_unselected)

        requireView().findViewById<TextView>(R.id.tvBasketball)
            .setTextColor(resources.getColor(R.color.color_white))

        requireView().findViewById<RelativeLayout>(R.id.reBasketball)
            .setBackgroundResource(R.drawable.ic_bb_unselected)

    }

    override fun lazyLoad() {

    }

    override fun stopLoad() {
    }

    /**
     * Each time the fragment becomes visible, it shows the coming-soon and no-event views and
     * starts the coming-soon Lottie animation looping with no end.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            tag = false
            requireView().findViewById<View>(R.id.ic_race_coming_coon)
                .findViewById<View>(R.id.ic_race_coming_coon)
                .show(true)
            requireView().findViewById<LinearLayout>(R.id.ll_race_no_event)
                .show(true)
            requireView().findViewById<View>(R.id.ic_race_coming_coon)
                .findViewById<LottieAnimationView>(R.id.viRaceComingSoon)
                .playAnimation()

            requireView().findViewById<View>(R.id.ic_race_coming_coon)
                .findViewById<LottieAnimationView>(R.id.viRaceComingSoon)
                .loop(true)

            requireView().findViewById<View>(R.id.ic_race_coming_coon)
                .findViewById<LottieAnimationView>(R.id.viRaceComingSoon)
                .repeatCount = LottieDrawable.INFINITE

            tag = true
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        // This detaches the most recently attached mediator.
        if (null != mediator) {
            mediator!!.detach()
        }
    }

    /**
     * The same layout that onCreateView inflates.
     */
    override fun onResource(): Int = R.layout.fragment_news

    /**
     * Tells the base fragment which view model class to create.
     */
    override fun initViewModel(): Class<NewsViewModel> {
        return NewsViewModel::class.java
    }

    override fun initial(savedInstanceState: Bundle?, view: View) {

    }

    fun init() {

    }
}
