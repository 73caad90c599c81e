package com.bralerio.antsports.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.home.race.basketball.BBCompetitionActivity
import com.bralerio.antsports.view.home.race.football.FBCompetitionActivity

/**
 * @param VM  :  BaseAndroidViewModel
 */
abstract class BaseViewModelFragment<VM : BaseAndroidViewModel> : BaseFragment() {

    lateinit var viewModel: VM

    abstract fun initViewModel(): Class<VM>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated. The observer's owner is the fragment's view,
        // so it is removed when the view is destroyed.
        viewModel = ViewModelProviders.of(this).get(initViewModel())
        showLoadingObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    fun showLoadingObserve() {
        viewModel.showLoadingDialog.observe(viewLifecycleOwner, Observer {
            if (it) showLoadingDialog() else hideLoadingDialog()
        })
    }

    /**
     * The sport, game type and date go to the activity as the Intent extras it reads; the day tag
     * and the early-market flag through static fields on UserUtil. The apply block sets them
     * before startActivity runs. If the fragment is detached, nothing is set or started, and the
     * log below shows the earlier values.
     */
    fun FilterFootballPage(sportkindid : Int,gameType : Int,gamedate :String,dayTag : Int,tag_inearly : Boolean ){
        activity?.apply {
            startActivity(Intent(context, FBCompetitionActivity::class.java).apply {
                putExtra("mGetSportKindID", sportkindid.toString())
                putExtra("mGetGameType", gameType.toString())
                putExtra("mGetGameDate", gamedate)
                UserUtil.TAG_SPORT_KIND_ID = sportkindid
                UserUtil.TAG_GAME_TYPE= gameType
                UserUtil.TAG_GAME_DATE = gamedate
                UserUtil.TAG_INEARLY_DAY = dayTag
                UserUtil.TAG_FILTER_BOOLAEN = tag_inearly
            })
            // Must follow startActivity directly to replace the default transition.
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }
        Logger.d("info 666 model 6 BaseViewModelFragment CompetitionFBActivity clicks TAG_SPORT_KIND_ID: "
                +UserUtil.TAG_SPORT_KIND_ID +" 、 TAG_GAME_TYPE: " +
                ""+UserUtil.TAG_GAME_TYPE +" 、 TAG_GAME_DATE: " +
                ""+UserUtil.TAG_GAME_DATE +" 、 DAY_TAG: " +
                ""+UserUtil.TAG_INEARLY_DAY +" 、"+"TAG_INEARLY: "+UserUtil.TAG_FILTER_BOOLAEN)
    }

    /**
     * Same as FilterFootballPage, but opens BBCompetitionActivity.
     */
    fun FilterBasketballPage(sportkindid : Int,gameType : Int,gamedate :String ,dayTag : Int,tag_inearly : Boolean){
        activity?.apply {
            startActivity(Intent(context, BBCompetitionActivity::class.java).apply {
                putExtra("mGetSportKindID", sportkindid.toString())
                putExtra("mGetGameType", gameType.toString())
                putExtra("mGetGameDate", gamedate)
                UserUtil.TAG_SPORT_KIND_ID = sportkindid
                UserUtil.TAG_GAME_TYPE= gameType
                UserUtil.TAG_GAME_DATE = gamedate
                UserUtil.TAG_INEARLY_DAY = dayTag
                UserUtil.TAG_FILTER_BOOLAEN = tag_inearly
            })
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }
        Logger.d("info 666 model 6 BaseViewModelFragment CompetitionFBActivity clicks TAG_SPORT_KIND_ID: "
                +UserUtil.TAG_SPORT_KIND_ID +" 、 TAG_GAME_TYPE: " +
                ""+UserUtil.TAG_GAME_TYPE +" 、 TAG_GAME_DATE: " +
                ""+UserUtil.TAG_GAME_DATE +" 、 DAY_TAG: " +
                ""+UserUtil.TAG_INEARLY_DAY +" 、"+"TAG_INEARLY: "+UserUtil.TAG_FILTER_BOOLAEN)
    }



}
