/*
 * Shows one day's list of football or basketball games, with previous, next and calendar controls
 * that change the day, pull-to-refresh, and a looping Lottie placeholder while a list is empty.
 * Startup runs through initial: it reads the device id, dates, sport kind and game type from
 * mPreferences, picks the day to show in initView, then registers LiveData observers and button
 * handlers. Loading is handed to MainActivity: each day change or favourite toggle stores the game
 * date, calls cancelHandler, then selectAPI. Results come back through MainViewModel's LiveData,
 * whose observers rebuild the matching adapter. mTagDate, the two data lists and the saved scroll
 * position are shared by all these paths.
 */
package com.bralerio.antsports.view.home.race

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.DataItemFootball
import com.bralerio.antsports.tools.DateTimeManager
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import com.bralerio.antsports.view.home.race.basketball.BBRaceInfoActivity
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBAllRvAdapter
import com.bralerio.antsports.view.home.race.football.FBRaceInfoActivity
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBAllRvAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_race.*

import unnamed.DataItemBasketball
import unnamed.DateUtil

/**
 * Must be hosted by MainActivity, because every (activity as MainActivity) cast throws
 * ClassCastException otherwise. onAttach also requires the host context to implement
 * RaceFragmentCallback.
 */
class RaceFragment : BaseHomeViewModelFragment<RaceViewModel>() {

    override fun getTAG(): String = TAG

    private val TAG = "RaceFragment"
    /**
     * Refers to whichever list was last rebound or last scrolled. The scroll listener reassigns
     * it, so getPositionAndOffset and scrollToPosition act on that list.
     */
    lateinit var mRecyclerView: RecyclerView
    private lateinit var mainViewModel: MainViewModel
    lateinit var deviceid: String
    /**
     * Selected game date. Its separator depends on the path that set it: '/' after initView's date
     * branches or the calendar picker, '.' in the no-device-id football branch, and whatever
     * DateTimeManager.dateToStringB returns after prev or next.
     */
    var mTagDate:String? = null
    lateinit var mTagSportKindID: String
    lateinit var mTagGameType: String
    lateinit var attrs: AttributeSet
    var mToday:String? = null
    /**
     * In-memory copy of the TAG_FILTER preference. It chooses the selectAPI key that
     * pull-to-refresh sends and whether initView keeps the stored game date. reSetStatus clears
     * only this copy.
     */
    var TAG_FILTER = false
    /**
     * Read from preferences in initView. The calendar picker sets it to true in memory only.
     */
    var TAG_CHANGE_DATE = false
    private var mCallback: RaceFragmentCallback? = null
    private lateinit var subscribe: Disposable
    /**
     * Lottie view found under ic_race in initView. It stays null before that, so setAniRace then
     * only toggles ll_race.
     */
    var icRace: View? = null
    /**
     * True while setAniRace has the placeholder showing. onHiddenChanged reads it to replay the
     * animation.
     */
    var tag = false

    var dayNow = ""

    /**
     * Assigned only in initView's today branch, and only when the date there contains a separator.
     */
    var formatter: SimpleDateFormat? = null
    /**
     * Both filter strings return to "0" in reSetStatus.
     */
    var filterFBStr = "0"
    var filterBBStr = "0"

    companion object {
        /**
         * Creates the fragment without arguments. The starting day is read from preferences in
         * initial.
         */
        fun newInstance(): RaceFragment {
            val fragment = RaceFragment()

            return fragment
        }

        /**
         * @return A new instance of fragment RaceFragment.
         */
        @JvmStatic
        fun newInstance(date: String) = RaceFragment().apply {
            arguments = Bundle().apply {
                putString(Settings.TAG_S_GAME_DATE, date)
            }
        }
    }

    override fun stopLoad() {

    }

    override fun onResource(): Int {
        return R.layout.fragment_race
    }

    override fun initViewModel(): Class<RaceViewModel> {
        return RaceViewModel::class.java
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun lazyLoad() {

    }


    /**
     * Showing needs at least one of the two lists to be empty. For example, 20 football games with
     * an empty basketball list still show the placeholder. The animation loops with an infinite
     * repeat count. Hiding runs whatever the data, and tag tracks the current state.
     */
    fun setAniRace(isVisible: Boolean){
        if (isVisible) {
            if (mLiveDataFBAll.isEmpty() || mLiveDataBBAll.isEmpty()) {
                icRace?.show(isVisible)
                ll_race.show(isVisible)
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.playAnimation()
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.loop(true)
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.repeatCount = LottieDrawable.INFINITE
                tag = true
            }
        } else {
            icRace?.show(isVisible)
            ll_race.show(isVisible)
            tag = false
        }
    }

    //判斷currentFragment
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            //不隱藏
            if (tag) {
                if (tag) {
                    setAniRace(true)
                } else {
                    setAniRace(false)
                }
                // setAniRace(true) has just set tag back to true. Clearing it here means the
                // replay happens once per return, until setAniRace runs again.
                tag = false
                //跳轉至其他頁 -> 搜尋filter saved
                (activity as MainActivity).setTagB("MainActiity RaceFragment", Settings.TAG_FILTER, false)
                TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()
            }
        }
    }



    /**
     * Order matters. Preferences are read first because initView uses mToday, mTagDate and the
     * sport kind, and mainViewModel must be set before liveDataObserver, btnClick and initView's
     * direct football request use it.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        mainViewModel = (activity as MainActivity).viewModel
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()
        mToday = mPreferences.getString(Settings.TAG_S_TODAY_DATE).get()
        mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mTagGameType = mPreferences.getString(Settings.TAG_S_GAME_TYPE).get()

        layoutRace.show(true)
        TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()

        mainViewModel.getAniGameAlertVoModel(deviceid)

        initView()
        liveDataObserver()
        btnClick() //btnPrev,btnNext,btnCalendar
    }
    /**
     * Sets up the SmartRefresh layout's Material header and Classics footer. The ?.let skips all
     * of it when the layout is not present.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refresh_parent?.let { smart ->
            smart.setRefreshHeader(
                MaterialHeader(context).setColorSchemeColors(
                    resources.getColor(R.color.color_main_bar_bottom),
                    resources.getColor(R.color.color_main_bar_bottom),
                    resources.getColor(R.color.color_race_page_background)
                )
            )
            smart.setRefreshFooter(ClassicsFooter(context))
            smart.setOnRefreshListener {
                // Ends the refresh animation 300 ms later whether or not new data has arrived.
                it.finishRefresh(300)
                (activity as MainActivity).cancelHandler()
                // With a filter active, refresh sends the 'intentPageData' key to selectAPI,
                // otherwise 'swipeToRefresh'. Nothing is requested while mTagDate is null.
                if (TAG_FILTER) {
                    if (mTagDate != null) {
                        (activity as MainActivity).selectAPI("intentPageData", mTagDate!!)
                    }
                } else {
                    if (mTagDate != null) {
                        (activity as MainActivity).selectAPI("swipeToRefresh", mTagDate!!)
                    }
                }
            }
            // Load-more only closes its footer after 300 ms and counts the gesture in i.
            smart.setOnLoadMoreListener {
                it.finishLoadMore(300)
                i++
            }
        }
    }

    /**
     * Decides which day to show. If the filter or date-change flag is set, it keeps the stored
     * game date. Otherwise it uses the device's current date, saves it and requests that day.
     */
    private fun initView() {
        // Finds the placeholder view under ic_race and stores it in icRace.
        icRace = ic_race.findViewById<View>(R.id.viRace) as View
        dataUI()
        TAG_CHANGE_DATE = mPreferences.getBoolean(Settings.TAG_CHANGE_DATE).get()

        if (TAG_FILTER || TAG_CHANGE_DATE) {
            initToday("2")

            // Normalises to slashes, so yyyy-MM-dd or yyyy.MM.dd becomes yyyy/MM/dd, the only form
            // the parse below accepts. The !! throws if no game date is stored.
            if (mTagDate?.contains("-")!!) {
                mTagDate = mTagDate?.replace("-", "/")
            }
            if (mTagDate?.contains(".")!!) {
                mTagDate = mTagDate?.replace(".", "/")
            }
            // Throws ParseException if the text is not in yyyy/MM/dd form after the replacements.
            var date = SimpleDateFormat("yyyy/MM/dd").parse(this.mTagDate)
            tvDateOfWeek.text = DateUtil.getWeekOfDate(date)
            tvSetDate.text = mTagDate?.replace("/", ".")
        } else {
            // The value kept is the device's current date formatted as yyyy/MM/dd, which always
            // contains '/', so formatter gets set below.
            mTagDate = mToday
            mTagDate = SimpleDateFormat("yyyy/MM/dd").format(Date())

            if (mTagDate!!.contains("/") || mTagDate!!.contains("-") || mTagDate!!.contains("."))
                formatter = SimpleDateFormat("yyyy/MM/dd")
            val  date = formatter?.parse(this.mTagDate)

            tvSetDate.text = mTagDate?.replace("/", ".")
            // Fills year, month and day for the calendar dialog. The month is zero-based as
            // DatePickerDialog expects, so a month field of 03 becomes 2.
            val str = mTagDate?.split("/")
            year = str?.get(0)?.toInt() as Int
            month = str.get(1).toInt() - 1
            day = str.get(2).toInt()

            // After the labels are set, today's date is saved as both the today and the game date,
            // the date-change flag is cleared, the pending MainActivity handler is cancelled and
            // selectAPI loads the day.
            tvDateOfWeek.text = DateUtil.getWeekOfDate(date)
            (activity as MainActivity).setTagS("RaceFragment initToday1 ", Settings.TAG_S_TODAY_DATE, mTagDate!!)
            (activity as MainActivity).setTagS("RaceFragment initToday1 ", Settings.TAG_S_GAME_DATE, mTagDate!!)
            (activity as MainActivity).setTagB("RaceFragment initView ", Settings.TAG_CHANGE_DATE, false)
            (activity as MainActivity).cancelHandler()
            (activity as MainActivity).selectAPI("RaceFragment initToday1 ", mTagDate!!)
        }

        // swallow touches on this row
        layoutRace.findViewById<LinearLayout>(R.id.ll_race).setOnTouchListener { _, _ ->
            true
        }

        // Only with no device id, neither flag set and sport kind "1": it switches mTagDate to dot
        // form and requests the football list straight from the view model, with the remaining
        // arguments 0, "0" and "0".
        if (deviceid.isEmpty() && !TAG_FILTER && !TAG_CHANGE_DATE && mTagSportKindID == "1"){
            dayNow = SimpleDateFormat("yyyy.MM.dd").format(Date())
            mTagDate = dayNow
            mainViewModel.getRaceFBVoModelAll(mTagDate!!,0,"0","0")
        }
    }

    /**
     * Both accepted codes read the same stored game date. Any other code keeps the current
     * mTagDate. Both labels are then filled through DateTimeManager.
     */
    private fun initToday(dateS: String) {
        if (dateS == "1") {
            mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        } else if (dateS == "2") {
            mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        }

        tvSetDate.text = DateTimeManager.dateToStringA(mTagDate!!).replace("/", ".")
        tvDateOfWeek.text = DateTimeManager.getChineseWeekDay(mTagDate)
    }



    /**
     * Hides both cards, then shows llRaceViewCardFBAll for kind "1" or llRaceViewCardBBAll for
     * kind "2". Any other kind leaves both hidden. The kind is re-read from preferences on each
     * call.
     */
    private fun dataUI(){
        dataUIClose()
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        when (mTagSportKindID) {
            "1" -> {
                llRaceViewCardFBAll.show(true)
            }
            "2" -> {
                llRaceViewCardBBAll.show(true)
            }
        }
    }
    private fun dataUIClose() {
        llRaceViewCardBBAll?.show(false)
        llRaceViewCardFBAll?.show(false)
    }
    /**
     * Each observer stores the new list. A non-empty list hides the placeholder, shows the card
     * for the stored kind and rebuilds that adapter. An empty list hides both cards and shows the
     * placeholder. The observers are tied to the fragment's lifecycle.
     */
    private fun liveDataObserver(){
        mainViewModel.getFBModelLiveDataAll.observe(this, Observer {
            mLiveDataFBAll = it
            if (mLiveDataFBAll.isNotEmpty()){
                setAniRace(false)
                dataUI()
                adapterFBAll()
            } else {
                llRaceViewCardFBAll.show(false)
                llRaceViewCardBBAll.show(false)
                setAniRace(true)
            }
        })
        mainViewModel.getBBModelLiveDataAll.observe(this, Observer {
            mLiveDataBBAll = it
            if (mLiveDataBBAll.isNotEmpty()){
                setAniRace(false)
                dataUI()
                adapterBBAll()
            } else {
                llRaceViewCardFBAll.show(false)
                llRaceViewCardBBAll.show(false)
                setAniRace(true)
            }
        })
    }
    //mLiveDataFBAll,mLiveDataBBAll
    var mLiveDataFBAll: List<DataItemFootball> = mutableListOf()
    /**
     * Both lists start empty, so setAniRace can show the placeholder before any data arrives.
     */
    var mLiveDataBBAll: List<DataItemBasketball> = mutableListOf()
    /**
     * Builds an FBAllRvAdapter over the list and subscribes to its clickEvent, keeping the
     * Disposable in subscribe. The handler only logs. Without a context nothing is subscribed.
     */
    private fun setupItemClickFBAll(mData: List<DataItemFootball>) {
        val adapter = context?.let { FBAllRvAdapter(it, mData) }
        if (adapter != null) {
            subscribe = adapter.clickEvent.subscribe {
                Logger.d("info 111111 RaceFragment FBsubscribe click ")
            }
        }
    }
    private fun setupItemClickBBAll(mData: List<DataItemBasketball>) {
        val adapter = context?.let { BBAllRvAdapter(it, mData) }
        if (adapter != null) {
            subscribe = adapter.clickEvent.subscribe {
                Logger.d("info 111111 RaceFragment BBsubscribe click ")
            }
        }
    }

    /**
     * Rebinds the football list. It attaches the scroll listener, sets a fresh vertical layout
     * manager, builds a new adapter with the click handler, restores the saved scroll position
     * unless the marker is set, then attaches the adapter.
     */
    fun adapterFBAll() {
        setupItemClickFBAll(mLiveDataFBAll)
        mRecyclerView = rvCardFBAll
        adapterAndOffset()
        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(mRecyclerView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        val adapter = FBAllRvAdapter(mRecyclerView.context, mLiveDataFBAll)
        // open the game page or toggle the favourite
        adapter.setOnItemClickListener(object : FBAllRvAdapter.IOnItemClickListener<DataItemFootball, Boolean, String>{
            // tag true opens FBRaceInfoActivity with the game id and live URL. tag false toggles
            // the favourite: "0" adds it, any other value removes it, and either way the day is
            // reloaded.
            override fun onItemClick(data: DataItemFootball, tag: Boolean, favorite: String) {
                rvCardFBAll.requestFocus()

                adapter.context?.run {
                    if (tag) {
                        activity?.let {
                            val intent = Intent(context, FBRaceInfoActivity::class.java)
                            intent.putExtra(Settings.GAMEID, data!!.gameID)
                            intent.putExtra(Settings.LIVEURL, data.liveURL)
                            it.startActivity(intent)
                            it.overridePendingTransition(
                                R.anim.anim_start_enter,R.anim.anim_start_out)
                        }

                    } else {
                        if (favorite == "0") {
                            addFavorite(data!!.gameID)

                        } else {
                            delFavorite(data!!.gameID)
                        }

                    }
                }

            }

        })
        // A lastOffset of 99 is the marker reSetStatus sets on a day change. It skips the restore,
        // so the new layout manager starts at the top. Scrolling before the adapter is set works
        // because LinearLayoutManager keeps the pending position until the next layout.
        if (lastOffset != 99) scrollToPosition()

        mRecyclerView.adapter = adapter
        rvCardFBAll.adapter?.notifyDataSetChanged()
    }
    /**
     * Same steps as adapterFBAll, applied to the basketball list and its card.
     */
    fun adapterBBAll() {
        setupItemClickBBAll(mLiveDataBBAll)
        mRecyclerView = rvCardBBAll
        adapterAndOffset()

        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(mRecyclerView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        val adapter = BBAllRvAdapter(mRecyclerView.context, mLiveDataBBAll)
        // open the game page or toggle the favourite
        adapter.setOnItemClickListener(object : BBAllRvAdapter.IOnItemClickListener<DataItemBasketball, Boolean, String>{
            // tag true opens BBRaceInfoActivity with the game id and live URL. tag false adds the
            // favourite when favorite is "0" and removes it otherwise.
            override fun onItemClick(data: DataItemBasketball, tag: Boolean, favorite: String) {
                rvCardBBAll.requestFocus()

                adapter.context?.run {
                    if (tag) {
                        activity?.let {
                            val intent = Intent(context, BBRaceInfoActivity::class.java)
                            intent.putExtra(Settings.GAMEID, data!!.gameID)
                            intent.putExtra(Settings.LIVEURL, data.liveURL)
                            it.startActivity(intent)
                            it.overridePendingTransition(
                                R.anim.anim_start_enter,R.anim.anim_start_out)
                        }

                    } else {
                        if (favorite == "0") {
                            addFavorite(data!!.gameID)

                        } else {
                            delFavorite(data!!.gameID)
                        }

                    }
                }

            }

        })
        if (lastOffset != 99) scrollToPosition()

        mRecyclerView.adapter = adapter
        rvCardBBAll.adapter?.notifyDataSetChanged()
    }

    /**
     * Prev and next mark a date change, reset the filter and the scroll restore, re-show the card,
     * step the label by one day, store the new date, cancel the pending handler and reload.
     */
    private fun btnClick() {
        btnPrev.clicks().subscribe {
            (activity as MainActivity).setTagB("RaceFragment initView ", Settings.TAG_CHANGE_DATE, true)
            reSetStatus()
            dataUI()
            // convertTime parses this label with the pattern yyyy.MM.dd and throws
            // DateTimeParseException for any other form.
            val tvPrevDate = tvSetDate.text.toString()
            // Stepping -1 from the first day of a month lands on the last day of the previous
            // month, because LocalDate carries months and years over.
            mTagDate = DateTimeManager.dateToStringB(convertTime(tvPrevDate, -1))

            (activity as MainActivity).setTagS("RaceFragment btnPrev.clicks() ", Settings.TAG_S_GAME_DATE, mTagDate!!)
            (activity as MainActivity).cancelHandler()
            (activity as MainActivity).selectAPI("raceFragment", mTagDate!!)

        }
        btnNext.clicks().subscribe {
            (activity as MainActivity).setTagB("RaceFragment initView ", Settings.TAG_CHANGE_DATE, true)
            reSetStatus()
            dataUI()
            val tvNextDate = tvSetDate.text.toString()
            mTagDate = DateTimeManager.dateToStringB(convertTime(tvNextDate, 1))

            (activity as MainActivity).setTagS("RaceFragment btnNext.clicks() ", Settings.TAG_S_GAME_DATE, mTagDate!!)
            (activity as MainActivity).cancelHandler()
            (activity as MainActivity).selectAPI("raceFragment", mTagDate!!)

        }
        btnCalendar.clicks().subscribe {
            showDate()
        }
    }

    // shifts the shown date by the given days and updates both date labels
    private fun convertTime(date: String, days: Long): String {
        val formatter = DateTimeFormatter.ofPattern("yyyy.MM.dd")
        val tomorrow = LocalDate.parse(date, formatter).plus(days, ChronoUnit.DAYS)
        val formattedTomorrow = tomorrow.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
        tvSetDate.text = formattedTomorrow
        // DateUtil.dateToWeek is given the same day as an ISO yyyy-MM-dd string for the week
        // label.
        val weekDate = tomorrow.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        tvDateOfWeek.text = DateUtil.dateToWeek(weekDate).toString()
        return formattedTomorrow
    }

    /**
     * Opens a DatePickerDialog on the stored game date. Its '/' or '.' separators become '-'
     * before it is split into fields. If the date has no separator, dateReplace keeps its previous
     * value, which is empty on the first call.
     */
    private fun showDate() {
        val c = Calendar.getInstance()

        mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        if (mTagDate!!.contains("/") || mTagDate!!.contains("-") || mTagDate!!.contains("."))
            dateReplace = mTagDate!!.replace("/","-").replace(".","-")

        val str = dateReplace.split("-")
        year = str[0].toInt()
        month = str[1].toInt() - 1
        day = str[2].toInt()

        context?.let {
            DatePickerDialog(it, { _, cyear, cmonth, cday ->
                var getMonth = (cmonth + 1).toString()
                var getDay = (cday).toString()
                if(getMonth.toInt() <= 9) getMonth = "0$getMonth"
                if(getDay.toInt() <= 9) getDay = "0$getDay"

                tvSetDate.text = DateTimeManager.ymdToString(cyear.toString(),getMonth,getDay,".")

                val textCalendarDate = DateUtil.setDateFormat(cyear, cmonth + 1, cday)
                val formatter = SimpleDateFormat("yyyy.MM.dd")
                val date = formatter.parse(textCalendarDate)
                tvDateOfWeek.text = DateUtil.getWeekOfDate(date)

                // Stored with slashes. mTagDate is then reloaded from the TAG_S_GAME_DATE
                // preference, and that value is what selectAPI receives.
                mTagDate = "$cyear/$getMonth/$getDay"
                TAG_CHANGE_DATE = true
                (activity as MainActivity).setTagS("RaceFragment showDate ", Settings.TAG_S_GAME_DATE, mTagDate!!)
                mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
                (activity as MainActivity).cancelHandler()
                (activity as MainActivity).selectAPI("raceFragment", mTagDate!!)
            }, year, month, day
            ).show()
        }
    }

    var year = 0 // global year, month and day in order to start day picker at current date
    var month = 0
    var day = 0
    val c: Calendar = Calendar.getInstance()
    /**
     * Dash-separated copy of the game date built in showDate. It keeps its value between calls.
     */
    var dateReplace = ""


    /**
     * Adapter position and pixel top of the first visible row. They are recorded on each
     * scroll-state change and restored when a list is rebound.
     */
    private var lastPosition = 0
    private var lastOffset = 0

    /**
     * Runs before a prev or next day change. It requests attention data for the current kind and
     * device, sets the skip-restore marker and clears the filter flag and both filter strings.
     */
    private fun reSetStatus() {
        mainViewModel.getUserAttention(mTagSportKindID.toString(), deviceid)
        lastOffset = 99
        TAG_FILTER = false
        filterBBStr = "0"
        filterFBStr = "0"
    }

    /**
     * One listener is shared by both lists. On each state change it makes the scrolled list
     * current and saves that list's position.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mRecyclerView = recyclerView
            if (recyclerView.layoutManager != null) {
                getPositionAndOffset()
            }
        }
    }

    /**
     * Removing before adding leaves a single registration per list, however many times a list is
     * rebound.
     */
    private fun adapterAndOffset() {
        mRecyclerView.removeOnScrollListener(scrollListener)
        mRecyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Reads the topmost laid-out child. Its top is negative when the row is partly scrolled off.
     * With no children, both saved values stay unchanged.
     */
    private fun getPositionAndOffset() {
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        val view = layoutManager.getChildAt(0)
        val topView = view?.top
        if (topView != null) lastOffset = topView
        if (view != null) lastPosition = layoutManager.getPosition(view)
    }

    private fun scrollToPosition() {
        if (mRecyclerView.layoutManager != null) {
            if (lastPosition >= 0) {
                val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(lastPosition, lastOffset)
            }
        }
    }

    /**
     * Re-reads the sport kind so the add request uses the current kind, then reloads the shown
     * day. The !! throws if no date is set.
     */
    fun addFavorite(gID: String) {
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mainViewModel.getAttentionAddModel(deviceid, mTagSportKindID.toString(), gID)

        (activity as MainActivity).cancelHandler()
        (activity as MainActivity).selectAPI("raceFragment", mTagDate!!)
    }

    /**
     * Mirror of addFavorite that sends the delete request before reloading the day.
     */
    fun delFavorite(gID: String) {
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mainViewModel.getAttentionDelModel(deviceid, mTagSportKindID.toString(), gID)

        (activity as MainActivity).cancelHandler()
        (activity as MainActivity).selectAPI("raceFragment", mTagDate!!)
    }

    /**
     * Counter incremented by each load-more gesture.
     */
    var i = 1

    /**
     * Throws ClassCastException unless the host context implements RaceFragmentCallback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCallback = context as RaceFragmentCallback
    }

    interface RaceFragmentCallback {
        fun callActRace(data1: String)

    }

    /**
     * onStart hides both cards. This re-shows the one that matches the sport kind stored now.
     */
    override fun onResume() {
        super.onResume()
        dataUIClose()
        dataUI()
    }
    override fun onPause() {
        super.onPause()
    }
    /**
     * Writes false for TAG_FILTER straight to BaseApplication.rxPreferences, so the next instance
     * starts without the filter, then copies that value back into the field.
     */
    override fun onDestroy() {
        super.onDestroy()
        dataUIClose()
        BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).set(false)
        TAG_FILTER = BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).get()
    }
    override fun onStart() {
        super.onStart()
        dataUIClose()
    }
}
