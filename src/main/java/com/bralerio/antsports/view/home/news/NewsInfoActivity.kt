/*
 * Shows one news article's detail. It asks NewInfoViewModel for the article whose id is in
 * UserUtil.TAG_NEWS_GET_INFO_ID, observes the resulting list, and fills the title, text, time,
 * source and banner views from it. The back button leaves the screen through onBackPressed, and
 * the lifecycle overrides only call through to the base class.
 */
package com.bralerio.antsports.view.home.news

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.NewsInfoByIdVoData
import com.bralerio.antsports.util.UserUtil

class NewsInfoActivity : BaseViewModelActivity<NewInfoViewModel>() {
    override fun onResource(): Int {
        return R.layout.activity_news_info
    }

    var mGetNewsInfoByIdVoData: List<NewsInfoByIdVoData> = ArrayList()

    /* init
    * */
    @SuppressLint("SetTextI18n")
    override fun initial(savedInstanceState: Bundle?) {
        // The observer is attached after the request is made. LiveData passes its latest value to
        // an observer once it becomes active, so a result set before then is still delivered.
        viewModel.getNewsInfoByIdVoModel(UserUtil.TAG_NEWS_GET_INFO_ID)
        init()
        liveDataObserver()
        btnClick()
    }

    fun liveDataObserver() {
        viewModel.getNewsInfoByIdVoData.observe(this) {
            mGetNewsInfoByIdVoData = it
            if (mGetNewsInfoByIdVoData.isNotEmpty())
                setView(mGetNewsInfoByIdVoData)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setView(data: List<NewsInfoByIdVoData>) {
        // Every item writes to the same views, so when the list holds several items, the last one
        // is what shows.
        for (data in data) {
            findViewById<TextView>(R.id.tvNews).text = data.news
            findViewById<TextView>(R.id.tvTitle).text = data.title
            findViewById<TextView>(R.id.tvTime).text = data.time
            findViewById<TextView>(R.id.tvSource).text = data.source

//            glide
            if (data.imageURL.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.icBanner).show(false)
            } else {
                findViewById<ImageView>(R.id.icBanner).show(true)
                Glide.with(this)
                    .load(data.imageURL)
                    .into(findViewById<ImageView>(R.id.icBanner))
            }
        }
    }

    /* btn click
    * */
    private fun btnClick() {
        findViewById<ImageButton>(R.id.icBack).clicks().subscribe {
            // Posting defers onBackPressed to a later pass of the main loop instead of running it
            // inside the click callback.
            window.decorView.post {
                onBackPressed()
            }

        }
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

    fun init() {

    }

    override fun initViewModel(): Class<NewInfoViewModel> {
        return NewInfoViewModel::class.java
    }
}
