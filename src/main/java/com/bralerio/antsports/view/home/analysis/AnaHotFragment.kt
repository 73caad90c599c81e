/*
 * Shows analysis data for one of two sport kinds, "1" and "2": category tabs, a row of country
 * buttons, a player list for each sport, and an animated placeholder when there is nothing to
 * show. onResume asks the shared MainViewModel for categories. The category observer then builds
 * the tabs, selects one and requests by-category and country data. The country observer builds
 * buttons and clicks the first one. The sport kind, category ID, season and player field are
 * static UserUtil fields, so each step reads what an earlier step stored there. mainViewModel and
 * the placeholder views are set in initial, and onResume uses both, so initial has to have run
 * first.
 */
package com.bralerio.antsports.view.home.analysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.AnaByCategoryVoData
import com.bralerio.antsports.model.home.AnaCategoryVoData
import com.bralerio.antsports.model.home.AnaCountryVoData
import com.bralerio.antsports.model.home.AnaPlayersInfoVoData
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import kotlinx.android.synthetic.main.fragment_anahot.*

class AnaHotFragment : BaseHomeViewModelFragment<AnaHotViewModel>() {


    companion object {

        @JvmStatic
        fun newInstance(): AnaHotFragment = AnaHotFragment()
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun initViewModel(): Class<AnaHotViewModel> = AnaHotViewModel::class.java

    override fun onResource(): Int = R.layout.fragment_anahot
    private val TAG = "AnaHotFragment"
    private lateinit var tabLayout: TabLayout
    // Placeholder views for sport kinds "1" and "2", assigned in init. showPlayerNoData reads
    // them, so calling it before init fails with an uninitialized-property error.
    private lateinit var vFB: View
    private lateinit var vBB: View


    var getAnaPlayersInfo = mutableListOf<AnaPlayersInfoVoData>()
    var getAnaPlayersInfoNoData = mutableListOf<AnaPlayersInfoVoData>()

    // Each of these lists is replaced by a fresh copy of the latest value its observer receives,
    // never appended to.
    var getAnaCategoryInfo = mutableListOf<AnaCategoryVoData?>()

    var getAnaCategoryInfoNoData = mutableListOf<AnaCategoryVoData?>()


    var getAnaCountryInfo = mutableListOf<AnaCountryVoData?>()

    var getAnaCountryInfoNoData = mutableListOf<AnaCountryVoData?>()


    var getAnaByCategoryInfo = mutableListOf<AnaByCategoryVoData?>()

    var getAnaByCategoryInfoNoData = mutableListOf<AnaByCategoryVoData?>()

    // Category IDs in the order their tabs were added, so tab position i indexes
    // categoryID_list[i]. setCategoryTab rebuilds both together.
    private val categoryID_list = ArrayList<Int>()
    // Country IDs in the order setCountryTab adds the buttons.
    private val countryID_list = ArrayList<Int>()
    // Kept so setCategoryClick can remove the previous listener before adding a new one. Without
    // that, every category delivery would stack another listener, and each tab change would send
    // the requests once per listener.
    private var categoryTabListener: TabLayout.OnTabSelectedListener? = null


    private lateinit var  mainViewModel: MainViewModel


    override fun initial(savedInstanceState: Bundle?, view: View) {

        Logger.d("info 6666666 AnaHotFragment ================= initial ================= ")

        try {

            // The cast throws if the host is not MainActivity, and the catch below shows the
            // message as a toast. mainViewModel must be set before liveDataObserver subscribes to
            // it.
            mainViewModel = (activity as MainActivity).viewModel
            init()
            liveDataObserver()

            // Needs init to have run first, since it reads vFB and vBB.
            showPlayerNoData(false)

        } catch (e: Exception) {
            showToast(e.message)
            Logger.d("info 6666666 AnaHotFragment ================= initial ================= ")
            Logger.d(e.message)
        }
    }

    private fun btnClick() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        Logger.d("info 6666666 AnaHotFragment ================= onCreateView ================= ")
        var view = inflater.inflate(R.layout.fragment_anahot, container, false)
    // tabLayout is assigned here, before any observer can fire, because setCategoryTab and the tab
    // listener use it directly.
    tabLayout =  view.findViewById(R.id.tabLayout)


        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("info 6666666 AnaHotFragment ================= onViewCreated ================= ")

    }


    // Page-type branches do not load anything yet
    private fun callAPIPlayer(SeasonID: String) {

        Logger.d("info 6666666 AnaHotFragment ================= callAPIPlayer ================= ")
        when (UserUtil.TAG_ANA_PAGE_TYPE) {
            "MY_PLAYERS" -> {
            }
            "MY_TEAMS" -> {
            }
            "MY_POINTS" -> {
            }
        }

    }


    fun liveDataObserver(){
        // Runs on each category delivery. A non-empty list rebuilds the tabs and listener, makes
        // both player lists visible and picks a category. An empty list hides both lists and shows
        // the placeholder.
        mainViewModel.getAnaCategoryGetVoData.observe(this){
                        getAnaCategoryInfo = it.toMutableList()
            if (getAnaCategoryInfo.isNotEmpty()) {
                Logger.d("info 6666666 AnaHotFragment getAnaCategoryGetVoData isNotEmpty " + getAnaCategoryInfo!!.size)
                try {

                    // setCategoryTab runs before setCategoryClick attaches the new listener, so
                    // the automatic selection TabLayout gives the first added tab does not reach
                    // the new listener.
                    setCategoryTab(getAnaCategoryInfo)
                    setCategoryClick(getAnaCategoryInfo)

                    show(rvAnaPlayersInfoFB, true)
                    show(rvAnaPlayersInfoBB, true)
                    showPlayerNoData(false)


                    // The value 2 is used as a tab position, so getTabAt(1) is the second tab.
                    // With only one category getTabAt(1) is null, and the else branch only logs,
                    // so no data is requested.
                    UserUtil.TAG_ANA_CATEGORY_ID = 2
                    val first_tab = tabLayout.getTabAt(UserUtil.TAG_ANA_CATEGORY_ID-1)
                    Logger.d("info 6666666 AnaHotFragment getAnaCategoryGetVoData find first_tab}")
                    if(first_tab != null) {
                        // select() calls onTabSelected synchronously when it changes the
                        // selection. That overwrites TAG_ANA_CATEGORY_ID with the ID at that
                        // position and sends both requests, and the two calls below then read that
                        // ID. Example: IDs [5, 7] give position 1, so the requests use 7.
                        first_tab!!.select()

                        getByCategory(UserUtil.TAG_ANA_CATEGORY_ID)
                        getContury(UserUtil.TAG_ANA_CATEGORY_ID)
                        Logger.d("info 6666666 AnaHotFragment getAnaCategoryGetVoData first_tab.select()")
                    }else{
                        Logger.d("info 6666666 AnaHotFragment getAnaCategoryGetVoData first_tab  is null")
                    }


                } catch (e: Exception) {
                    showToast(e.message)
                    Logger.d("info 6666666 AnaHotFragment getAnaCategoryGetVoData.observe ${e.message}")
                }
            } else {
                Logger.d("info 6666666 AnaHotFragment isEmpty " + getAnaCategoryInfo!!.size)
                show(rvAnaPlayersInfoFB, false)
                show(rvAnaPlayersInfoBB, false)
                showPlayerNoData(true)

            }
        }

        mainViewModel.getAnaCategoryGetVoDataNoteData.observe(this){
            getAnaCategoryInfoNoData = it.toMutableList()
        }

        mainViewModel.getAnaByCategoryGetVoData.observe(this){
            getAnaByCategoryInfo = it.toMutableList()

            // A non-empty result hides the placeholder and shows the list of the current sport
            // again, in case an earlier empty result hid it.
            if (getAnaByCategoryInfo.isNotEmpty()) {
                Logger.d("info 6666666 AnaHotFragment getAnaByCategoryGetVoData isNotEmpty " + getAnaByCategoryInfo!!.size)
                // Only the list for sport kind "1" or "2" is shown again. For any other kind no
                // list is shown, though the placeholder is still hidden.
                when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
                    "1" -> show(rvAnaPlayersInfoFB, true)
                    "2" -> show(rvAnaPlayersInfoBB, true)
                }


                showPlayerNoData(false)
               
            } else {
                Logger.d("info 6666666 AnaHotFragment isEmpty " + getAnaByCategoryInfo!!.size)

                 show(rvAnaPlayersInfoFB, false)
                 show(rvAnaPlayersInfoBB, false)
                showPlayerNoData(true)
            }
        }

        mainViewModel.getAnaByCategoryGetVoDataNoteData.observe(this){
            getAnaByCategoryInfoNoData = it.toMutableList()
        }


        // A non-empty list rebuilds the buttons and their listeners before the first button is
        // clicked, so the click reaches a listener set for this delivery.
        mainViewModel.getAnaCountryGetVoData.observe(this){
            getAnaCountryInfo = it.toMutableList()

            if (getAnaCountryInfo.isNotEmpty()) {
                Logger.d("info 6666666 AnaHotFragment getAnaCountryGetVoData isNotEmpty " + getAnaCountryInfo!!.size)
                  setCountryTab(getAnaCountryInfo)
                  setCountryClick(getAnaCountryInfo)

                showPlayerNoData(false)
                // 手動 click 第一個按鈕
                val childCount: Int = requireView().findViewById<LinearLayout>(R.id.llDataTitle2FB).getChildCount()
                // Stops at the first Button child. The spacer TextView that setCountryTab appends
                // last never matches.
                for (i in 0 until childCount) {
                    val v: View? = requireView().findViewById<LinearLayout>(R.id.llDataTitle2FB).getChildAt(i)
                    if (v != null && v is Button) {
                        val first_btn: Button? = requireView().findViewById<LinearLayout>(R.id.llDataTitle2FB).getChildAt(i) as Button
                        first_btn!!.callOnClick()
                        Logger.d("info 6666666 AnaHotFragment getAnaCountryGetVoData first_btn.callOnClick() i:$i}")
                        break
                    }
                }

            } else {
                // An empty country list hides both lists whatever the sport kind is.
                Logger.d("info 6666666 AnaHotFragment isEmpty " + getAnaCountryInfo!!.size)

                 show(rvAnaPlayersInfoFB, false)
                 show(rvAnaPlayersInfoBB, false)
                showPlayerNoData(true)
            }
        }
        mainViewModel.getAnaCountryGetVoDataNoteData.observe(this){
            getAnaCountryInfoNoData = it.toMutableList()
        }

    }
    // Passes the stored sport kind and this category ID, both as strings, to the view model. This
    // class receives the data only through its observers.
    fun getByCategory(CategoryID: Int){
        Logger.d("info 6666666 AnaHotFragment getByCategory CategoryID $CategoryID")

        mainViewModel.getByCategoryVoModel(UserUtil.TAG_ANA_SPORT_KIND_ID,CategoryID.toString())
    }
    // Same inputs as getByCategory, sent to the country request.
    fun getContury(CategoryID: Int){
        Logger.d("info 6666666 AnaHotFragment getContury CategoryID $CategoryID")

        mainViewModel.getCountryVoModel(UserUtil.TAG_ANA_SPORT_KIND_ID,CategoryID.toString())
    }


    // Replaces the tab listener. On selection it maps the selected position to its category ID
    // through categoryID_list and requests by-category and country data for that ID.
    fun setCategoryClick(data : List<AnaCategoryVoData?>){
        Logger.d("info 6666666 AnaHotFragment setCategoryClick")
        categoryTabListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        categoryTabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                try {
                    // With an empty ID list the stored category ID stays as it is, and the
                    // requests below reuse it.
                    if (categoryID_list != null && categoryID_list!!.size > 0) {
                        Logger.d("info 6666666 AnaHotFragment onTabSelected ${tabLayout!!.getSelectedTabPosition()}")

                        // Selecting the tab that is already selected goes to onTabReselected,
                        // which is empty, so this does not recurse into onTabSelected.
                        var first_tab = tabLayout!!.getTabAt(tabLayout!!.getSelectedTabPosition())
                        if( first_tab != null) {
                            first_tab!!.select()
                        }

                        UserUtil.TAG_ANA_CATEGORY_ID = categoryID_list!!.get(tabLayout!!.getSelectedTabPosition())
                    }

                }catch (e:java.lang.Exception){
                    showToast(e.message)
                    // If the position has no entry in categoryID_list, ID 1 is used and the
                    // requests still go out.
                    UserUtil.TAG_ANA_CATEGORY_ID = 1
                }

                getByCategory(UserUtil.TAG_ANA_CATEGORY_ID)
                getContury(UserUtil.TAG_ANA_CATEGORY_ID)


            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
        tabLayout!!.addOnTabSelectedListener(categoryTabListener!!)
    }

    // Rebuilds the country row with one Button per item, the name as text and the ID as tag,
    // followed by a spacer. Empty data leaves the row untouched. A null item throws inside the
    // loop; the catch shows a toast, and any buttons added before it stay in the row.
    fun setCountryTab(data: List<AnaCountryVoData?>){
        try {
            if(data.size > 0){

                //清空上圖素view的資料
                requireView().findViewById<LinearLayout>(R.id.llDataTitle2FB).removeAllViews()
                countryID_list?.clear()


                for (index in data.indices) {
                    var item = data[index]


                    Logger.d("info 6666666 AnaHotFragment setCountryTab size ${data.size} index:${index}")


                    var btn = Button(context)

                    btn.text = item!!.countryName
                    btn.tag = item!!.countryID.toString()

                    countryID_list.add(item!!.countryID)

                    requireView().findViewById<LinearLayout>(R.id.llDataTitle2FB).addView(btn)
                }


                var row2 : TextView = TextView(context)
                row2.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // These values are set on LayoutParams, so 72 and 150 are pixels, not dp.
                row2.getLayoutParams().width = 72
                row2.getLayoutParams().height = 150

                requireView().findViewById<LinearLayout>(R.id.llDataTitle2FB).addView(row2)

            }
        }
        catch (e:Exception){
            Logger.d("info 6666666 AnaHotFragment setCountryTab exception")
            Logger.d("info 6666666 AnaHotFragment " + e.localizedMessage)
            Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
        }

    }

    // Attaches a click listener to every Button child of the country row, and the Button check
    // skips the spacer. It reads the row rather than the data argument, so it must run after
    // setCountryTab.
    fun setCountryClick(data : List<AnaCountryVoData?>){

        val childCount: Int = requireView().findViewById<LinearLayout>(R.id.llDataTitle2FB).childCount
        for (i in 0 until childCount) {
            Logger.d("info 6666666 AnaHotFragment setCountryClick i: $i count: ${requireView().findViewById<LinearLayout>(R.id.llDataTitle2FB).childCount}")
            val v: View? = requireView().findViewById<LinearLayout>(R.id.llDataTitle2FB).getChildAt(i)
            if (v is Button) {
                v.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                    }
                })
            }
        }
    }

    // Clears the tabs and IDs and re-adds one tab per category in order, which keeps tab positions
    // paired with categoryID_list. Empty data leaves the old tabs in place. A null item throws
    // here, and the try in the category observer catches it.
    fun setCategoryTab(data: List<AnaCategoryVoData?>){

        if(data.size > 0) {
            //清空上圖素view的資料
            categoryID_list!!.clear()
            tabLayout!!.removeAllTabs()

            for (index in data.indices) {
                var item = data[index]


                Logger.d("info 6666666 AnaHotFragment setCategoryTab size ${data.size} index:${index}")
                var tab = tabLayout!!.newTab()

                tab?.text = item!!.categoryName

                tabLayout!!.addTab(tab!!)

                categoryID_list.add(item!!.categoryID)
            }
        }
        Logger.d("info 6666666 AnaHotFragment setCategoryTab data.size ${data.size}")
    }

    // true shows and loops the placeholder animation for the current sport kind. false shows that
    // sport's title row and hides both placeholders. true does not hide the other sport's
    // placeholder, and a kind other than "1" or "2" changes nothing in that case.
    fun showPlayerNoData(b : Boolean){

        if(b){

            when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
                "1" -> {

                    show(vFB, true)

                    vFB!!.findViewById<LottieAnimationView>(R.id.viAnaNoData).playAnimation()
                    vFB!!.findViewById<LottieAnimationView>(R.id.viAnaNoData).loop(true)
                    vFB!!.findViewById<LottieAnimationView>(R.id.viAnaNoData).repeatCount = LottieDrawable.INFINITE

                }
                "2" -> {


                    show(vBB, true)

                    vBB!!.findViewById<LottieAnimationView>(R.id.viAnaNoData).playAnimation()
                    vBB!!.findViewById<LottieAnimationView>(R.id.viAnaNoData).loop(true)
                    vBB!!.findViewById<LottieAnimationView>(R.id.viAnaNoData).repeatCount = LottieDrawable.INFINITE

                }
            }

        }else{

            when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
                "1" -> {
                    show(llDataTitleFBAll, true)
                }
                "2" -> {
                    show(llDataTitleBBAll, true)
                }
            }
            show(vFB, false)
            show(vBB, false)
        }

    }


    // View.findViewById checks the view itself first, so each inner lookup returns the same view
    // the outer one found. Uses requireView, so it must run after the view exists.
    fun init(){
        Logger.d("info 6666666 AnaHotFragment init == ")
        vFB = requireView().findViewById<View>(R.id.ic_ana_no_data_fb)!!.findViewById(R.id.ic_ana_no_data_fb)
        vBB = requireView().findViewById<View>(R.id.ic_ana_no_data_bb)!!.findViewById(R.id.ic_ana_no_data_bb)

    }



    // Calls onPreload when a downward scroll leaves the last visible item exactly preloadCount
    // items before the end. Example: 20 items and preloadCount 3 fire when the last visible
    // position is 16. The test is equality, so a scroll that jumps past 16 does not fire. Each
    // further downward scroll event while 16 stays last fires again. Other layout managers are
    // ignored.
    fun RecyclerView.addOnPreloadListener(preloadCount: Int, onPreload: () -> Unit) {
        this.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager
                if (lm is LinearLayoutManager && dy > 0){
                    val posVisible = lm.findLastVisibleItemPosition()
                    if (posVisible == lm.itemCount - 1 - preloadCount){
                        onPreload()
                    }
                }
            }
        })
    }


    // Each resume shows the placeholder, requests categories for the stored sport kind, and sets
    // the player field and the visible title row and list for that kind.
    override fun onResume() {
        super.onResume()

        Logger.d("info 6666666 AnaHotFragment ================= onResume ================= ")

        // The placeholder is shown first and hidden again only when a non-empty result arrives
        // through the observers, which the category request below starts.
        showPlayerNoData(true)
        mainViewModel.getCategoryVoModel(UserUtil.TAG_ANA_SPORT_KIND_ID)

        Logger.d("info 6666666 AnaHotFragment 去CALL_onResume getSeasonModel =="+
                "TAG_ANA_K_ID ${UserUtil.TAG_ANA_SPORT_KIND_ID} "+
                "==TAG_ANA_C_ID ${UserUtil.TAG_ANA_COMPETITION_ID} "+
                "==TAG_ANA_S_ID"+
                " ${UserUtil.TAG_ANA_SEASON_ID}"+
                " ==TAG_ANA_FILED "+
               "${UserUtil.TAG_ANA_PLAYER_FILED}"
                )

        when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
            "1" -> {
                // The player field is reset on every resume, so any earlier value for this sport
                // kind is replaced.
                UserUtil.TAG_ANA_PLAYER_FILED = "goals"

                show(llDataTitleFBAll, true)
                show(llDataTitleBBAll, false)
                show(rvAnaPlayersInfoFB, true)
                show(rvAnaPlayersInfoBB, false)



            }
            "2" -> {
                UserUtil.TAG_ANA_PLAYER_FILED = "Points"
                show(llDataTitleFBAll, false)
                show(llDataTitleBBAll, true)
                show(rvAnaPlayersInfoBB, true)
                show(rvAnaPlayersInfoFB, false)


            }
        }

        Logger.d("info 6666666 AnaHotFragment 去CALL_onResume getSeasonModel ==SID "+
                "${UserUtil.TAG_ANA_SEASON_ID} ")

        // A season ID of "0" hides both lists again. The category request has already been sent,
        // so a later non-empty result can still hide the placeholder and show the lists.
        if (UserUtil.TAG_ANA_SEASON_ID ==  "0"){
            show(rvAnaPlayersInfoFB, false)
            show(rvAnaPlayersInfoBB, false)

            showPlayerNoData(true)
        }

    }


    private fun setRecyclerView(data: List<AnaPlayersInfoVoData?>) {
    }

    fun changePageloading(){
    }

    fun updateHotGameView(categoryid: Int, countryid: Int) {
    }

    private fun select(button: Button) {
        button.isSelected = true
    }

    // Only logs, including whether the base class reports isInit.
    override fun lazyLoad() {
        Logger.d("info 6666666 AnaHotFragment ================= lazyLoad ================= " + getTAG() + "AnaHotFragment" + (if (isInit) "已经初始并已经显示给用户可以加载数据" else "没有初始化不能加载数据") + ">>>>>>>>>>>>>>>>>>>")
    }


    override fun stopLoad() {
        Logger.d("info 6666666 AnaHotFragment ================= stopLoad ================= 已经对用户不可见，可以停止加载数据")
    }

}
