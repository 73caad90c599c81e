/*
 * Shows the finished football or basketball results for one chosen date inside MainActivity.
 * initial reads the device id, sport kind, game type and dates from preferences, then sets up the
 * date header, subscribes to MainViewModel's in-results LiveData and wires the date buttons. Every
 * date change, refresh or favourite toggle goes through MainActivity: the date is stored with
 * setTagS, cancelHandler is called, then selectAPI runs. The LiveData result that comes back is
 * filtered to rows whose round name equals 完场 and bound to a new RecyclerView adapter. A shared
 * scroll listener records the scroll position so a rebuilt list can return to it, unless a date
 * switch has reset that position.
 */
package com.bralerio.antsports.view.home.inresults

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.MySmartRefreshLayout
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.DataItemFootball
import com.bralerio.antsports.tools.DateTimeManager
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import com.bralerio.antsports.view.home.race.basketball.BBRaceInfoActivity
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBInResultsRvAdapter
import com.bralerio.antsports.view.home.race.football.FBRaceInfoActivity
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBInResultsRvAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date

import unnamed.DataItemBasketball
import unnamed.DateUtil

// 完場
class InResultsFragment : BaseHomeViewModelFragment<InResultsViewModel>() {
    override fun getTAG(): String {
        return TAG
    }

    override fun initViewModel(): Class<InResultsViewModel> {
        return InResultsViewModel::class.java
    }

    override fun onResource(): Int {
        return R.layout.fragment_inresults
    }

    private val TAG: String = "InResultsFragment"

    /**
     * Race-animation container looked up in initView. It stays null until then, so setAniRace only
     * uses safe calls on it.
     */
    var icRace: View? = null
    var mToday: String? = null
    /**
     * Current game date. Depending on its source it may use '/', '-' or '.' as separators, so
     * initView and showDate normalise it before splitting or parsing.
     */
    var mTagDate: String? = null
    private var mCallback: InResultsFragmentCallback? = null
    /**
     * '1' selects the football card and '2' the basketball card in dataUI. It is re-read from
     * preferences before each use so it follows the latest sport selection.
     */
    lateinit var mTagSportKindID: String
    lateinit var deviceid: String

    var mLiveDataFBInResults: MutableList<DataItemFootball> = ArrayList()
    var mLiveDataBBInResults: MutableList<DataItemBasketball> = ArrayList()
    /**
     * Page counter raised by the load-more listener; nothing else in this class reads it.
     */
    var i: Int = 1 //for rv load more
    /**
     * Filter strings that reSetStatus returns to "0" on every prev/next date switch.
     */
    var filterFBStr: String = "0"
    var filterBBStr: String = "0"
    /**
     * Index of the first visible row, recorded by offsetScrollListener and replayed by
     * scrollToPosition.
     */
    private var lastPosition: Int = 0
    /**
     * Top pixel offset of that first row. The value 99 is set by reSetStatus and tells both
     * adapter builders to skip restoring the old position.
     */
    private var lastOffset: Int = 0
    lateinit var mTagGameType: String
    val c: Calendar = Calendar.getInstance()
    var formatter: SimpleDateFormat? = null
    lateinit var mRecyclerView: RecyclerView
    private var subscribe: Disposable? = null
    private lateinit var mainViewModel: MainViewModel

    /**
     * Date parts for the DatePickerDialog. month is kept zero-based, as the dialog expects.
     */
    var year: Int = 0 // 年
    var month: Int = 0 // 月
    var day: Int = 0 // 日
    lateinit var attrs: AttributeSet
    /**
     * True while the empty-result animation is shown. onHiddenChanged reads it to show the
     * animation again when the fragment becomes visible.
     */
    var tag: Boolean = false

    /**
     * Local copies of preference flags. TAG_FILTER decides which key the pull-to-refresh sends,
     * and initView uses both flags to decide whether today is forced as the date.
     */
    var TAG_CHANGE_DATE: Boolean = false
    var TAG_FILTER: Boolean = false

    companion object {
        /**
         * Creates the fragment with no date argument, so initial falls back to the game date
         * stored in preferences.
         */
        fun newInstance(): InResultsFragment {
            return InResultsFragment()
        }

        //這樣就可以讓activity呼叫這個Fragment時將date傳給他
        @JvmStatic
        fun newInstance(date: String): InResultsFragment {
            // The date is stored in the arguments bundle so it survives fragment recreation.
            // initial reads it back under the same key.
            val f: InResultsFragment = InResultsFragment()
            val bundle = Bundle()
            bundle.putString(Settings.TAG_S_GAME_DATE, date)
            f.arguments = bundle
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement InResultsFragmentCallback. Any other host makes this
        // cast throw ClassCastException.
        mCallback = context as InResultsFragmentCallback
    }

    override fun initial(savedInstanceState: Bundle?, view: View) {
        // Requires MainActivity as the host. Its shared MainViewModel supplies the in-results
        // LiveData and the attention add/delete calls.
        mainViewModel = (activity as MainActivity).viewModel
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mTagGameType = mPreferences.getString(Settings.TAG_S_GAME_TYPE).get()
        mToday = mPreferences.getString(Settings.TAG_S_TODAY_DATE).get()
        // A date passed in the arguments takes priority over the stored preference. When one is
        // present it is also written back through setTagS, so the preference matches what this
        // fragment shows.
        mTagDate = arguments?.getString(Settings.TAG_S_GAME_DATE)
            ?.also { (activity as MainActivity).setTagS("InResultsFragment initial ", Settings.TAG_S_GAME_DATE, it) }
            ?: mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        // Read from the application-level rxPreferences rather than mPreferences. onDestroy and
        // onHiddenChanged reset this flag to false.
        TAG_FILTER = BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).get()
        // The order matters: initView settles mTagDate and the header before the observers can
        // bind any data, and btnClick needs the view already set up.
        initView()
        liveDataObserver()
        btnClick()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The refresh header, the footer and both listeners are installed only when the layout
        // contains refresh_parent.
        if (view?.findViewById<MySmartRefreshLayout>(R.id.refresh_parent) != null) {
            //轉圈動畫
            view?.findViewById<MySmartRefreshLayout>(R.id.refresh_parent)
                ?.setRefreshHeader(
                    MaterialHeader(context).setColorSchemeColors(
                        resources.getColor(R.color.color_main_bar_bottom),
                        resources.getColor(R.color.color_main_bar_bottom),
                        resources.getColor(R.color.color_race_page_background)
                    )
                )
            //下方載入動畫
            view?.findViewById<MySmartRefreshLayout>(R.id.refresh_parent)
                ?.setRefreshFooter(ClassicsFooter(context))
            // finishRefresh(300) closes the spinner after 300 ms whether or not the request has
            // finished. The new data arrives later through the LiveData observers.
            view?.findViewById<MySmartRefreshLayout>(R.id.refresh_parent)
                ?.setOnRefreshListener(OnRefreshListener { refreshlayout: RefreshLayout ->
                    refreshlayout.finishRefresh(300)
                    (activity as MainActivity).cancelHandler()
                    // After a filter has been applied, the refresh is sent with the
                    // 'intentPageData' key; otherwise it uses 'swipeToRefresh'. Nothing is sent
                    // while mTagDate is null.
                    if (TAG_FILTER) {
                        mTagDate?.let { (activity as MainActivity).selectAPI("intentPageData", it) }
                    } else {
                        mTagDate?.let { (activity as MainActivity).selectAPI("swipeToRefresh", it) }
                    }
                })
            //載入更多
            view?.findViewById<MySmartRefreshLayout>(R.id.refresh_parent)
                ?.setOnLoadMoreListener(OnLoadMoreListener { refreshlayout: RefreshLayout ->
                    refreshlayout.finishLoadMore(300)
                    // Load-more only closes the footer and counts the page in i. No request is
                    // made here.
                    i++
                })
        }
    }

    private fun dataUI() {
        // Both cards are hidden first, so at most one is ever visible. A sport id other than '1'
        // or '2' leaves both hidden.
        dataUIClose()
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        if (mTagSportKindID == "1") {
            requireView().findViewById<LinearLayout>(R.id.llRaceViewCardFBInResults).show(true)
        } else if (mTagSportKindID == "2") {
            requireView().findViewById<LinearLayout>(R.id.llRaceViewCardBBInResults).show(true)
        }
    }

    private fun dataUIClose() {
        view?.findViewById<LinearLayout?>(R.id.llRaceViewCardBBInResults)?.show(false)
        view?.findViewById<LinearLayout?>(R.id.llRaceViewCardFBInResults)?.show(false)
    }

    private fun initView() {
        // The race view sits inside the ic_race_inearly include, so it is found in two lookup
        // steps.
        icRace = requireView().findViewById<View>(R.id.ic_race_inearly).findViewById<View>(R.id.ic_race) as View
        TAG_CHANGE_DATE = mPreferences.getBoolean(Settings.TAG_CHANGE_DATE).get()
        // Today is forced only when no filter is active, no date change is pending and no date
        // argument was passed. In every other case the stored game date is shown.
        if (!TAG_FILTER && !TAG_CHANGE_DATE && arguments?.getString(Settings.TAG_S_GAME_DATE) == null) {
            mTagDate = mToday
            // Overwrites the value just copied from mToday with the device's current date in
            // yyyy/MM/dd form.
            mTagDate = SimpleDateFormat("yyyy/MM/dd").format(Date())
            // formatter is assigned only when a separator is present. Otherwise formatter stays as
            // it was and the parse below may produce null.
            if (mTagDate!!.contains("/") || mTagDate!!.contains("-") || mTagDate!!.contains(
                    "."
                )
            ) {
                formatter = SimpleDateFormat("yyyy/MM/dd")
            }
            var date: Date? = formatter?.parse(mTagDate)
            // The header shows the date with '.' in place of '/'.
            requireView().findViewById<TextView>(R.id.tvSetDate).text = mTagDate!!.replace("/", ".")
            // Splitting on '/' gives year, month and day. The month is stored zero-based for the
            // picker, so a month part of 12 becomes 11.
            val datePart = mTagDate!!.split("/").toTypedArray()
            year = datePart[0].toInt()
            month = datePart[1].toInt() - 1
            day = datePart[2].toInt()
            requireView().findViewById<TextView>(R.id.tvDateOfWeek).text = DateUtil.getWeekOfDate(date)
            (activity as MainActivity).setTagS(
                "RaceFragment initToday1 ",
                Settings.TAG_S_TODAY_DATE,
                mTagDate!!
            )
            (activity as MainActivity).setTagS(
                "RaceFragment initToday1 ",
                Settings.TAG_S_GAME_DATE,
                mTagDate!!
            )
            (activity as MainActivity).setTagB(
                "RaceFragment initView ",
                Settings.TAG_CHANGE_DATE,
                false
            )
            (activity as MainActivity).cancelHandler()
            (activity as MainActivity).selectAPI("RaceFragment initToday1 ", mTagDate!!)
        } else {
            // Both tag values of initToday load the stored game date and fill the header from it.
            initToday("2")
            // Turns '-' and '.' separators into '/' so the yyyy/MM/dd parse below accepts a date
            // from any source.
            if (mTagDate!!.contains("-")) {
                mTagDate = mTagDate!!.replace("-", "/")
            }
            if (mTagDate!!.contains(".")) {
                mTagDate = mTagDate!!.replace(".", "/")
            }
            var date: Date? = SimpleDateFormat("yyyy/MM/dd").parse(mTagDate)
            requireView().findViewById<TextView>(R.id.tvDateOfWeek).text = DateUtil.getWeekOfDate(date)
            requireView().findViewById<TextView>(R.id.tvSetDate).text = mTagDate!!.replace("/", ".")
        }
        // 攔截觸控事件
        (requireView().findViewById<LinearLayout>(R.id.layoutInResults).findViewById<View>(R.id.llRace) as LinearLayout)
            .setOnTouchListener { _, _ -> true }
    }

    private fun liveDataObserver() {
        // Uses the fragment itself as lifecycle owner, so this observer stays active until the
        // fragment is destroyed.
        mainViewModel.getFBModelLiveDataInResults.observe(this, { dataItem: List<DataItemFootball> ->
            mLiveDataFBInResults.clear()
            // The list is cleared before the filtered rows are added, so each emission replaces
            // the previous data instead of appending to it.
            mLiveDataFBInResults.addAll(dataItem.filter { i -> i.roundName == "完场" })
            // No finished rows: both cards are hidden and the empty animation is shown. Otherwise
            // the animation is hidden, the card for the current sport is shown and the adapter is
            // rebuilt.
            if (dataItem.filter { i -> i.roundName == "完场" }.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llRaceViewCardFBInResults).show(false)
                requireView().findViewById<LinearLayout>(R.id.llRaceViewCardBBInResults).show(false)
                setAniRace(true)
            } else {
                setAniRace(false)
                dataUI()
                adapterFBInResults()
            }
        })
        mainViewModel.getBBModelLiveDataInResults.observe(this, { dataItem: List<DataItemBasketball> ->
            mLiveDataBBInResults.clear()
            // Basketball rows use the field roundname, with a lowercase n, for the same 完场
            // comparison.
            mLiveDataBBInResults.addAll(dataItem.filter { i -> i.roundname == "完场" })
            if (dataItem.filter { i -> i.roundname == "完场" }.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llRaceViewCardFBInResults).show(false)
                requireView().findViewById<LinearLayout>(R.id.llRaceViewCardBBInResults).show(false)
                setAniRace(true)
            } else {
                setAniRace(false)
                dataUI()
                adapterBBInResults()
            }
        })
    }

    private fun setupItemClickFBInResults(mLive: List<DataItemFootball>) {
        // Builds an adapter over mLive and subscribes to its clickEvent, which only logs. The
        // Disposable goes into subscribe and replaces any earlier reference.
        val mAdapter = context?.let { FBInResultsRvAdapter(it, mLive) }
        if (mAdapter != null) {
            subscribe = mAdapter.clickEvent.subscribe(Consumer { s: String? ->  //點選 item
                Logger.d("info 6666666 InResultsFragment FBsubscribe click ")
            })
        }
    }

    private fun setupItemClickBBInResults(mLive: List<DataItemBasketball>) {
        // Basketball version of the same click-event subscription.
        val mAdapter = context?.let { BBInResultsRvAdapter(it, mLive) }
        if (mAdapter != null) {
            subscribe = mAdapter.clickEvent.subscribe(Consumer { s: String? ->  //點選 item
                Logger.d("info 6666666 InResultsFragment BBsubscribe click ")
            })
        }
    }

    fun adapterFBInResults() {
        setupItemClickFBInResults(mLiveDataFBInResults)
        // Requires the fragment's view to exist. Without a view, the !! throws
        // NullPointerException.
        mRecyclerView = view?.findViewById<RecyclerView?>(R.id.rvCardFBInResults)!!
        // Moves the shared scroll listener onto this RecyclerView. Removing it first keeps it from
        // being registered twice.
        adapterAndOffset()
        val recyclerView = mRecyclerView
        //listLayout
        val layoutManager = LinearLayoutManager(mRecyclerView.context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        mRecyclerView.setLayoutManager(layoutManager)
        //自定义adapter
        val adapter = FBInResultsRvAdapter(mRecyclerView.getContext(), mLiveDataFBInResults)
        // When isInfo is true, FBRaceInfoActivity opens with the game id. Otherwise an addFav
        // value of "0" adds the game to favourites and any other value removes it.
        adapter.setOnItemClickListener(object : FBInResultsRvAdapter.IOnItemClickListener<DataItemFootball, Boolean, String> {
            public override fun onItemClick(t: DataItemFootball, isInfo: Boolean, addFav: String) {
                recyclerView.requestFocus()
                val context: Context = adapter.context
                if (isInfo) {
                    val activity = activity
                    if (activity != null) {
                        val mIntent = Intent(getContext(), FBRaceInfoActivity::class.java)
                        mIntent.putExtra(Settings.GAMEID, t.gameID)
                        activity.startActivity(mIntent)
                        activity.overridePendingTransition(
                            R.anim.anim_start_enter,
                            R.anim.anim_start_out
                        )
                    }
                } else {
                    if (addFav == "0") {
                        addFavorite(t.gameID)
                    } else {
                        delFavorite(t.gameID)
                    }
                }
            }

        })


        //刷新RecycleView滚动的位置
        if (lastOffset != 99) {
            // Restores the last recorded row and offset. This is skipped while lastOffset is 99,
            // so a new day's list starts fresh instead of jumping to the old day's position.
            scrollToPosition()
        }
        // The adapter is attached after the scroll request, so the layout manager applies the
        // pending position when it first lays out the new data.
        mRecyclerView.setAdapter(adapter)
        (view?.findViewById<RecyclerView?>(R.id.rvCardFBInResults)?.adapter)?.notifyDataSetChanged()
    }

    /**
     * Same steps as adapterFBInResults, but for the basketball list; info clicks open
     * BBRaceInfoActivity.
     */
    fun adapterBBInResults() {
        setupItemClickBBInResults(mLiveDataBBInResults)
        mRecyclerView = view?.findViewById<RecyclerView?>(R.id.rvCardBBInResults)!!
        adapterAndOffset()
        val recyclerView = mRecyclerView
        //listLayout
        val layoutManager = LinearLayoutManager(mRecyclerView.context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        mRecyclerView.setLayoutManager(layoutManager)
        //自定义adapter
        val adapter = BBInResultsRvAdapter(mRecyclerView.getContext(), mLiveDataBBInResults)
        adapter.setOnItemClickListener(object : BBInResultsRvAdapter.IOnItemClickListener<DataItemBasketball, Boolean, String> {
            public override fun onItemClick(
                t: DataItemBasketball,
                isInfo: Boolean,
                addFav: String
            ) {
                recyclerView.requestFocus()
                val context: Context = adapter.context
                if (isInfo) {
                    val activity = activity
                    if (activity != null) {
                        val mIntent = Intent(getContext(), BBRaceInfoActivity::class.java)
                        mIntent.putExtra(
                            Settings.GAMEID,
                            t.gameID
                        )
                        activity.startActivity(mIntent)
                        activity.overridePendingTransition(
                            R.anim.anim_start_enter,
                            R.anim.anim_start_out
                        )
                    }
                } else {
                    if (addFav == "0") {
                        addFavorite(t.gameID)
                    } else {
                        delFavorite(t.gameID)
                    }
                }
            }

        })


        //刷新RecycleView滚动的位置
        if (lastOffset != 99) {
            scrollToPosition()
        }
        mRecyclerView.setAdapter(adapter)
        (view?.findViewById<RecyclerView?>(R.id.rvCardBBInResults)?.adapter)?.notifyDataSetChanged()
    }

    /**
     * Runs before each prev/next date switch. It refreshes the attention list for the current
     * sport and device, marks the scroll position as reset with 99, and clears the filter flag and
     * both filter strings.
     */
    private fun reSetStatus() { //左右切換時，參數重設
        mainViewModel.getUserAttention(mTagSportKindID.toString(), deviceid)
        lastOffset = 99
        TAG_FILTER = false
        filterBBStr = "0"
        filterFBStr = "0"
    }

    private fun btnClick() {
        // Previous day: sets the change-date flag, resets status, then steps the date shown in the
        // header back one day through convertTime, which also rewrites the header.
        requireView().findViewById<ImageButton>(R.id.btnPrev).clicks()
            .subscribe(Consumer { integer: Any? ->
                (activity as MainActivity).setTagB(
                    "InResultsFragment initView ",
                    Settings.TAG_CHANGE_DATE,
                    true
                )
                // reSetStatus has to run before the new request so the rebuilt list does not
                // restore the old scroll position.
                reSetStatus()
                // convertTime returns a yyyy.MM.dd string, which is passed through
                // DateTimeManager.dateToStringB before it is stored and requested.
                mTagDate =
                    DateTimeManager.dateToStringB(
                        convertTime(
                            requireView().findViewById<TextView>(R.id.tvSetDate).text.toString(),
                            -1
                        )
                    )
                (activity as MainActivity).setTagS(
                    "InResultsFragment btnPrev.clicks() ",
                    Settings.TAG_S_GAME_DATE,
                    mTagDate!!
                )
                (activity as MainActivity).cancelHandler()
                (activity as MainActivity).selectAPI("InResultsFragment", mTagDate!!)
            })
        // Next day: the same steps as btnPrev with a step of +1 day.
        requireView().findViewById<ImageButton>(R.id.btnNext).clicks()
            .subscribe(Consumer { integer: Any? ->
                (activity as MainActivity).setTagB(
                    "InResultsFragment initView ",
                    Settings.TAG_CHANGE_DATE,
                    true
                )
                reSetStatus()
                mTagDate =
                    DateTimeManager.dateToStringB(
                        convertTime(requireView().findViewById<TextView>(R.id.tvSetDate).text.toString(), 1)
                    )
                (activity as MainActivity).setTagS(
                    "InResultsFragment btnNext.clicks() ",
                    Settings.TAG_S_GAME_DATE,
                    mTagDate!!
                )
                (activity as MainActivity).cancelHandler()
                (activity as MainActivity).selectAPI("InResultsFragment", mTagDate!!)
            })
        // The calendar button opens the date picker.
        requireView().findViewById<ConstraintLayout>(R.id.btnCalendar).clicks()
            .subscribe(Consumer { integer: Any? -> showDate() })
    }

    //日期选择对话框
    private fun showDate() {
        //当前时间
        val c = Calendar.getInstance()
        // Starts from the stored game date, not from mTagDate. Any of the three separators becomes
        // '-' so the split below always gives year, month and day.
        mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        if (mTagDate!!.contains("/")) {
            dateReplace = mTagDate!!.replace("/", "-").replace(".", "-")
        } else if (mTagDate!!.contains("-")) {
            dateReplace = mTagDate!!.replace("/", "-").replace(".", "-")
        } else if (mTagDate!!.contains(".")) {
            dateReplace = mTagDate!!.replace("/", "-").replace(".", "-")
        }
        val dateTemp = dateReplace.split("-").toTypedArray()
        year = dateTemp[0].toInt()
        // Zero-based month for DatePickerDialog, so a stored month part of 01 becomes 0.
        month = dateTemp[1].toInt() - 1
        day = dateTemp[2].toInt()
        //显示Dialog
        context?.let {
            // The dialog opens on the parsed date. The listener parameters shadow the year, month
            // and day fields, so picking a date leaves those fields unchanged.
            DatePickerDialog(
                it,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker?,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        // monthOfYear is zero-based and is shifted by one. For example, index 0
                        // becomes 1, and the padding below turns it into "01".
                        var month: Int = monthOfYear + 1
                        var day: Int = dayOfMonth
                        //顯示選擇日期與星期x
                        var stMonth = month.toString()
                        var stDay = day.toString()
                        // Values from 1 to 9 get a leading zero, so both parts are always two
                        // digits.
                        if (stMonth.toInt() <= 9) {
                            stMonth = "0$stMonth"
                        }
                        if (stDay.toInt() <= 9) {
                            stDay = "0$stDay"
                        }
                        requireView().findViewById<TextView>(R.id.tvSetDate).text =
                            DateTimeManager.ymdToString(
                                year.toString(),
                                stMonth,
                                stDay,
                                "."
                            )
                        val getDate = DateUtil.setDateFormat(year, month, day)
                        val date: Date? =
                            SimpleDateFormat("yyyy.MM.dd").parse(getDate)
                        requireView().findViewById<TextView>(R.id.tvDateOfWeek).text =
                            DateUtil.getWeekOfDate(
                                date
                            )
                        // Stored with '/' separators, the same form initView uses for today's
                        // date.
                        mTagDate = year.toString() + "/" + stMonth + "/" + stDay
                        TAG_CHANGE_DATE = true
                        (activity as MainActivity).setTagS(
                            "RaceFragment showDate ",
                            Settings.TAG_S_GAME_DATE,
                            mTagDate!!
                        )
                        // mTagDate is read back from preferences after setTagS, so the request
                        // uses exactly the value that was stored.
                        mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
                        (activity as MainActivity).cancelHandler()
                        (activity as MainActivity).selectAPI("raceFragment", mTagDate!!)
                    }
                },
                year,
                month,
                day
            ).show()
        }
    }

    /**
     * Parses header text in yyyy.MM.dd form, adds `day` days (a negative value goes back), writes
     * the new date and its weekday to the header, and returns it in yyyy.MM.dd. LocalDate handles
     * month and year boundaries: +1 from the 31st of a 31-day month gives the 1st of the next
     * month. Text in any other form throws DateTimeParseException.
     */
    private fun convertTime(mDate: String?, day: Long): String {
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy.MM.dd")
        var localDate: LocalDate = LocalDate.parse(mDate, formatter)
        localDate = localDate.plus(day, ChronoUnit.DAYS)
        val parsedDate: String = localDate.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
        requireView().findViewById<TextView>(R.id.tvSetDate).setText(parsedDate)
        val parsedDate1: String = localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        requireView().findViewById<TextView>(R.id.tvDateOfWeek).text = DateUtil.dateToWeek(parsedDate1)
            .toString()
        return parsedDate
    }

    /**
     * Tags "1" and "2" both load the stored game date. Any other tag keeps the current mTagDate,
     * which must already be non-null for the !! below.
     */
    private fun initToday(tag: String) {
        if (tag == "1") {
            mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        } else if (tag == "2") {
            mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        }
        requireView().findViewById<TextView>(R.id.tvSetDate).text =
            DateTimeManager.dateToStringA(mTagDate!!).replace("/", ".")
        requireView().findViewById<TextView>(R.id.tvDateOfWeek)
            .setText(DateTimeManager.getChineseWeekDay(mTagDate))
    }

    /**
     * A single shared listener instance, so removeOnScrollListener in adapterAndOffset can find
     * and remove it. On each scroll-state change it adopts the scrolled list as mRecyclerView and
     * records its position.
     */
    private val offsetScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mRecyclerView = recyclerView
            if (recyclerView.layoutManager != null) {
                getPositionAndOffset()
            }
        }
    }

    private fun adapterAndOffset() {
        //刷新RecycleView滚动的位置
        mRecyclerView.removeOnScrollListener(offsetScrollListener)
        mRecyclerView.addOnScrollListener(offsetScrollListener)
    }

    /**
     * Child 0 of the layout manager is the first row that has been laid out. Its top, which is
     * negative when the row is partly scrolled off, and its adapter position are stored. An empty
     * list leaves both values unchanged.
     */
    private fun getPositionAndOffset() {
        val layoutManager =
            mRecyclerView.layoutManager as LinearLayoutManager
        val firstVisChildView = layoutManager.getChildAt(0)
        if (firstVisChildView != null) {
            lastOffset = firstVisChildView.top
            lastPosition = layoutManager.getPosition(firstVisChildView)
        }
    }

    private fun scrollToPosition() {
        // scrollToPositionWithOffset places row lastPosition lastOffset pixels below the top edge.
        // For example, position 5 with offset -40 shows row 5 with 40 px hidden above the top.
        if (mRecyclerView.layoutManager != null && lastPosition >= 0) {
            (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                lastPosition,
                lastOffset
            )
        }
    }

    /**
     * Re-reads the sport kind so the attention call targets the current sport, then requests the
     * current date again so the list reflects the new favourite state.
     */
    fun addFavorite(dataGameID: String) {
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mainViewModel.getAttentionAddModel(deviceid, mTagSportKindID.toString(), dataGameID)
        (activity as MainActivity).cancelHandler()
        mTagDate?.let { (activity as MainActivity).selectAPI("InResultsFragment", it) }
    }

    /**
     * Mirror of addFavorite that calls the delete model instead.
     */
    fun delFavorite(dataGameID: String) {
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mainViewModel.getAttentionDelModel(deviceid, mTagSportKindID.toString(), dataGameID)
        (activity as MainActivity).cancelHandler()
        mTagDate?.let { (activity as MainActivity).selectAPI("InResultsFragment", it) }
    }

    /**
     * The filter flag in preferences is reset to false when the fragment is destroyed, and the
     * local copy is read back from it.
     */
    override fun onDestroy() {
        super.onDestroy()
        dataUIClose()
        BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).set(false)
        TAG_FILTER = BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).get()
    }

    override fun lazyLoad() {}
    override fun stopLoad() {}

    /**
     * Hides both cards and briefly shows the loading dialog. SystemClock.sleep blocks the calling
     * main thread for 100 ms.
     */
    public override fun onStart() {
        super.onStart()
        dataUIClose()
        showLoadingDialog()
        SystemClock.sleep(100)
        hideLoadingDialog() //模拟耗时操作
    }

    /**
     * Shows the card that matches the sport kind currently stored, so returning after a sport
     * change shows the right list.
     */
    override fun onResume() {
        super.onResume()
        dataUIClose()
        dataUI()
    }

    /**
     * With true, shows ll_race and the Lottie animation looping without end, except when both
     * filtered lists are non-empty, in which case it returns with nothing changed. With false,
     * hides both views. tag records whether the animation was shown.
     */
    fun setAniRace(flageAni: Boolean) {
        if (flageAni) {
            val tempFb: MutableList<DataItemFootball> = ArrayList()
            tempFb.addAll(mLiveDataFBInResults.filter { i -> i.roundName == "完场" })
            if (tempFb.isNotEmpty()) {
                val tempBb: MutableList<DataItemBasketball> = ArrayList()
                tempBb.addAll(mLiveDataBBInResults.filter { i -> i.roundname == "完场" })
                if (tempBb.isNotEmpty()) {
                    return
                }
            }
            icRace?.show(flageAni)
            requireView().findViewById<LinearLayout>(R.id.ll_race).show(flageAni)
            icRace?.findViewById<LottieAnimationView?>(R.id.viRace)?.playAnimation()
            icRace?.findViewById<LottieAnimationView?>(R.id.viRace)?.loop(true)
            icRace?.findViewById<LottieAnimationView?>(R.id.viRace)?.repeatCount = LottieDrawable.INFINITE
            tag = true
        } else {
            icRace?.show(flageAni)
            requireView().findViewById<LinearLayout>(R.id.ll_race).show(flageAni)
            tag = false
        }
    }

    /**
     * When the fragment becomes visible while tag is set, the animation is shown again and tag is
     * cleared. The filter preference is then set to false through MainActivity and TAG_FILTER is
     * read back from it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden && tag) {
            if (tag) {
                setAniRace(true)
            } else {
                setAniRace(false)
            }
            tag = false
            (activity as MainActivity).setTagB(
                "MainActiity InResultsFragment",
                Settings.TAG_FILTER,
                false
            )
            TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()
        }
    }

    /**
     * Copy of the stored date with '-' separators, filled by showDate before splitting. It keeps
     * its previous value if the stored date has none of the three separators.
     */
    var dateReplace: String = ""

    //Activity与Fragment交互的接口
    interface InResultsFragmentCallback {
        /**
         * Implemented by the host Activity; onAttach casts the context to this interface and keeps
         * it in mCallback.
         */
        fun callActInresults(intentData: String?)
    }
}
