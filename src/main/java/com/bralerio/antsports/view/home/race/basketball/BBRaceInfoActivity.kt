/*
 * Shows one game's detail screen. On creation it reads the game ID and an optional live URL from
 * the launching intent, asks the view model to load the game info, sets up the animation WebView
 * and hides several entries, then attaches click handlers. When the view model's live data emits,
 * the observer copies team IDs, names, scores, logos and round name into fields, fills the header
 * views and switches to the LIVE page. Switching a page marks one tab button selected and hands a
 * new fragment, tagged with the page name, to HomeFragmentManager for layoutContent.
 */
package com.bralerio.antsports.view.home.race.basketball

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
import com.bralerio.antsports.view.home.race.football.FBInfoFragment
import com.bralerio.antsports.view.home.race.football.FBRecordFragment

import unnamed.BBLiveInfoVoData

class BBRaceInfoActivity : BaseViewModelActivity<BBRaceInfoViewModel>() {
    /**
     * init overwrites this unconditionally with the intent extra before the load request, so the
     * initial literal is seen only if read before init runs.
     */
    var mGetStringGameID: String = "3666399"
    /**
     * Replaced by the payload of every emission; until the first one it is a default-constructed
     * instance.
     */
    var mLiveDataBBLiveInfo = BBLiveInfoVoData()

    /**
     * These team fields and the score, logo and round fields below keep their initial values until
     * the observer's first emission.
     */
    var mGetStringHomeTeamID: String = ""
    var mGetStringAwayTeamID: String = ""
    var mGetStringHomeTeamName: String = ""
    var mGetStringAwayTeamName: String = ""

    /**
     * Raw comma-separated per-period strings exactly as received, not totals; the header total is
     * computed separately in the observer.
     */
    var mGetStringhomeScores: String = ""
    var mGetStringAwayScores: String = ""
    var mGetStringHomeLogo: String = ""
    var mGetStringAwayLogo: String = ""
    var mGetStringRoundNameGame: String = ""
    /**
     * Set only when the intent carries a non-empty live URL, after being rewritten to an HLS
     * playlist address in init.
     */
    var myGetStringLiveURL: String = ""

    /**
     * init must come first because it reads the game ID from the intent and issues the load
     * request; the observer is then registered and click handlers are attached last.
     */
    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }

    /**
     * Each constant carries its own name as the string used for the fragment tag; LIVE_UP is the
     * tab backed by btnLineUp and BBLineUpFragment.
     */
    enum class PAGE(val string: String) {
        LIVE("LIVE"),
        CHAT("CHAT"),
        LIVE_UP("LIVE_UP"),
        BIO("BIO"),
        INTELLIGENCE("INTELLIGENCE"),
        HISTORY("HISTORY")
    }

    /**
     * Every emission overwrites all cached fields, redraws the header and then calls
     * changePage(LIVE), so a reload replaces whichever tab was open with a new live fragment.
     */
    private fun liveDataObserver() {
        viewModel.mGetBBLiveInfoLiveData.observe(this) {
            mLiveDataBBLiveInfo = it.data
            mGetStringHomeTeamID = mLiveDataBBLiveInfo.homeTeamID
            mGetStringAwayTeamID = mLiveDataBBLiveInfo.awayTeamID
            mGetStringHomeTeamName = mLiveDataBBLiveInfo.homeTeamName
            mGetStringAwayTeamName = mLiveDataBBLiveInfo.awayTeamName


            findViewById<TextView>(R.id.tvCompetitionName).text = mLiveDataBBLiveInfo.competitionName

            // Every dash in the date becomes a dot, and the time follows after one space; the next
            // line joins round name and run time the same way.
            findViewById<TextView>(R.id.tvGameDateGameTime).text =
                mLiveDataBBLiveInfo.gameDate.replace("-", ".") + " " + mLiveDataBBLiveInfo.gameTime
            findViewById<TextView>(R.id.tvRoundNameGameRunTime).text =
                mLiveDataBBLiveInfo.roundName + " " + mLiveDataBBLiveInfo.gameRunTime


            mGetStringhomeScores = mLiveDataBBLiveInfo.homeScores
            mGetStringAwayScores = mLiveDataBBLiveInfo.awayScores

            mGetStringHomeLogo = mLiveDataBBLiveInfo.homeLogo
            mGetStringAwayLogo = mLiveDataBBLiveInfo.awayLogo
            mGetStringRoundNameGame = mLiveDataBBLiveInfo.roundName
            // Each score string is comma-separated, and only the first five entries are summed.
            // Missing or non-integer entries count as zero. For example, "20, 18, 25, 22, 0" gives 85.
            val homeScoreList = mGetStringhomeScores.split(",")
            val awayScoreList = mGetStringAwayScores.split(",")
            val homeScore =
                homeScoreList.take(5).map { it.trim().toIntOrNull() ?: 0 }.sum().toString()

            val awayScore =
                awayScoreList.take(5).map { it.trim().toIntOrNull() ?: 0 }.sum().toString()

            // Shows both totals around a dash, for example home "20,18" and away "15,30,2" give
            // "38 - 47".
            findViewById<TextView>(R.id.tvHomeAwayScores).text = homeScore + " - " + awayScore
            // The sum is computed before this check, and these two round names replace the text
            // with VS.
            if (mLiveDataBBLiveInfo.roundName == "未开赛" || mLiveDataBBLiveInfo.roundName == "即将开赛") {
                findViewById<TextView>(R.id.tvHomeAwayScores).text = "VS"
            }
            findViewById<TextView>(R.id.tvHomeTeamName).text = mLiveDataBBLiveInfo.homeTeamName
            findViewById<TextView>(R.id.tvAwayTeamName).text = mLiveDataBBLiveInfo.awayTeamName


            // A non-empty logo URL is loaded into the image view; an empty one falls back to the
            // default icon, set as a background resource rather than the image.
            if (mLiveDataBBLiveInfo.homeLogo.isNotEmpty()) {
                UrlImageViewHelper.setUrlDrawable(
                    findViewById<ImageView>(R.id.icHome),
                    mLiveDataBBLiveInfo.homeLogo
                )
            } else {
                findViewById<ImageView>(R.id.icHome).setBackgroundResource(R.drawable.ic_icon_default)
            }

            if (mLiveDataBBLiveInfo.awayLogo.isNotEmpty()) {
                UrlImageViewHelper.setUrlDrawable(
                    findViewById<ImageView>(R.id.icAway),
                    mLiveDataBBLiveInfo.awayLogo
                )
            } else {
                findViewById<ImageView>(R.id.icAway).setBackgroundResource(R.drawable.ic_icon_default)
            }

            changePage(PAGE.LIVE)

        }
    }

    fun init() {
        findViewById<TextView>(R.id.tvCompetitionName).isSelected = true
        mGetStringGameID = intent.getStringExtra(Settings.GAMEID).toString()
        if (!TextUtils.isEmpty(intent.getStringExtra(Settings.LIVEURL))) {
            val tmpurl = intent.getStringExtra(Settings.LIVEURL).toString()
            Logger.d(
                "info 6666666 tmpurl:" +tmpurl
            )
            myGetStringLiveURL =
                tmpurl.replace("rtmp://", "http://").replace(":1935/live", "/")+".m3u8"
            Logger.d(
                "info 6666666 myGetStringLiveURL "+myGetStringLiveURL
            )
        }

        // The result comes back through mGetBBLiveInfoLiveData, which liveDataObserver subscribes
        // to.
        viewModel.getBBLiveInfoModel(mGetStringGameID)

        // JavaScript is enabled and the page is shown in overview mode at 100 percent scale; this
        // WebView sits inside llWebView, which the WebView back button hides again.
        val webView = findViewById<View>(R.id.WebViewAnimation) as WebView
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.isVerticalScrollBarEnabled = false
        webSettings.loadWithOverviewMode = true
        webView.setInitialScale(100)

        //隐藏动画
        findViewById<ImageView>(R.id.icAnimation).visibility = View.GONE
        findViewById<TextView>(R.id.textAnimation).visibility = View.GONE

        //隐藏影音
        findViewById<ImageView>(R.id.icVideo).visibility = View.GONE
        findViewById<TextView>(R.id.textVideo).visibility = View.GONE

        // Hidden here, although btnClick still gives it a handler that forwards to icBack.
        findViewById<ImageButton>(R.id.icBackSmall).visibility = View.GONE
    }

    fun btnClick() {
        findViewById<ImageButton>(R.id.icBack).clicks().subscribe {
            // Posting to the decor view runs onBackPressed on a later pass of the main thread's
            // queue instead of inside the click callback.
            window.decorView.post {
                onBackPressed()
            }
        }.composite()

        findViewById<Button>(R.id.btnLive).clicks().subscribe {
            changePage(PAGE.LIVE)
        }.composite()


        findViewById<Button>(R.id.btnChat).clicks().subscribe {
            changePage(PAGE.CHAT)
        }.composite()

        findViewById<Button>(R.id.btnLineUp).clicks().subscribe {
            changePage(PAGE.LIVE_UP)
        }.composite()

        findViewById<Button>(R.id.btnBio).clicks().subscribe {
            changePage(PAGE.BIO)
        }.composite()

        findViewById<Button>(R.id.btnIntelligence).clicks().subscribe {
            changePage(PAGE.INTELLIGENCE)
        }.composite()

        findViewById<Button>(R.id.btnHistory).clicks().subscribe {
            changePage(PAGE.HISTORY)
        }.composite()
        ///Webview上面的back
        findViewById<ImageButton>(R.id.icWebViewBack).clicks().subscribe {
            // Closing the web panel brings back the game info layout, stops loading and replaces
            // the page with about:blank.
            findViewById<RelativeLayout>(R.id.llWebView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llGameInfo).visibility = View.VISIBLE
            findViewById<WebView>(R.id.WebViewAnimation).stopLoading()
            findViewById<WebView>(R.id.WebViewAnimation).loadUrl("about:blank");

        }.composite()

        //横向小退出
        findViewById<ImageButton>(R.id.icBackSmall).clicks().subscribe {
            // Triggers icBack's click listener, so this button goes through the same back path.
            findViewById<ImageButton>(R.id.icBack).callOnClick()
        }
    }


    /**
     * Each call builds a new fragment instance; selection is updated before the fragment is shown.
     * INTELLIGENCE and HISTORY reuse fragments from the football package.
     */
    private fun changePage(tag: PAGE) {
        buttonSelected(tag)
        when (tag) {
            PAGE.LIVE -> showFragment(BBLiveFragment(), tag.string)
            PAGE.CHAT -> showFragment(BBChatFragment(), tag.string)
            PAGE.LIVE_UP -> showFragment(BBLineUpFragment(), tag.string)
            PAGE.BIO -> showFragment(BBBioFragment(), tag.string)
            PAGE.INTELLIGENCE -> showFragment(FBInfoFragment(), tag.string)
            PAGE.HISTORY -> showFragment(FBRecordFragment(), tag.string)
        }
    }

    private fun buttonSelected(tag: PAGE) {
        clearButtonSelected()
        // Clearing all six buttons first keeps at most one selected; the when covers every
        // constant, so a new page needs a branch here and in changePage.
        val button = when (tag) {
            PAGE.LIVE -> findViewById<Button>(R.id.btnLive)
            PAGE.CHAT -> findViewById<Button>(R.id.btnChat)
            PAGE.LIVE_UP -> findViewById<Button>(R.id.btnLineUp)
            PAGE.BIO -> findViewById<Button>(R.id.btnBio)
            PAGE.INTELLIGENCE -> findViewById<Button>(R.id.btnIntelligence)
            PAGE.HISTORY -> findViewById<Button>(R.id.btnHistory)
        }
        button.isSelected = true
    }

    private fun clearButtonSelected() {
        findViewById<Button>(R.id.btnLive).isSelected = false
        findViewById<Button>(R.id.btnChat).isSelected = false
        findViewById<Button>(R.id.btnLineUp).isSelected = false
        findViewById<Button>(R.id.btnBio).isSelected = false
        findViewById<Button>(R.id.btnIntelligence).isSelected = false
        findViewById<Button>(R.id.btnHistory).isSelected = false
    }

    /**
     * Every page goes into layoutContent, identified by the page's tag string.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        HomeFragmentManager.setFragment(this, fragment, R.id.layoutContent, tag)
    }

    /**
     * These getters return the cached values from the latest emission, or the initial values if
     * nothing has arrived yet.
     */
    fun getBBStringHomeTeamID(): String {
        return mGetStringHomeTeamID
    }

    fun getBBStringAwayTeamID(): String {
        return mGetStringAwayTeamID
    }

    fun getBBStringHomeTeamName(): String {
        return mGetStringHomeTeamName
    }

    fun getBBStringAwayTeamName(): String {
        return mGetStringAwayTeamName
    }

    fun getBBStringGameID(): String {
        return mGetStringGameID

    }

    fun getBBStringHomeScores(): String {
        return mGetStringhomeScores
    }

    fun getBBStringAwayScores(): String {
        return mGetStringAwayScores
    }

    fun getBBStringHomeLogo(): String {
        return mGetStringHomeLogo
    }

    fun getBBStringAwayLogo(): String {
        return mGetStringAwayLogo
    }

    fun getBBStringRoundNameGame(): String {
        return mGetStringRoundNameGame
    }

    /**
     * Tells the base class which view model type to provide as viewModel.
     */
    override fun initViewModel(): Class<BBRaceInfoViewModel> = BBRaceInfoViewModel::class.java

    override fun onResource(): Int {
        return R.layout.activity_race_bb_info
    }
}
