/*
 * Shows one of four bundled documents in a WebView, picked by the tag string ProfileAboutActivity
 * sends under Settings.PROFILELISTTAG. initial reads the tag before calling init, so the when
 * block sees the value that was passed in. init sets the title and the asset URL, then loads the
 * page, and the back button is the only other control.
 */
package com.bralerio.antsports.view.home.profile

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.util.Settings

class ProfileAboutListActivity :
    BaseViewModelActivity<ProfileAboutListViewModel>() {
    var tag = false
    var tagList = "1"
    /**
     * This default page stays in use when the tag matches none of the cases below.
     */
    var url ="file:///android_asset/aboutList1.html"
    lateinit var deviceid: String


    override fun initial(savedInstanceState: Bundle?) {

        // A missing extra becomes the text "null" through toString, which matches no case, so the
        // screen keeps the default URL and the title from the layout.
        tagList =
            intent.getStringExtra(Settings.PROFILELISTTAG).toString()
        init()
        liveDataObserver()
        btnClick()
    }

    fun init() {

        findViewById<WebView>(R.id.webview).apply {
            // JavaScript is switched on for the asset pages loaded below.
            settings.javaScriptEnabled = true
            isVerticalScrollBarEnabled = false

        }

        when(tagList){
            "1"->{
                findViewById<TextView>(R.id.tvAboutTitle).text="免责声明"
                url ="file:///android_asset/aboutList1.html"
            }
            "2"->{
                findViewById<TextView>(R.id.tvAboutTitle).text="用户服务协议"
                url ="file:///android_asset/aboutList2.html"
            }
            "3"->{
                findViewById<TextView>(R.id.tvAboutTitle).text="比分王使用第三方服务与隐私政策"
                // Tag "3" points to a plain-text asset, so the WebView shows it as text and does
                // not render it as HTML.
                url ="file:///android_asset/aboutList3.txt"
            }
            "4"->{
                findViewById<TextView>(R.id.tvAboutTitle).text="会员服务协议"
                url ="file:///android_asset/aboutList4.html"
            }


        }
        // Runs after the when block so the page loads from the URL chosen there, or from the
        // default.
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    private fun btnClick() {
        findViewById<ImageButton>(R.id.icBack).clicks().subscribe {
            window.decorView.post { onBackPressed() }
        }
    }

    private fun liveDataObserver() {


    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initViewModel(): Class<ProfileAboutListViewModel> {
        return ProfileAboutListViewModel::class.java
    }

    override fun onResource(): Int {
        return R.layout.activity_profile_about_list
    }


}
