/*
 * Shows one football match: it reads the game id and an optional live-stream URL from the
 * launching intent, asks FBRaceInfoViewModel for the match info, and fills the header from the
 * LiveData result. Each result also caches the team ids and names, which the public getters hand
 * out. Six tab buttons each map to a PAGE value, and changePage marks that button selected and
 * swaps a new fragment into layoutContent. A separate WebView panel is set up here and can be
 * closed back to the game info layout.
 */
package com.bralerio.antsports.view.home.race.football

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.manager.HomeFragmentManager
import com.bralerio.antsports.util.Settings

import unnamed.FBLiveInfoVoData

/**
 * 足球賽事資訊頁
 */
@SuppressLint("CheckResult")
class FBRaceInfoActivity : BaseViewModelActivity<FBRaceInfoViewModel>() {

    /**
     * Latest match payload and the team ids and names copied from it. They start empty and are
     * overwritten on every LiveData emission, so the getters below return empty strings until the
     * first response arrives.
     */
    var mLiveDataFBLiveInfo = FBLiveInfoVoData()
    var mGetStringHomeTeamID = ""
    var mGetStringAwayTeamID = ""
    var mGetStringHomeTeamName = ""
    var mGetStringAwayTeamName = ""
    /**
     * Game id and converted live URL, both set in init from the intent extras.
     */
    var myGetStringGameID = ""
    var myGetStringLiveURL = ""

    override fun onResource(): Int = R.layout.activity_race_fb_info

    override fun initViewModel(): Class<FBRaceInfoViewModel> {
        return FBRaceInfoViewModel::class.java
    }

    /**
     * init fires the request before the observer is registered. No response is lost, because
     * LiveData hands its latest value to an observer once that observer becomes active.
     */
    override fun initial(savedInstanceState: Bundle?) {
        //初始化
        init()
        //觀察者
        liveDataObserver()
        //綁定按鍵
        btnClick()
    }

    private fun liveDataObserver() {
        // The observer is bound to this activity's lifecycle. Each emission re-caches the fields,
        // redraws the header and switches back to the LIVE tab with a fresh FBLiveFragment.
        viewModel.mGetFBLiveInfoLiveData.observe(this) { it ->
            mLiveDataFBLiveInfo = it.data

            mGetStringHomeTeamID = mLiveDataFBLiveInfo.homeTeamID
            mGetStringAwayTeamID = mLiveDataFBLiveInfo.awayTeamID

            mGetStringHomeTeamName = mLiveDataFBLiveInfo.homeTeamName
            mGetStringAwayTeamName = mLiveDataFBLiveInfo.awayTeamName

            findViewById<TextView>(R.id.tvCompetitionName).text = mLiveDataFBLiveInfo.competitionName
            // Dashes in the date become dots, so "YYYY-MM-DD" is shown as "YYYY.MM.DD" followed by
            // a space and the game time.
            findViewById<TextView>(R.id.tvGameDateGameTime).text = mLiveDataFBLiveInfo.gameDate.replace("-", ".") + " " + mLiveDataFBLiveInfo.gameTime
            findViewById<TextView>(R.id.tvRoundNameGameRunTime).text = mLiveDataFBLiveInfo.roundName + " " + mLiveDataFBLiveInfo.gameRunTime
            findViewById<TextView>(R.id.tvHomeAwayScores).text = mLiveDataFBLiveInfo.homeScores + " - " + mLiveDataFBLiveInfo.awayScores
            // For either of these two roundName values, the score line is replaced by "VS".
            if (mLiveDataFBLiveInfo.roundName == "未开赛" || mLiveDataFBLiveInfo.roundName == "即将开赛") {
                findViewById<TextView>(R.id.tvHomeAwayScores).text = "VS"
            }
            findViewById<TextView>(R.id.tvHomeTeamName).text = mLiveDataFBLiveInfo.homeTeamName
            findViewById<TextView>(R.id.tvAwayTeamName).text = mLiveDataFBLiveInfo.awayTeamName
            // An empty logo URL skips the image download and sets the default icon as the view
            // background instead.
            if (mLiveDataFBLiveInfo.homeLogo.isNotEmpty()) {
                UrlImageViewHelper.setUrlDrawable(findViewById<ImageView>(R.id.icHome), mLiveDataFBLiveInfo.homeLogo)
            } else {
                findViewById<ImageView>(R.id.icHome).setBackgroundResource(R.drawable.ic_icon_default)
            }
            if (mLiveDataFBLiveInfo.awayLogo.isNotEmpty()) {
                UrlImageViewHelper.setUrlDrawable(findViewById<ImageView>(R.id.icAway), mLiveDataFBLiveInfo.awayLogo)
            } else {
                findViewById<ImageView>(R.id.icAway).setBackgroundResource(R.drawable.ic_icon_default)
            }

            changePage(PAGE.LIVE)
        }
    }

    /**
     * 畫面初始化
     */
    fun init() {
        // A TextView only scrolls as a marquee while it is selected, if its layout uses marquee
        // ellipsizing.
        findViewById<TextView>(R.id.tvCompetitionName).isSelected = true

        //取得GameID 呼叫API使用
        myGetStringGameID = intent.getStringExtra(Settings.GAMEID).toString()

        //直播 串接網址處理
        if (!TextUtils.isEmpty(intent.getStringExtra(Settings.LIVEURL))) {
            val tmpurl = intent.getStringExtra(Settings.LIVEURL).toString()
            Logger.d("info 6666666 tmpurl:$tmpurl")
            myGetStringLiveURL = tmpurl.replace("rtmp://", "http://").replace(":1935/live", "/") + ".m3u8"

            Logger.d("info 6666666 myGetStringLiveURL $myGetStringLiveURL")
        }

        // The result arrives asynchronously through mGetFBLiveInfoLiveData.
        viewModel.getFBLiveInfoModel(myGetStringGameID)

        // JavaScript is enabled, the vertical scrollbar is hidden, and the page starts zoomed out
        // to fit at 100 percent scale.
        findViewById<WebView>(R.id.WebViewAnimation).apply {
            settings.javaScriptEnabled = true //  啟動JavaScript
            isVerticalScrollBarEnabled = false
            settings.loadWithOverviewMode = true
            setInitialScale(100)
        }
        //先隱藏直播 動畫 戰報
        findViewById<ImageView>(R.id.icAnimation).visibility = View.GONE
        findViewById<TextView>(R.id.textAnimation).visibility = View.GONE
        findViewById<ImageView>(R.id.icVideo).visibility = View.GONE
        findViewById<TextView>(R.id.textVideo).visibility = View.GONE
        // The small back button starts hidden, along with the animation and video entries.
        findViewById<ImageButton>(R.id.icBackSmall).visibility = View.GONE
    }


    /**
     * 按鈕
     */
    fun btnClick() {
        // Posting to the decor view delays onBackPressed until the current click handling has
        // finished.
        composite(findViewById<ImageButton>(R.id.icBack).clicks().subscribe {
            window.decorView.post {
                this.onBackPressed()
            }
        })

        //即時
        composite(findViewById<Button>(R.id.btnLive).clicks().subscribe {
            // Each tab button routes through changePage, so the selection highlight and the
            // fragment always change together.
            changePage(PAGE.LIVE)
        })
        //聊天室
        composite(findViewById<Button>(R.id.btnChat).clicks().subscribe {
            changePage(PAGE.CHAT)
        })
        //陣容
        composite(findViewById<Button>(R.id.btnLineUp).clicks().subscribe {
            changePage(PAGE.LIVE_UP)
        })
        //簡介
        composite(findViewById<Button>(R.id.btnBio).clicks().subscribe {
            changePage(PAGE.BIO)
        })
        //情報
        composite(findViewById<Button>(R.id.btnIntelligence).clicks().subscribe {
            changePage(PAGE.INTELLIGENCE)
        })
        //歷史交鋒
        composite(findViewById<Button>(R.id.btnHistory).clicks().subscribe {
            changePage(PAGE.HISTORY)
        })
        //返回
        composite(findViewById<ImageButton>(R.id.icWebViewBack).clicks().subscribe {
            // Closing the web panel restores the game info layout. It also stops loading and shows
            // a blank page, so the previous page does not keep running in the hidden WebView.
            findViewById<RelativeLayout>(R.id.llWebView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llGameInfo).visibility = View.VISIBLE
            findViewById<WebView>(R.id.WebViewAnimation).stopLoading() //停止頁面載入
            findViewById<WebView>(R.id.WebViewAnimation).loadUrl("about:blank") // 讓webView 顯示空白頁面
        })
        //小返回鍵 觸發返回
        composite(findViewById<ImageButton>(R.id.icBackSmall).clicks().subscribe {
            // callOnClick fires the listener on icBack, so both back buttons take the same path.
            findViewById<ImageButton>(R.id.icBack).callOnClick()
        })
    }

    /**
     * chang page
     * @param tag PAGE
     */
    private fun changePage(tag: PAGE) {
        // The highlight is updated before the fragment swap, and a new fragment instance is
        // created on every call.
        buttonSelected(tag)
        when (tag) {
            PAGE.LIVE -> showFragment(FBLiveFragment(), tag.string)
            PAGE.CHAT -> showFragment(FBChatFragment(), tag.string)
            PAGE.LIVE_UP -> showFragment(FBLineUpFragment(), tag.string)
            PAGE.BIO -> showFragment(FBBioFragment(), tag.string)
            PAGE.INTELLIGENCE -> showFragment(FBInfoFragment(), tag.string)
            PAGE.HISTORY -> showFragment(FBRecordFragment(), tag.string)
        }
    }

    /**
     * button selected
     * @param tag PAGE
     */
    private fun buttonSelected(tag: PAGE) {
        clearButtonSelected()
        // Because this when is an expression, the compiler requires every PAGE value, so adding a
        // tab means adding a branch here.
        val button: Button = when (tag) {
            PAGE.LIVE -> findViewById(R.id.btnLive)
            PAGE.CHAT -> findViewById(R.id.btnChat)
            PAGE.LIVE_UP -> findViewById(R.id.btnLineUp)
            PAGE.BIO -> findViewById(R.id.btnBio)
            PAGE.INTELLIGENCE -> findViewById(R.id.btnIntelligence)
            PAGE.HISTORY -> findViewById(R.id.btnHistory)
        }
        button.isSelected = true
    }

    /**
     * clear button select
     */
    private fun clearButtonSelected() {
        // All six buttons are reset so that buttonSelected leaves exactly one of them selected.
        findViewById<Button>(R.id.btnLive).isSelected = false
        findViewById<Button>(R.id.btnChat).isSelected = false
        findViewById<Button>(R.id.btnLineUp).isSelected = false
        findViewById<Button>(R.id.btnBio).isSelected = false
        findViewById<Button>(R.id.btnIntelligence).isSelected = false
        findViewById<Button>(R.id.btnHistory).isSelected = false
    }

    /**
     * fragment
     * @param fragmen Fragment
     * @param tag String
     */
    private fun showFragment(fragmen: Fragment, tag: String) {
        // The PAGE string is passed as the fragment tag, with layoutContent as the container.
        HomeFragmentManager.setFragment(this@FBRaceInfoActivity, fragmen, R.id.layoutContent, tag)
    }

    /**
     * 主客隊ID、隊名
     */
    fun getFBStringHomeTeamID() = mGetStringHomeTeamID
    /**
     * These values are empty until the first LiveData emission, while the game id is available as
     * soon as init has run.
     */
    fun getFBStringAwayTeamID() = mGetStringAwayTeamID
    fun getFBStringHomeTeamName() = mGetStringHomeTeamName
    fun getFBStringAwayTeamName() = mGetStringAwayTeamName

    fun getFBStringGameID() = myGetStringGameID

    /**
     * page tag
     */
    enum class PAGE(val string: String) {
        /**
         * Each constant's string is identical to its name.
         */
        LIVE("LIVE"), CHAT("CHAT"), LIVE_UP("LIVE_UP"), BIO("BIO"), INTELLIGENCE("INTELLIGENCE"), HISTORY("HISTORY")
    }
}
