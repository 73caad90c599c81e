/*
 * Shows the football competitions for one game type and date as a checkable list, lets the user
 * search and select them, and carries the selection back to MainActivity. The intent extras are
 * read first, then the view model's fetch starts. Every list the view model posts replaces
 * mDataItemCompetitionVo and rebuilds the RecyclerView adapter. Toggling select-all or changing
 * the search text builds a fresh FBCompetitionRvAdapter over either the full list or the
 * name-filtered list. Select-all clicks and item clicks rewrite listAll, and item clicks also
 * write the comma-joined string in UserUtil.TAG_COMPETITION_FILTER_FB_STR. The back button copies
 * listAll and the query parameters into BaseApplication fields before starting MainActivity.
 */
package com.bralerio.antsports.view.home.race.football

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBCompetitionRvAdapter
import kotlinx.android.synthetic.main.activity_competition_football.*
import unnamed.DataItemCompetition

class FBCompetitionActivity : BaseViewModelActivity<FBCompetitionViewModel>() {
    var btnCheckBox = false //全選按鈕
    lateinit var mGetSportKindID : String //球類ID
    lateinit var mGetGameType : String  //賽事
    lateinit var mGetGameDate : String //比賽日期
    /**
     * Starts from UserUtil.TAG_FILTER_BUTTON_IMAGE and is overwritten with
     * adapter.getCbIsChecked() on every item click.
     */
    var TAG_FILTER_BUTTON_SELECTED = UserUtil.TAG_FILTER_BUTTON_IMAGE

    override fun onResource(): Int {
        return R.layout.activity_competition_football
    }

    override fun initViewModel(): Class<FBCompetitionViewModel> {
        return FBCompetitionViewModel::class.java
    }

    override fun initial(savedInstanceState: Bundle?) {

        //接球類ID, 賽事種類, 日期參數
        mGetSportKindID  = intent.getStringExtra("mGetSportKindID").toString()
        mGetGameType = intent.getStringExtra("mGetGameType").toString()
        mGetGameDate = intent.getStringExtra("mGetGameDate").toString()


        //日期格式轉換yyyy/mm/dd
        if(mGetGameDate.contains("-") || mGetGameDate.contains(".")){
            // Both separators become slashes, so a date written as yyyy-mm-dd or yyyy.mm.dd is
            // sent as yyyy/mm/dd.
            mGetGameDate = mGetGameDate.replace(".","/").replace("-","/")
        }


        // init() must run after the extras are read because it parses mGetGameType; registering
        // the observer afterwards still works because LiveData hands an active observer the latest
        // posted value.
        init()
        liveDataObserver()
        btnClick()
        gameSearchView()
    }

    //初始化篩選狀態並取得賽事資料
    fun init(){

        // Each entry into this screen turns the TAG_FILTER preference on and resets the shared
        // football filter string to "0" before any selection exists.
        BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).set(true) //成立賽事
        //刷新狀態
        UserUtil.TAG_COMPETITION_FILTER_FB_STR ="0"

        mGetGameDate = mGetGameDate.replace("-","/").toString()

        // The sport kind argument is fixed at 1 here; mGetSportKindID is only passed on to
        // BaseApplication by the back button. The result arrives later through
        // getCompetitionFootballLiveData.
        viewModel.getRaceCompetitionVoModel(1, mGetGameType.toInt(), mGetGameDate)

    }

    private fun liveDataObserver() {
        viewModel.getCompetitionFootballLiveData.observe(this, Observer {
            // Each posted list replaces the stored one, and a new adapter is built from it.
            mDataItemCompetitionVo = it
            setAdapter()
        })
    }

    //設定按鈕click
    private fun btnClick() {

        val btnBack: ImageButton = findViewById(R.id.icBack)
        // The selection and query parameters reach MainActivity only through these BaseApplication
        // fields, so they are all set before startActivity.
        btnBack.clicks().subscribe{
            UserUtil.TAG_COMPETITION_FILTER_TAG = true //開啟賽事賽選
            val mainIntent = Intent(this, MainActivity::class.java)
            (application as BaseApplication).appArrayListStateFB = listAll              //動態賽事ID
            (application as BaseApplication).setAppIntInEarlyDate(UserUtil.TAG_INEARLY_DAY)   //早盤日期
            (application as BaseApplication).appStringBallType = mGetSportKindID        //球類
            (application as BaseApplication).appStringGameType = mGetGameType           //賽事
            (application as BaseApplication).appStringStateAllDate = mGetGameDate //比賽日期
            startActivity(mainIntent)

            //click動畫
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }
        //全選
        cbCompetitionAllCheck.setOnCheckedChangeListener{ _, _ ->
            if(cbCompetitionAllCheck.isChecked){
                // Either branch rebuilds the adapter through refreshList and keeps the current
                // search filter. A CheckBox toggles before its click listener runs, so the click
                // listener installed by that rebuild then marks the items.
                btnCheckBox = true
                refreshList()
            } else{
                btnCheckBox = false
                refreshList()
            }
        }
    }

    private fun refreshList() {
        // An empty or missing query shows the full list; otherwise only items whose names contain
        // the query are shown.
        val query = gameSearch.query?.toString() ?: ""
        if (query.isEmpty()) setAdapter() else resetRecycleList(query)
    }

    /**
     * Holds the latest list from the view model. Select-all writes isChecked straight onto these
     * items, and the search results reuse the same item objects, so either view sets isChecked on
     * the same objects.
     */
    var mDataItemCompetitionVo : List<DataItemCompetition> = ArrayList()

    /**
     * Holds the strings returned by adapter.getCompetitionMap() after the last selection change;
     * the back button hands this list to BaseApplication.
     */
    var listAll: ArrayList<String> = ArrayList()
    //設定Adapter
    private fun setAdapter() {
        // Uses a one-column vertical grid; a new layout manager is attached on every rebuild.
        rvCompetition.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
        rvCompetition.setHasFixedSize(true)

        val adapter = rvCompetition.context.let {
            mDataItemCompetitionVo.let { myDataItemCompetitionVo ->
                FBCompetitionRvAdapter(
                    it,
                    myDataItemCompetitionVo
                )
            }
        }


        // Replaces any click listener set earlier, so select-all acts on this adapter and list;
        // adapter.map is keyed by position in mDataItemCompetitionVo.
        cbCompetitionAllCheck.setOnClickListener {
            if (cbCompetitionAllCheck.isChecked) {
                //checkbox狀態存入
                for(i in mDataItemCompetitionVo.indices) {
                    adapter.map.put(i, true)
                    mDataItemCompetitionVo[i].isChecked = true
                    adapter.notifyDataSetChanged()
                }
            } else {
                //checkbox狀態存入
                for(i in mDataItemCompetitionVo.indices) {
                    adapter.map.put(i, false)
                    mDataItemCompetitionVo[i].isChecked = false
                    adapter.notifyDataSetChanged()
                }
            }
            // Re-read after every select-all click so listAll matches the adapter's map.
            listAll = adapter.getCompetitionMap()
        }

        //設定RecyclerView的點擊事件監聽器
        adapter.setRecyclerViewOnItemClickListener(object : FBCompetitionRvAdapter.RecyclerViewOnItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                TAG_FILTER_BUTTON_SELECTED = adapter.getCbIsChecked() //狀態存取(圖片)
                // If select-all was checked, clearing it here fires its change listener, which
                // rebuilds the list before setSelectItem runs.
                cbCompetitionAllCheck.isChecked = false
                adapter.setSelectItem(position) //狀態存取(fav saveCheckbox)
                listAll = adapter.getCompetitionMap()
                val dynamicArray = listAll
                val size = dynamicArray.size
                // checkbox map id
                val mCheckboxMap = arrayOfNulls<String>(size)

                for (i in listAll.indices) {
                    mCheckboxMap[i] = dynamicArray[i]
                }
                for (i in 0 until size) {
                    println("info 6666666 CompetitionFBActivity myDataFromActivityFB " + mCheckboxMap[i])
                }
                //格式處理
                var mStr = listAll.toString()
                // For example, a listAll holding 12 and 34 prints as "[12, 34]" and ends as
                // "12,34". An empty listAll gives an empty string, which replaces the "0" set in
                // init().
                mStr = mStr.replace("[", "")
                mStr = mStr.replace("]", "")
                mStr = mStr.replace(" ", "")
                UserUtil.TAG_COMPETITION_FILTER_FB_STR = mStr
            }
        })

        rvCompetition.adapter = adapter
    }


    /**SearchView Function*/
    private fun gameSearchView() {
        //監聽searchView
        gameSearch.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener,
            SearchView.OnQueryTextListener {
            // Submitting does nothing extra because filtering already happens on each text change;
            // returning true marks the submit as handled.
            override fun onQueryTextSubmit(query: String?): Boolean{
                return true
            }
            //改變時執行
            override fun onQueryTextChange(newText: String?): Boolean {


                if (newText != null) {
                    //資料為空
                    if(newText.isEmpty()){

                        // A cleared query restores the full list through a fresh adapter.
                        setAdapter()

                    } else{
                        // Any non-empty text filters the list and hides the keyboard after each
                        // keystroke.
                        resetRecycleList(newText)

                        //隱藏鍵盤
                        applyHideKeyboard(gameSearch)
                        gameSearch.requestFocus(newText.length)
                    }
                }

                // Returning false leaves the default SearchView handling of the change in place.
                return false
            }
        })
    }

    //重置RecycleList
    private fun resetRecycleList(newText: String) {

        // Builds a new adapter over the items whose competitionName contains newText, matching
        // case-sensitively; a null competitionName throws at the !! below. For example, with the
        // names "A League" and "B Cup", the text "League" keeps only the first.
        val recyclerView = rvCompetition
        // Copying into an ArrayList keeps every entry in the original list order.
        val data = ArrayList(mDataItemCompetitionVo)
        data.clear()
        data.addAll(mDataItemCompetitionVo)
        recyclerView.context.let { context ->
            //原data = mData
            val mData = data  //data = ArrayList

            //搜尋後 Array
            val resultList = ArrayList<DataItemCompetition>()

            //比對
            for (iter in mData.iterator()) {
                //字串
                val competitionNamdIn = iter.competitionName!!
                if (competitionNamdIn.contains(newText)) {
                    resultList.add(iter)
                }
            }
            // Set type
            val mNewData : List<DataItemCompetition> = resultList.toMutableList()

            // Positions in this adapter and its map refer to the filtered list, not to
            // mDataItemCompetitionVo.
            val adapter = FBCompetitionRvAdapter(context, mNewData)
            // While a search is active, select-all marks only the matching items.
            cbCompetitionAllCheck.setOnClickListener {
                if (cbCompetitionAllCheck.isChecked) {
                    //checkbox狀態存入
                    for(i in mNewData.indices) {
                        adapter.map.put(i, true)
                        mNewData[i].isChecked = true
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    //checkbox狀態存入
                    for(i in mNewData.indices) {
                        adapter.map.put(i, false)
                        mNewData[i].isChecked = false
                        adapter.notifyDataSetChanged()
                    }
                }
                listAll = adapter.getCompetitionMap()
            }
            //設定RecyclerView的點擊事件監聽器
            adapter.setRecyclerViewOnItemClickListener(object : FBCompetitionRvAdapter.RecyclerViewOnItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    TAG_FILTER_BUTTON_SELECTED = adapter.getCbIsChecked() //狀態存取(圖片)
                    cbCompetitionAllCheck.isChecked = false
                    adapter.setSelectItem(position)
                    // listAll and the filter string are rebuilt the same way as for the full list.
                    listAll = adapter.getCompetitionMap()
                    val dynamicArray = listAll
                    val size = dynamicArray.size
                    // checkbox map id
                    val mCheckboxMap = arrayOfNulls<String>(size)

                    for (i in listAll.indices) {
                        mCheckboxMap[i] = dynamicArray[i]
                    }
                    for (i in 0 until size) {
                        println("info 6666666 MainActivity myDataFromActivityFB " + mCheckboxMap[i])
                    }
                    //格式處理
                    var mStr = listAll.toString()
                    mStr = mStr.replace("[", "")
                    mStr = mStr.replace("]", "")
                    mStr = mStr.replace(" ", "")
                    UserUtil.TAG_COMPETITION_FILTER_FB_STR = mStr

                }
            })
            recyclerView.adapter = adapter
        }

    }

}
