/*
 * Shows a list of news items with a banner image, fed by data held in the host activity's
 * MainViewModel rather than by this fragment's own view model. onCreate reads the arguments and
 * then subscribes to the shared news LiveData; each emission rebuilds the RecyclerView and reloads
 * the banner. onResume and pull-to-refresh both ask MainViewModel to fetch the list again, using
 * the sport and competition ids stored in UserUtil. Tapping an item stores its id in
 * UserUtil.TAG_NEWS_GET_INFO_ID before opening NewsInfoActivity.
 */
package com.bralerio.antsports.view.home.news

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.MySmartRefreshLayout
import com.bralerio.antsports.model.home.NewsGetVoData
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import kotlinx.android.synthetic.main.fragment_newsblank.view.*

class NewsBlankFragment : BaseHomeViewModelFragment<NewsBlankViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(param1: String?, pos: Int?) =
            NewsBlankFragment().apply {
                arguments = Bundle().apply {
                    putString("param1",param1)
                    // pos is stored only when non-null; onCreate's getInt then returns 0 for the
                    // missing key, so newInstance(x, null) ends with mParam2 = 0.
                    pos?.let {
                        putInt("pos",pos)
                    }
                }
            }
    }

    private var mParam1: String? = null
    private var mParam2: Int? = 0
    private var mTextView: TextView? = null

    private lateinit var mainViewModel: MainViewModel
    var mNewsGetVoDataLiveInfo: List<NewsGetVoData> = ArrayList()

    var i : Int = 1 // 註判刷新或loading

    override fun initViewModel(): Class<NewsBlankViewModel> {
        return NewsBlankViewModel::class.java
    }

    override fun onResource(): Int {
        return R.layout.fragment_newsblank
    }

    override fun initial(savedInstanceState: Bundle?, view: View) {

    }

    override fun lazyLoad() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the host is not MainActivity, and it must run before
        // liveDataObserver, which reads the lateinit mainViewModel.
        mainViewModel = (activity as MainActivity).viewModel
        arguments?.let {
            mParam1 = arguments?.getString("param1")
            mParam2 = arguments?.getInt("pos")
        }

        liveDataObserver()

        btnClick()
    }

    private fun liveDataObserver() {
        // With the fragment as owner, values are delivered only while it is at least started, and
        // the observer is removed on destroy.
        mainViewModel.getNewsGetVoData.observe(this) {
            mNewsGetVoDataLiveInfo = it
            setRecyclerView(mNewsGetVoDataLiveInfo)

            // Skipped when the fragment is detached. The placeholder reuses the banner's current
            // drawable, so the old image stays until the new one loads, and RESOURCE caches the
            // decoded result on disk.
            context?.let {
                Glide.with(it)
                    .load(UserUtil.TAG_NEWS_BANNER_URL)
                    .placeholder(requireView().icBanner.drawable)
                    .error(R.drawable.ic_news_banner_b_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .priority(Priority.HIGH)
                    .into(requireView().icBanner)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment


        val view = inflater.inflate(R.layout.fragment_newsblank, container, false)
        showLoadingDialog()


        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.requireView().refresh_parent?.run {
            this.setRefreshHeader(MaterialHeader(this@NewsBlankFragment.context).setColorSchemeColors(
                resources.getColor(R.color.color_main_bar_bottom),
                resources.getColor(R.color.color_main_bar_bottom),
                resources.getColor(R.color.color_race_page_background)
            ) as RefreshHeader)

            this.setRefreshFooter(ClassicsFooter(this@NewsBlankFragment.context) as RefreshFooter)

            this.setOnRefreshListener {
                // The header closes after a 300 ms delay whether or not the fetch has finished;
                // the new list arrives through the observer.
                it.finishRefresh(300)
                mainViewModel.getNewsGetVoModel(UserUtil.TAG_NEWS_SPORT_KIND_ID, UserUtil.TAG_NEWS_COMPETITION_ID)
            }

            this.setOnLoadMoreListener {
                it.finishLoadMore(300)
                i++
            }

        }
    }

    private fun setRecyclerView(data: List<NewsGetVoData>) {
        this.requireView().rvNews.isNestedScrollingEnabled = false

        this.requireView().rvNews.run {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)

            // A new layout manager and adapter are set on every emission, so the list returns to
            // its top each time the data changes.
            val adapter = NewsBlankRvAdapter(this.context,
                data)

            adapter.setOnItemClickListener(object : NewsBlankRvAdapter.IOnItemClickListener<NewsGetVoData> {
                override fun onItemClick(t: NewsGetVoData) {
                    // The id travels through a static field, not the Intent, so it must be written
                    // before startActivity.
                    UserUtil.TAG_NEWS_GET_INFO_ID = t.id
                    adapter.context?.let {
                        (activity)?.run {
                            this.startActivity(Intent(this@NewsBlankFragment.context, NewsInfoActivity::class.java))
                            this.overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
                        }
                    }
                }
            })

            this.adapter = adapter
        }
    }

    fun refreshUi() {
        arguments?.let {
            mParam1 = it.getString("param1")
            mTextView?.text = mParam1 + "ddd"

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Leaving the fragment for good resets the stored TAG_FILTER flag to false.
        BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).set(false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from NewsInfoActivity, so the list is fetched
        // again each time the fragment comes back to the foreground.
        mainViewModel.getNewsGetVoModel(UserUtil.TAG_NEWS_SPORT_KIND_ID, UserUtil.TAG_NEWS_COMPETITION_ID)
    }

    //按鈕
    private fun btnClick() {

    }
}
