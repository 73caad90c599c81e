/*
 * Shows a basketball game's lineup: the first five entries of each team's lineup on a court
 * layout, plus coach and substitute lists for the selected team tab. onAttach copies the game and
 * team IDs and names from the hosting BBRaceInfoActivity. initial then hides every section, fills
 * in the names, asks the view model for the lineup and the home team's info, and registers the
 * observers, tab clicks and pull-to-refresh. Three LiveData observers each set a flag for whether
 * their data is present, and checkView plays a looping empty-state animation only when all three
 * flags are false. Tab clicks and refresh only send requests; the views change only inside the
 * observers.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.imageview.ShapeableImageView
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.AwayTeam
import com.bralerio.antsports.model.home.Coach
import com.bralerio.antsports.model.home.Formation
import com.bralerio.antsports.model.home.HomeTeam
import com.bralerio.antsports.model.home.Substitute
import com.bralerio.antsports.util.DensityUtils
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBLineUpCoachRvAdapter
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBLineUpSubstituteRvAdapter

class BBLineUpFragment :
    BaseHomeViewModelFragment<BBLineUpViewModel>() {

    companion object {

        @JvmStatic
        fun newInstance(): BBLineUpFragment {
            return BBLineUpFragment()
        }

    }

    override fun getTAG(): String = TAG
    var icRace: View? = null
    /**
     * Set in onAttach. initView and the click and refresh handlers read these, so reading one
     * before onAttach runs throws UninitializedPropertyAccessException.
     */
    lateinit var mGetStringHomeTeamID: String
    lateinit var mGetStringAwayTeamID: String
    lateinit var mGetStringHomeTeamName: String
    lateinit var mGetStringAwayTeamName: String
    lateinit var myGetStringGameID: String

    /**
     * True while the empty-state animation is showing. setAniRace sets and clears it, and
     * onHiddenChanged reads it to replay the animation.
     */
    var tag = false
    private val TAG = "BBLineUpFragment"
    /**
     * Chooses which tab buttonSelected marks as selected.
     */
    enum class TEAMTAG(val string: String) {
        HOME("HOME"),
        AWAY("AWAY"),
    }

    /**
     * Latest lists from the lineup LiveData. setViewH and setViewA index into them with 0 to 4.
     */
    var mLiveDataBBLineUpAwayTeam: List<AwayTeam> = ArrayList()
    var mLiveDataBBLineUpHomeTeam: List<HomeTeam> = ArrayList()
    /**
     * Latest coach and substitute lists. Each adapter is built from these when new data arrives.
     */
    var mBBLineUpInfoCoach: List<Coach> = listOf()
    var mBBLineUpInfoSubstitute: List<Substitute> = listOf()
    var formation: Formation = Formation()

    var teamtype = "1"
    /**
     * Presence flags for lineup, coach and substitute data. checkView reads them, and each
     * observer rewrites its own flag.
     */
    var dataTagLineUp = true
    var dataTagCoach = true
    var dataTagCoachS = ""
    var dataTagSubstitute = true

    override fun onResource(): Int {
        return R.layout.fragment_line_up_bb
    }

    override fun lazyLoad() {

    }

    override fun stopLoad() {

    }

    override fun initViewModel(): Class<BBLineUpViewModel> {
        return BBLineUpViewModel::class.java
    }

    /**
     * The order matters. initView hides the sections and sends the first requests, and the
     * observers are attached afterwards. LiveData still delivers any value it already holds once
     * the owner is active.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        initView()
        liveDataObserver()
        btnClick()
        swipeToRefresh()
    }

    private fun swipeToRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerBB)
            .setColorSchemeColors(
                Color.parseColor("#ff8933"),
                Color.parseColor("#ff8933")
            )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerBB)
            .setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))

        // On pull, this waits 300 ms. It then hides the animation, refetches the lineup and the
        // home team's info, and recolors the tabs to home, because the refetch always uses the
        // home team ID.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerBB)
            .setOnRefreshListener {
                Handler().postDelayed({
                    // The delayed block can run after the fragment's view is gone. requireView
                    // below would then throw, so the block returns early.
                    if (view == null) return@postDelayed
                    setAniRace(false)
                    viewModel.getBBLineUpModel(myGetStringGameID)
                    viewModel.getBBLineUpInfoModel(myGetStringGameID, mGetStringHomeTeamID, "0")
                    setSelectedColor(requireView().findViewById<RelativeLayout>(R.id.reHomeName))
                    // Stops the spinner only after the requests are sent. The data arrives later
                    // through the observers.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerBB).isRefreshing = false
                }, 300)
            }
    }

    /**
     * Each tab click marks its button selected, recolors both tabs, and requests info for that
     * team's ID. The home tab passes "0" and the away tab passes "1" as the third argument.
     */
    private fun btnClick() {
        requireView().findViewById<RelativeLayout>(R.id.reHomeName)
            .clicks()
            .subscribe {
                buttonSelected(TEAMTAG.HOME)
                setSelectedColor(requireView().findViewById<RelativeLayout>(R.id.reHomeName))
                viewModel.getBBLineUpInfoModel(myGetStringGameID, mGetStringHomeTeamID, "0")
            }

        requireView().findViewById<RelativeLayout>(R.id.reAwayName)
            .clicks()
            .subscribe {
                buttonSelected(TEAMTAG.AWAY)
                setSelectedColor(requireView().findViewById<RelativeLayout>(R.id.reAwayName))
                viewModel.getBBLineUpInfoModel(myGetStringGameID, mGetStringAwayTeamID, "1")
            }

    }

    /**
     * Hides every section first, so nothing stale or empty shows before data arrives. It then
     * writes both team names into the header and the tab labels and sends the first two requests.
     */
    private fun initView() {
        initCloseView()
        // icRace is the empty-state container that holds the Lottie view viRace. setAniRace shows
        // and hides it.
        icRace = requireView().findViewById<View>(R.id.ic_race).findViewById<View>(R.id.ic_race) as View
        requireView().findViewById<TextView>(R.id.tvHomeTeamName).text = mGetStringHomeTeamName
        requireView().findViewById<TextView>(R.id.tvAwayTeamName).text = mGetStringAwayTeamName
        requireView().findViewById<TextView>(R.id.tvHomeName).text = mGetStringHomeTeamName
        requireView().findViewById<TextView>(R.id.tvAwayName).text = mGetStringAwayTeamName
        viewModel.getBBLineUpModel(myGetStringGameID)
        viewModel.getBBLineUpInfoModel(myGetStringGameID, mGetStringHomeTeamID, "0")
    }

    /**
     * true makes ll_race 390 by 480 dp, shows icRace and loops the animation. false collapses
     * ll_race to zero height and hides icRace. Both paths keep the 390 dp width.
     */
    fun setAniRace(b: Boolean) {
        if (b) {
            val lineUpPlayerParams: ViewGroup.LayoutParams =
                requireView().findViewById<LinearLayout>(R.id.ll_race).layoutParams
            // dip2px converts dp to pixels for the device density. The !! makes a null result
            // throw.
            lineUpPlayerParams.width = DensityUtils.dip2px(context, 390f)!!
            lineUpPlayerParams.height = DensityUtils.dip2px(context, 480f)!!
            requireView().findViewById<LinearLayout>(R.id.ll_race).layoutParams = lineUpPlayerParams
            icRace?.show(b)
            icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.playAnimation()
            icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.loop(true)
            // loop(true) and an INFINITE repeatCount both keep the animation repeating.
            icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.repeatCount = LottieDrawable.INFINITE
            tag = true
        } else {
            val lineUpPlayerParams: ViewGroup.LayoutParams =
                requireView().findViewById<LinearLayout>(R.id.ll_race).layoutParams
            lineUpPlayerParams.width = DensityUtils.dip2px(context, 390f)!!
            lineUpPlayerParams.height = DensityUtils.dip2px(context, 0f)!!
            requireView().findViewById<LinearLayout>(R.id.ll_race).layoutParams = lineUpPlayerParams
            icRace?.show(b)
            tag = false
        }
    }

    /**
     * When the fragment becomes visible while tag is true, setAniRace(true) resizes the container
     * and restarts the animation. tag is then cleared, so a later show with no new empty result
     * does not replay it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden && tag) {
            if (tag) {
                setAniRace(true)
            } else {
                setAniRace(false)
            }
            tag = false
        }
    }

    private fun liveDataObserver() {
        viewModel.getBBLineUplLiveData.observe(this, {
            // Both lists are stored before the size check, so setViewH and setViewA read the new
            // data.
            mLiveDataBBLineUpHomeTeam = it.homeTeam
            mLiveDataBBLineUpAwayTeam = it.awayTeam
            // Both teams must have at least five players before the court sections are shown. If
            // either list is shorter, the lineup counts as empty data.
            if (mLiveDataBBLineUpHomeTeam.size >= 5 && mLiveDataBBLineUpAwayTeam.size >= 5){
                // The court slots are filled from indexes 0 to 4 of each list. Any entries after
                // the fifth are not shown.
                dataTagLineUp = true
                requireView().findViewById<RelativeLayout>(R.id.llayout1).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llayout2).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayout3).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.icHomeTeam1).setViewH(0)
                requireView().findViewById<View>(R.id.icHomeTeam2).setViewH(1)
                requireView().findViewById<View>(R.id.icHomeTeam3).setViewH(2)
                requireView().findViewById<View>(R.id.icHomeTeam4).setViewH(3)
                requireView().findViewById<View>(R.id.icHomeTeam5).setViewH(4)
                requireView().findViewById<View>(R.id.icAwayTeam1).setViewA(0)
                requireView().findViewById<View>(R.id.icAwayTeam2).setViewA(1)
                requireView().findViewById<View>(R.id.icAwayTeam3).setViewA(2)
                requireView().findViewById<View>(R.id.icAwayTeam4).setViewA(3)
                requireView().findViewById<View>(R.id.icAwayTeam5).setViewA(4)
            }else{
                // Only clears the flag. The court sections stay as they are unless checkView finds
                // all three flags false and initCloseView hides them.
                dataTagLineUp = false
                checkView()
            }
        })
        viewModel.getBBCoachLiveData.observe(this, {
            mBBLineUpInfoCoach = it
            if (mBBLineUpInfoCoach.isNotEmpty()){
                dataTagCoach = true
                // Stores the text form of the list of coaches whose name is not empty.
                this.dataTagCoachS = mBBLineUpInfoCoach.filter { it.coachName != "" }.toString()
                adapterCoach()
                // The shared title is shown by whichever of the coach or substitute observers gets
                // a non-empty list.
                requireView().findViewById<LinearLayout>(R.id.llayoutTitle).show(true)
                requireView().findViewById<LinearLayout>(R.id.llayout5).show(true)
                requireView().findViewById<RecyclerView>(R.id.rvCardCoach).show(true)
                checkView()
            }else{
                // This branch leaves llayoutTitle alone because the substitute section may still
                // need it. Only initCloseView hides the title.
                requireView().findViewById<LinearLayout>(R.id.llayout5).show(false)
                requireView().findViewById<RecyclerView>(R.id.rvCardCoach).show(false)
                dataTagCoach = false
                checkView()
            }
        })
        viewModel.getBBSubstituteLiveData.observe(this, {
            mBBLineUpInfoSubstitute = it
            // Mirrors the coach observer. A non-empty list rebuilds the adapter and shows its
            // section. An empty list hides the section but not the title.
            if (mBBLineUpInfoSubstitute.isNotEmpty()){
                dataTagSubstitute = true
                adapterSubstitute()
                requireView().findViewById<LinearLayout>(R.id.llayoutTitle).show(true)
                requireView().findViewById<LinearLayout>(R.id.llayout7).show(true)
                requireView().findViewById<RecyclerView>(R.id.rvCardLineUpPlayer).show(true)
                checkView()
            }else{
                dataTagSubstitute = false
                requireView().findViewById<LinearLayout>(R.id.llayout7).show(false)
                requireView().findViewById<RecyclerView>(R.id.rvCardLineUpPlayer).show(false)
                checkView()
            }
        })

        // At this point all three flags still hold their true defaults, so this first call takes
        // the setAniRace(false) branch and the animation stays hidden until some source reports
        // empty.
        checkView()
    }

    /**
     * Any one source with data is enough to hide the animation. Example: if the home list has 4
     * players and the coach and substitute lists are empty, all three flags are false. Every
     * section is then hidden, the title is shown, and the animation plays.
     */
    private fun checkView(){
        if (dataTagCoach || dataTagSubstitute || dataTagLineUp){
            setAniRace(false)
        }else{
            initCloseView()
            requireView().findViewById<LinearLayout>(R.id.llayoutTitle).show(true)
            setAniRace(true)
        }
    }

  /**
   * 教練Views
   * */
    fun adapterCoach() {
        // A new layout manager and adapter are built on each non-empty delivery, so the list
        // always reflects the current mBBLineUpInfoCoach.
        requireView().findViewById<RecyclerView>(R.id.rvCardCoach).apply {
            val layoutManagerCoach = LinearLayoutManager(
                requireView().findViewById<RecyclerView>(R.id.rvCardCoach).context
            )
            layoutManagerCoach.setOrientation(LinearLayoutManager.VERTICAL)
            this.layoutManager = layoutManagerCoach
            this.adapter = BBLineUpCoachRvAdapter(
                context,
                mBBLineUpInfoCoach
            )
        }
    }

    fun adapterSubstitute() {
        // Same pattern as adapterCoach. Each non-empty substitute delivery replaces the layout
        // manager and the adapter with ones built from mBBLineUpInfoSubstitute.
        requireView().findViewById<RecyclerView>(R.id.rvCardLineUpPlayer).apply {
            val layoutManagerSubstitute = LinearLayoutManager(
                requireView().findViewById<RecyclerView>(R.id.rvCardLineUpPlayer).context
            )
            layoutManagerSubstitute.setOrientation(LinearLayoutManager.VERTICAL)
            requireView().findViewById<RecyclerView>(R.id.rvCardLineUpPlayer).layoutManager =
                layoutManagerSubstitute
            this.layoutManager = layoutManagerSubstitute
            this.adapter = BBLineUpSubstituteRvAdapter(
                context,
                mBBLineUpInfoSubstitute
            )
        }
    }

    /**
     * Hides the three court sections, the shared title, and both list sections. It is called at
     * start and again when checkView finds no data at all.
     */
    private fun initCloseView() {
        requireView().findViewById<RelativeLayout>(R.id.llayout1).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llayout2).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.llayout3).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llayoutTitle).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llayout5).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvCardCoach).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llayout7).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvCardLineUpPlayer).visibility = View.GONE
    }

    /**
     * Tabs are matched by reference against the current views. The chosen tab gets its selected
     * drawable (left for home, right for away) and white text, and the other tab gets its
     * unselected drawable and grey text. A view that matches neither changes nothing.
     */
    private fun setSelectedColor(r: RelativeLayout) {
        if (r == requireView().findViewById<RelativeLayout>(R.id.reHomeName)) {
            requireView().findViewById<RelativeLayout>(R.id.reHomeName)
                .setBackgroundResource(R.drawable.ic_race_live_selected_l)
            requireView().findViewById<TextView>(R.id.tvHomeName)
                .setTextColor(resources.getColor(R.color.color_white))
            requireView().findViewById<RelativeLayout>(R.id.reAwayName)
                .setBackgroundResource(R.drawable.ic_race_live_unselected_r)
            requireView().findViewById<TextView>(R.id.tvAwayName)
                .setTextColor(resources.getColor(R.color.color_c8cdd3))
        } else if(r == requireView().findViewById<RelativeLayout>(R.id.reAwayName)){
            requireView().findViewById<RelativeLayout>(R.id.reAwayName)
                .setBackgroundResource(R.drawable.ic_race_live_selected_r)
            requireView().findViewById<TextView>(R.id.tvAwayName)
                .setTextColor(resources.getColor(R.color.color_white))
            requireView().findViewById<RelativeLayout>(R.id.reHomeName)
                .setBackgroundResource(R.drawable.ic_race_live_unselected_l)
            requireView().findViewById<TextView>(R.id.tvHomeName)
                .setTextColor(resources.getColor(R.color.color_c8cdd3))
        }
    }

    /**
     * Clears both tabs first, so at most one is selected at a time.
     */
    private fun buttonSelected(tag: TEAMTAG) {
        clearButtonSelected()
        when (tag) {
            TEAMTAG.HOME -> {
                requireView().findViewById<RelativeLayout>(R.id.reHomeName).isSelected = true
            }
            TEAMTAG.AWAY -> {
                requireView().findViewById<RelativeLayout>(R.id.reAwayName).isSelected = true
            }
        }
    }

    fun clearButtonSelected() {
        requireView().findViewById<RelativeLayout>(R.id.reHomeName).isSelected = false
        requireView().findViewById<RelativeLayout>(R.id.reAwayName).isSelected = false
    }

    /**
     * The host must be BBRaceInfoActivity, or each cast throws ClassCastException. onAttach runs
     * before the view exists, so the lateinit fields are set before initial reads them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mGetStringHomeTeamID = (context as BBRaceInfoActivity).getBBStringHomeTeamID().toString()
        mGetStringAwayTeamID = (context as BBRaceInfoActivity).getBBStringAwayTeamID().toString()
        mGetStringHomeTeamName = (context as BBRaceInfoActivity).getBBStringHomeTeamName().toString()
        mGetStringAwayTeamName = (context as BBRaceInfoActivity).getBBStringAwayTeamName().toString()
        myGetStringGameID = (context as BBRaceInfoActivity).getBBStringGameID().toString()
    }

    private fun View.setViewH(p: Int) {
        // p must be below the list size. The lineup observer passes 0 to 4, so each team list
        // needs at least five entries, which it checks first.
        findViewById<TextView>(R.id.tvShirtNumber).text = mLiveDataBBLineUpHomeTeam[p].shirtNumber
        // A null or empty name shows blank text. For a name with the middle dot, only the part
        // after its last dot is shown. Example: for "A·B·C", lastIndexOf gives 3 and substring(4)
        // gives "C".
        if (mLiveDataBBLineUpHomeTeam[p].playerName == null || mLiveDataBBLineUpHomeTeam[p].playerName!!.isEmpty()) {
            findViewById<TextView>(R.id.tvPlayerName).text = ""
        } else if (mLiveDataBBLineUpHomeTeam[p].playerName!!.contains("·")) {
            val i1 = mLiveDataBBLineUpHomeTeam[p].playerName!!.lastIndexOf("·")
            findViewById<TextView>(R.id.tvPlayerName).text = mLiveDataBBLineUpHomeTeam[p].playerName!!
                .substring(i1 + 1)
        } else {
            findViewById<TextView>(R.id.tvPlayerName).text = mLiveDataBBLineUpHomeTeam[p].playerName
        }
        // A foul count of "0" hides the label. Any other value sets the text and shows the label.
        if (mLiveDataBBLineUpHomeTeam[p].foul == "0") {
            findViewById<TextView>(R.id.tvFoul).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvFoul).text = mLiveDataBBLineUpHomeTeam[p].foul
            findViewById<TextView>(R.id.tvFoul).visibility = View.VISIBLE
        }

        // With no logo URL, the image view keeps whatever it showed before. setViewA instead sets
        // a default drawable.
        if (!mLiveDataBBLineUpHomeTeam[p].logo.isNullOrEmpty()) {
            UrlImageViewHelper
                .setUrlDrawable(
                    findViewById<ShapeableImageView>(R.id.ivLogo),
                    mLiveDataBBLineUpHomeTeam[p].logo
                )
        }
    }

    /**
     * Fills an away slot like setViewH, with two differences: the foul text is always set and its
     * visibility is never changed, and a missing logo sets ic_lineup_default_bb as the background.
     */
    private fun View.setViewA(p: Int) {
        findViewById<TextView>(R.id.tvShirtNumber).text = mLiveDataBBLineUpAwayTeam[p].shirtNumber

        if (mLiveDataBBLineUpAwayTeam[p].playerName == null || mLiveDataBBLineUpAwayTeam[p].playerName!!.isEmpty()) {
            findViewById<TextView>(R.id.tvPlayerName).text = ""
        } else if (mLiveDataBBLineUpAwayTeam[p].playerName!!.contains("·")) {
            val i1 = mLiveDataBBLineUpAwayTeam[p].playerName!!.lastIndexOf("·")
            findViewById<TextView>(R.id.tvPlayerName).text = mLiveDataBBLineUpAwayTeam[p].playerName!!
                .substring(i1 + 1)
        } else {
            findViewById<TextView>(R.id.tvPlayerName).text = mLiveDataBBLineUpAwayTeam[p].playerName
        }
        findViewById<TextView>(R.id.tvFoul).text = mLiveDataBBLineUpAwayTeam[p].foul

        if (mLiveDataBBLineUpAwayTeam[p].logo.isNullOrEmpty()) {
            findViewById<ShapeableImageView>(R.id.ivLogo)
                .setBackgroundResource(R.drawable.ic_lineup_default_bb)
        } else {
            // A non-empty logo is loaded from its URL into the slot's image view.
            UrlImageViewHelper
                .setUrlDrawable(
                    findViewById<ShapeableImageView>(R.id.ivLogo),
                    mLiveDataBBLineUpAwayTeam[p].logo
                )
        }

    }
}
