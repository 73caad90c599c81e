/*
 * Shows a four-column grid of competitions for the user to pick from. The competitions are split
 * into six regional groups behind tabs btnC1 to btnC6, and the picked one is returned to the
 * caller. initial asks the view model for all groups. Each group then arrives through its own
 * LiveData and is kept in its own list field. setView rebuilds the grid from whichever list the
 * chosen tab names. State is shared through UserUtil: TAG_ANA_PAGE_MENU_TYPE decides whether group
 * 1 is drawn on arrival, and a tap writes the competition ID and two flags there before the screen
 * closes.
 */
package com.bralerio.antsports.view.home.analysis

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.extension.GridSpaceItemDecoration
import com.bralerio.antsports.model.home.AnaByConditionAllVoData
import com.bralerio.antsports.util.DensityUtils
import com.bralerio.antsports.util.UserUtil
import kotlinx.android.synthetic.main.activity_ana_menu_fb.*

class AnaMenuFBActivity : BaseViewModelActivity<AnaMenuFBViewModel>() {

    // Assigned anew on every setView call, so reading it before the first call throws.
    lateinit var gridLayoutManager: GridLayoutManager

    // Group lists one to six start empty. Each is replaced, with nulls removed, whenever its
    // LiveData emits, so a tab opened before its data arrives shows an empty grid.
    var getAnaByConditionFB1: MutableList<AnaByConditionAllVoData> = mutableListOf()

    var getAnaByConditionFB2: MutableList<AnaByConditionAllVoData> = mutableListOf()

    var getAnaByConditionFB3: MutableList<AnaByConditionAllVoData> = mutableListOf()

    var getAnaByConditionFB4: MutableList<AnaByConditionAllVoData> = mutableListOf()

    var getAnaByConditionFB5: MutableList<AnaByConditionAllVoData> = mutableListOf()

    var getAnaByConditionFB6: MutableList<AnaByConditionAllVoData> = mutableListOf()

    // Holds the number of the selected tab, "1" to "6", as written by select. It is not a
    // competition ID.
    var tag_ana_competition_id: String = "1"

    // Only written, by setScrollPos.
    private var lastPos: Int = 0

    private var isScroll: Boolean = false

    override fun initial(savedInstanceState: Bundle?) {
        Logger.d("info 6666666 AnaMenuFBActivity ================= initial ================")
        // The request is sent before the layout exists. Results are only consumed once
        // liveDataObserver registers below.
        viewModel.getAnaByConditionAllModel(UserUtil.TAG_ANA_SPORT_KIND_ID)
        Fresco.initialize(this)
        showLoadingDialog()
        setContentView(R.layout.activity_ana_menu_fb)
        init()
        liveDataObserver()
        btnClick()
    }

    // Runs once per creation, after setContentView, so the synthetic view references resolve.
    fun init() {

        select( btnC1, btnC1, "1")

        // Added here rather than in setView because setView runs on every tab switch, and each
        // addItemDecoration call would add another decoration.
        rvAnaMenuFB1.addItemDecoration(
            GridSpaceItemDecoration(4, DensityUtils.dip2px(this, 4f), DensityUtils.dip2px(this, 6f)))

        // Sport kind "1" titles the screen for choosing a football league and "2" for a basketball
        // league. Any other value keeps the layout's own title.
        when(UserUtil.TAG_ANA_SPORT_KIND_ID) {
            "1" -> {
                tvTitleName.text = "选择足球联赛"
            }
            "2" -> {
                tvTitleName.text = "选择篮球联赛"
            }
        }

        Logger.d("info 6666666 AnaMenuFBActivity initial init ANA打API Menu == " + UserUtil.TAG_ANA_SPORT_KIND_ID +" 足球1-7 藍球1-6 " + " 0 " + " 0")

    }

    private fun setScrollPos(newPos: Int) {
        lastPos = newPos
    }

    // Scales by the screen density; for example, 4 dp at density 2.75 gives 11.0, truncated to 11
    // px.
    private fun convertDpToPixel(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    @SuppressLint("SetTextI18n")
    private fun liveDataObserver() {

        viewModel.getAnaByConditionLiveDataFB1.observe(this, Observer {
            this.getAnaByConditionFB1 = it.orEmpty().filterNotNull().toMutableList()

            // Group 1 is drawn on arrival only while the menu type is "国际", the value that
            // onResume and tab 1 set.
            if(UserUtil.TAG_ANA_PAGE_MENU_TYPE == "国际") {
                setView(rvAnaMenuFB1, this.getAnaByConditionFB1)
            }

        })

        // Groups 2 to 6 are only stored here. They appear when their tab is clicked, which calls
        // setView with the stored list.
        viewModel.getAnaByConditionLiveDataFB2.observe(this, Observer {
            this.getAnaByConditionFB2 = it.orEmpty().filterNotNull().toMutableList()
        })

        viewModel.getAnaByConditionLiveDataFB3.observe(this, Observer {
            this.getAnaByConditionFB3 = it.orEmpty().filterNotNull().toMutableList()
        })

        viewModel.getAnaByConditionLiveDataFB4.observe(this, Observer {
            this.getAnaByConditionFB4 = it.orEmpty().filterNotNull().toMutableList()
        })

        viewModel.getAnaByConditionLiveDataFB5.observe(this, Observer {
            this.getAnaByConditionFB5 = it.orEmpty().filterNotNull().toMutableList()
        })

        viewModel.getAnaByConditionLiveDataFB6.observe(this, Observer {
            this.getAnaByConditionFB6 = it.orEmpty().filterNotNull().toMutableList()
        })

    }

    // Gives the grid a new four-column layout manager and a new adapter over dataList each time,
    // so switching tabs replaces the grid's contents.
    private fun setView(recyclerView: RecyclerView, dataList: MutableList<AnaByConditionAllVoData>) {

        recyclerView.smoothScrollToPosition(0)

        gridLayoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = this.gridLayoutManager

        recyclerView.isNestedScrollingEnabled = false

        val adapter =
            AnaMenuFBRvGAdapter(recyclerView.context, dataList)
        recyclerView.isNestedScrollingEnabled = false
        // A tap stores the item's competitionID in UserUtil and raises TAG_ANA_MENU_API and
        // TAG_ANA_MENU_API_POINT. It then finishes this screen with the ID as an extra.
        adapter.setOnItemClickListener(object : AnaMenuFBRvGAdapter.IOnItemClickListener<AnaByConditionAllVoData, Int> {
            override fun onItemClick(t: AnaByConditionAllVoData, position: Int) {
                recyclerView.context?.run {

                    UserUtil.TAG_ANA_COMPETITION_ID = t.competitionID.toString()
                    UserUtil.TAG_ANA_MENU_API = true
                    UserUtil.TAG_ANA_MENU_API_POINT = true
                    
                    Logger.d("info 6666666 AnaMenuFBActivity AnalysisFragment ================= llayout click click == " + position)
                    Logger.d("info 6666666 AnaMenuFBActivity AnalysisFragment ================= llayout click click TAG_ANA_COMPETITION_ID == " + UserUtil.TAG_ANA_COMPETITION_ID)

                    // Hand the chosen competition back to the caller and close this menu
                     val intent =  Intent()
                    intent.putExtra("COMPETITION_ID", t.competitionID.toString())
                    // The result code is 200, not RESULT_OK, so the caller has to test for 200 to
                    // read COMPETITION_ID.
                    setResult(200,intent)

                    // Posting defers closing to a later turn of the main message loop, after this
                    // click callback has returned.
                    window.decorView.post {
                        onBackPressed()
                    }

                }
            }
        })

        recyclerView.adapter = adapter

    }

    // Pops the platform fragment back stack if it has entries. Only when it is empty does the
    // activity close through the default behaviour.
    override fun onBackPressed() {
        if (fragmentManager.backStackEntryCount == 0)
            super.onBackPressed()
        else
            fragmentManager.popBackStack()
    }

    private fun btnClick() {
        clicks(icBack).subscribe {
            // Marks that the menu was left with the back icon rather than by picking a
            // competition.
            UserUtil.TAG_ANA_PAGE_MENU_BACK_TAG = true
            window.decorView.post {
                onBackPressed()
            }

        }

        clicks(btnC1).subscribe {
            select( btnC1, btnC1, "1")
            UserUtil.TAG_ANA_PAGE_MENU_TYPE = "国际"
            setView(rvAnaMenuFB1, this.getAnaByConditionFB1)
        }

        // The type strings set by tabs 2 to 6 are not equal to "国际". While one of those tabs is
        // active, a late emission of group 1 therefore does not overwrite the shown list.
        clicks(btnC2).subscribe {
            select( btnC2, btnC2, "2")
            UserUtil.TAG_ANA_PAGE_MENU_TYPE = " 欧洲"
            setView(rvAnaMenuFB1, this.getAnaByConditionFB2)
        }

        clicks(btnC3).subscribe {
            select( btnC3, btnC3, "3")
            UserUtil.TAG_ANA_PAGE_MENU_TYPE = " 美洲"
            setView(rvAnaMenuFB1, this.getAnaByConditionFB3)
        }

        clicks(btnC4).subscribe {
            select( btnC4, btnC4, "4")
            UserUtil.TAG_ANA_PAGE_MENU_TYPE = " 亚洲"
            setView(rvAnaMenuFB1, this.getAnaByConditionFB4)
        }

        clicks(btnC5).subscribe {
            select( btnC5, btnC5, "5")
            UserUtil.TAG_ANA_PAGE_MENU_TYPE = " 大洋洲"
            setView(rvAnaMenuFB1, this.getAnaByConditionFB5)
        }

        clicks(btnC6).subscribe {
            select( btnC6, btnC6, "6")
            UserUtil.TAG_ANA_PAGE_MENU_TYPE = " 非洲"
            setView(rvAnaMenuFB1, this.getAnaByConditionFB6)
        }


    }

    // Resets all six tab backgrounds to unselected, then highlights btn2 and records s. This keeps
    // exactly one tab highlighted.
    private fun select(btn1: Button, btn2: Button, s: String) {

        btnC1.setBackgroundResource(R.drawable.ic_ana_fb_competition_btn_unselected)

        btnC2.setBackgroundResource(R.drawable.ic_ana_fb_competition_btn_unselected)

        btnC3.setBackgroundResource(R.drawable.ic_ana_fb_competition_btn_unselected)

        btnC4.setBackgroundResource(R.drawable.ic_ana_fb_competition_btn_unselected)

        btnC5.setBackgroundResource(R.drawable.ic_ana_fb_competition_btn_unselected)

        btnC6.setBackgroundResource(R.drawable.ic_ana_fb_competition_btn_unselected)

        btn2.setBackgroundResource(R.drawable.ic_ana_fb_competition_btn_selected)

        Logger.d("info 6666666 AnaMenuFBActivity Button.select s == " + s)

        tag_ana_competition_id = s


    }

    override fun onResource(): Int {
        return R.layout.activity_ana_menu_fb
    }

    override fun initViewModel(): Class<AnaMenuFBViewModel> {
        return AnaMenuFBViewModel::class.java
    }

    override fun onStart() {
        super.onStart()
        Logger.d("info 6666666 AnaMenuFBActivity =================  onStart =================")
    }

    // Every resume returns to tab 1, including the first one right after initial. If group 1 has
    // not arrived yet, this draws an empty grid, and the group 1 observer redraws it on arrival
    // because the type is "国际".
    override fun onResume() {
        super.onResume()
        Logger.d("info 6666666 AnaMenuFBActivity =================  onResume =================")

        select( btnC1, btnC1, "1")
        UserUtil.TAG_ANA_PAGE_MENU_TYPE = "国际"
        setView(rvAnaMenuFB1, this.getAnaByConditionFB1)

    }

    override fun onPause() {
        super.onPause()
        Logger.d("info 6666666 AnaMenuFBActivity ================= onPause =================")
    }

    override fun onStop() {
        super.onStop()
        Logger.d("info 6666666 AnaMenuFBActivity ================= onStop =================")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("info 6666666 AnaMenuFBActivity ================= onDestroy =================")
    }

}
