/*
 * Shows the basketball competitions for the date and game type passed in the launching intent, and
 * lets the user tick competitions, filter them by name and go back to MainActivity with the
 * choices. initial reads the extras, normalizes the date and asks the view model for data. The
 * live data observer rebuilds the list each time data arrives. setAdapter and resetRecycleList
 * each create a fresh BBCompetitionRvAdapter and re-register the select-all click and item click
 * handlers against it, so listAll and UserUtil.TAG_COMPETITION_FILTER_BB_STR are taken from the
 * adapter currently displayed. The back button copies listAll and the intent values into
 * BaseApplication before starting MainActivity.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBCompetitionRvAdapter
import kotlinx.android.synthetic.main.activity_competition_basketabll.*
import unnamed.DataItemCompetition

class BBCompetitionActivity : BaseViewModelActivity<BBCompetitionViewModel>() {
    override fun onResource(): Int {
        return R.layout.activity_competition_basketabll
    }

    override fun initViewModel(): Class<BBCompetitionViewModel> {
        return BBCompetitionViewModel::class.java
    }

    lateinit var mGetSportKindID : String
    lateinit var mGetGameType : String
    lateinit var mGetGameDate : String
    /**
     * Mirrors the select-all checkbox's checked state; it is written only by the checked-change
     * listener.
     */
    var btnCheckBox = false
    /**
     * Overwritten on every item click with what the current adapter's getCbIsChecked1 returns.
     */
    var TAG_FILTER_BUTTON_SELECTED = UserUtil.TAG_FILTER_BUTTON_IMAGE
    var mDataItemCompetitionVo : List<DataItemCompetition> = ArrayList()
    /**
     * Holds the displayed adapter's competitionMap after the latest select-all or item click, and
     * is handed to BaseApplication on back.
     */
    var listAll = ArrayList<String>()

    override fun initial(savedInstanceState: Bundle?) {
        // getStringExtra returns null for a missing extra, and null.toString() gives the text
        // "null", so these lateinit fields are always assigned here.
        mGetSportKindID = intent.getStringExtra("mGetSportKindID").toString()
        mGetGameType = intent.getStringExtra("mGetGameType").toString()
        mGetGameDate = intent.getStringExtra("mGetGameDate").toString()
        //日期分隔符統一改為/
        if (mGetGameDate.contains("-") || mGetGameDate.contains(".")) {
            // For example, "2024-01-05" or "2024.01.05" both become "2024/01/05".
            mGetGameDate = mGetGameDate.replace(".", "/").replace("-", "/")
        }

        init()

        liveDataObserver()

        btnClick()

        gameSearchView()
    }

    fun init(){
        BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).set(true)
        UserUtil.TAG_COMPETITION_FILTER_BB_STR = "0"
        mGetGameDate = mGetGameDate.replace("-","/")
        // The sport kind sent is fixed at 2 and mGetSportKindID is not used for it. mGetGameType
        // must be numeric text, because toInt throws on anything else, including the "null"
        // produced by a missing extra.
        viewModel.getRaceCompetitionVoModel(2, mGetGameType.toInt(), mGetGameDate)
    }

    /**
     * 觀察賽事LiveData
     */
    private fun liveDataObserver() {
        // Each emission replaces the whole list and builds a new adapter, discarding the previous
        // adapter object.
        viewModel.getCompetitionBasketballLiveData.observe(this) {
            mDataItemCompetitionVo = it
            setAdapter()
        }
    }

    private fun btnClick(){
        // Saves the current selection and filters into BaseApplication before MainActivity starts.
        // This activity is not finished here.
        icBack.clicks().subscribe{
            val intent = Intent(this, MainActivity::class.java)
            (application as BaseApplication).apply {
                appArrayListStateBB = listAll
                setAppIntInEarlyDate(UserUtil.TAG_INEARLY_DAY)
                appStringBallType = mGetSportKindID
                appStringGameType = mGetGameType
                appStringStateAllDate = mGetGameDate
            }
            startActivity(intent)
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }
        // Setting isChecked from code also fires this, so the uncheck in the item click rebuilds
        // the adapter from the list currently shown.
        cbCompetitionAllCheck.setOnCheckedChangeListener { _, _ ->
            if (cbCompetitionAllCheck.isChecked){
                btnCheckBox = true
                refreshShownList()
            }else{
                btnCheckBox = false
                refreshShownList()
            }
        }
    }

    /**
     * A null and an empty query both count as empty, so they show the full list; any other text
     * shows the name-filtered list.
     */
    private fun refreshShownList() {
        val query = gameSearch.query?.toString().orEmpty()
        if (query.isEmpty()) setAdapter() else resetRecycleList(query)
    }

    private fun setAdapter(){
        // A span count of 1 makes the grid a single vertical column.
        rvCompetition.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
        rvCompetition.setHasFixedSize(true)
        val adapter = BBCompetitionRvAdapter(rvCompetition.context, mDataItemCompetitionVo)
        // By the time this runs, the checked-change listener has already rebuilt the adapter,
        // because CompoundButton toggles before it calls the click listener. This handler
        // therefore acts on the fresh adapter and list, marking every index in adapter.map and
        // every item's isChecked.
        cbCompetitionAllCheck.setOnClickListener{
            if (cbCompetitionAllCheck.isChecked){
                for (i in mDataItemCompetitionVo.indices){
                    adapter.map[i] = true
                    mDataItemCompetitionVo[i].isChecked = true
                    adapter.notifyDataSetChanged()
                }
            }else{
                for (i in mDataItemCompetitionVo.indices){
                    adapter.map[i] = false
                    mDataItemCompetitionVo[i].isChecked = false
                    adapter.notifyDataSetChanged()
                }
            }
            listAll = adapter.competitionMap
        }
        adapter.setRecyclerViewOnItemClickListener(object :
            BBCompetitionRvAdapter.RecyclerViewOnItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                cbCompetitionAllCheck.isChecked = false
                TAG_FILTER_BUTTON_SELECTED = adapter.getCbIsChecked1()
                adapter.setSelectItem(position)
                listAll = adapter.competitionMap

                fun kotlinArray(){
                    val collectionAsArray = listAll.toTypedArray()
                    for (i in collectionAsArray.indices){
                     println("info 6666666 MainActivity myDataFromActivityBB " +
                         collectionAsArray[i]
                     )
                    }
                }
                kotlinArray()
                // For example, a listAll of ["12", "34"] prints as "[12, 34]" and becomes "12,34";
                // an empty listAll gives "".
                UserUtil.TAG_COMPETITION_FILTER_BB_STR = listAll.toString().replace("[","")
                    .replace("]","").replace(" ","")
            }
        })
        rvCompetition.adapter = adapter
    }

    //依搜尋字串篩選賽事列表
    private fun resetRecycleList(newText : String){
        // A LinkedHashSet drops equal items and keeps the list's order, so the filtered rows
        // appear in their original order.
        val mutableSet2: MutableSet<DataItemCompetition> = LinkedHashSet(mDataItemCompetitionVo)
        mutableSet2.clear()
        mutableSet2.addAll(mDataItemCompetitionVo)
        val filteredList = mutableSet2.filter {
            it.competitionName.contains(newText)
        }.toMutableList()
        val adapter = BBCompetitionRvAdapter(rvCompetition.context, filteredList)
        cbCompetitionAllCheck.setOnClickListener{
            if (cbCompetitionAllCheck.isChecked){
                for (i in filteredList.indices){
                    adapter.map[i] = true
                    // The filtered items are the same objects held in mDataItemCompetitionVo, so
                    // this isChecked flag is also set on the full list's items.
                    filteredList[i].isChecked = true
                    adapter.notifyDataSetChanged()
                }
            }else{
                for (i in filteredList.indices){
                    adapter.map[i] = false
                    filteredList[i].isChecked = false
                    adapter.notifyDataSetChanged()
                }
            }
            listAll = adapter.competitionMap
        }
        adapter.setRecyclerViewOnItemClickListener(object :
            BBCompetitionRvAdapter.RecyclerViewOnItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                TAG_FILTER_BUTTON_SELECTED = adapter.getCbIsChecked1()
                cbCompetitionAllCheck.isChecked = false
                adapter.setSelectItem(position)
                listAll = adapter.competitionMap

                fun kotlinArray(){
                    val collectionAsArray = listAll.toTypedArray()
                    for (i in collectionAsArray.indices){
                        println("info 6666666 MainActivity myDataFromActivityBB " +
                                collectionAsArray[i]
                        )
                    }
                }
                kotlinArray()
                UserUtil.TAG_COMPETITION_FILTER_BB_STR = listAll.toString().replace("[","")
                    .replace("]","").replace(" ","")
            }
        })
        rvCompetition.adapter = adapter
    }

    /**
     * 搜尋功能
     */
    private fun gameSearchView(){
        val gameSearchListener = object : android.widget.SearchView.OnQueryTextListener,
            SearchView.OnQueryTextListener{
            // Every text change rebuilds the list. Empty text restores the full list, and any
            // other text filters it and then returns focus to the search box. Returning false
            // leaves SearchView's default handling in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    if (it.isEmpty()){
                        setAdapter()
                    }else{
                        resetRecycleList(it)
                        applyHideKeyboard(gameSearch)
                        gameSearch.requestFocus()
                    }
                }
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning true marks the submit as handled, so pressing enter does nothing
                // beyond the filtering already done on text change.
                return true
            }
        }
        gameSearch.setOnQueryTextListener(gameSearchListener)
    }
}
