/*
 * Runs the live chat room and scrolling alert banner for one football game, inside a host activity
 * that supplies the game and team IDs in onAttach. Setup reads the user ID from preferences and
 * wires the views and listeners. It then subscribes to the ViewModel's LiveData, sends an enter
 * request and, if a user ID exists, starts a background schedule that requests the alert every 3
 * seconds. Each successful alert or send response triggers a message fetch, and each successful
 * message response replaces the adapter's list and scrolls to the newest entry. Destroying the
 * view cancels the schedule and sends an exit request, and destroying the fragment shuts the
 * executor down.
 */
package com.bralerio.antsports.view.home.race.football

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.model.home.AwayTeamItem
import com.bralerio.antsports.model.home.Bench
import com.bralerio.antsports.model.home.FBChatAlertVo
import com.bralerio.antsports.model.home.FBChatEnterVo
import com.bralerio.antsports.model.home.FBChatExitVo
import com.bralerio.antsports.model.home.FBChatMessageVo
import com.bralerio.antsports.model.home.FBChatSendVo
import com.bralerio.antsports.model.home.Formation
import com.bralerio.antsports.model.home.HomeTeamItem
import com.bralerio.antsports.model.home.Starting
import com.bralerio.antsports.model.home.SubstituteItem
import com.bralerio.antsports.service.webservice.BaseTycheVo
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.home.race.ChatRoomAdapter
import com.bralerio.antsports.view.home.race.Statement
import kotlinx.android.synthetic.main.fragment_chat_fb.*
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class FBChatFragment : BaseHomeViewModelFragment<FBChatViewModel>() {
    /**
     * Flag that onHiddenChanged resets to false whenever the fragment becomes visible again.
     */
    var tag: Boolean =false
    var zoom = false
    private val TAG = "FBChatUpFragment"
    var mLiveDataFBLineUpAwayTeam: List<AwayTeamItem> = ArrayList()
    var mLiveDataFBLineUpHomeTeam: List<HomeTeamItem> = ArrayList()

    var mFBChatEnter: BaseTycheVo<FBChatEnterVo> = BaseTycheVo()
    var mFBChatExit: BaseTycheVo<FBChatExitVo> = BaseTycheVo()
    var mFBChatAlert: BaseTycheVo<FBChatAlertVo> = BaseTycheVo()
    var mFBChatSend: BaseTycheVo<FBChatSendVo> = BaseTycheVo()
    var mFBChatMessage: BaseTycheVo<FBChatMessageVo> = BaseTycheVo()
    var mFBLineUpInfoStarting = listOf<Starting>()
    var mFBLineUpInfoBench: List<Bench> = listOf<Bench>()
    var mFBLineUpInfoSubstitute: List<SubstituteItem> = listOf<SubstituteItem>()
    var formation: Formation = Formation()
    var dataTagLineUp = true
    var dataTagCoach = true
    var dataTagCoachS: String = ""
    var dataTagStarting = true
    var dataTagSubstitute = true
    var dataTagBench = true
    var userID:String=""

    /**
     * Pairs each team side with a string label that getString returns.
     */
    enum class TEAMTAG(private val string: String) {
        HOME("HOME"),
        AWAY("AWAY");

        fun getString(): String {
            return string
        }
    }

    lateinit var mGetStringHomeTeamID: String
    lateinit var mGetStringAwayTeamID: String
    lateinit var mGetStringHomeTeamName: String
    lateinit var mGetStringAwayTeamName: String
    lateinit var myGetStringGameID: String
    var icRace: View? = null
    /**
     * Single-thread executor that runs the polling tasks off the main thread. It must be declared
     * above runnableFuture, because Kotlin initializes properties in order and runnableFuture
     * schedules on it during construction.
     */
    val scheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1)

    companion object {
        @JvmStatic
        fun newInstance() = FBChatFragment()
    }

    override fun getTAG() = TAG

    override fun initViewModel()=FBChatViewModel::class.java

    override fun lazyLoad() {
    }

    override fun onResource()= R.layout.fragment_chat_fb

    override fun stopLoad() {
    }

    /**
     * The order of these calls matters. init must load userID before setup_runner checks it, and
     * initView must attach the adapter before any observer updates it. enter also relies on
     * myGetStringGameID, which onAttach has already set.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        init()
        initView()
        liveDataObserver()
        btnClick()
        swipeToRefresh()
        enter()
        setup_runner()

    }
    private fun init() {
        // An empty user ID disables both the alert polling in setup_runner and the message fetch
        // in getMessage.
        userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()
        userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()

        // Starting at true makes the first floating-button tap take the collapsing branch of
        // checkID.
        zoom = true;


    }
    /**
     * The refresh listener requests no data. It only shows the spinner and hides it again 300 ms
     * later on the main thread.
     */
    private fun swipeToRefresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB)?.let {
            it.setColorSchemeColors(
                Color.parseColor("#ff8933"),
                Color.parseColor("#ff8933")
            )
            it.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))
            it.setOnRefreshListener {

                Handler().postDelayed({
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB)?.let {
                        it.setRefreshing(
                            false
                        )
                    }
                }, 300)
            }
        }
    }
    //切換比賽資訊區的展開與收合版面
    private fun checkID() {
        // The zoom flag picks a branch, and the flag is then inverted, so taps alternate between
        // collapsing and restoring. The views are looked up in the host activity's content root,
        // not in this fragment's layout. The LinearLayout.LayoutParams casts require those views
        // to sit in LinearLayouts. Sizes are in dp scaled by density: with density 2.0, the 80dp
        // margin becomes 160 px and the 116dp height becomes 232 px.
        if (zoom) {
            activity?.findViewById<View>(android.R.id.content)?.let {
                if (it is ViewGroup) {
                    it.getChildAt(0)?.findViewById<View>(R.id.chat_panel)?.visibility=View.GONE
                    it.getChildAt(0)?.findViewById<View>(R.id.RLayoutVideo)?.visibility=View.GONE
                    it.getChildAt(0)?.findViewById<View>(R.id.ConstraintLayout9)?.visibility=View.GONE
                    it.getChildAt(0)?.findViewById<View>(R.id.Layout7)?.visibility=View.GONE
                    it.getChildAt(0)?.findViewById<View>(R.id.HLayoutAway)?.visibility=View.GONE
                    it.getChildAt(0)?.findViewById<View>(R.id.vPager)?.visibility=View.VISIBLE
                    it.getChildAt(0)?.findViewById<View>(R.id.RLAway)?.let {
                        val params = it.layoutParams as LinearLayout.LayoutParams
                        params.rightMargin = (80f * getResources().displayMetrics.density).toInt()
                        it.layoutParams = params
                    }
                    it.getChildAt(0)?.findViewById<View>(R.id.llLayoutInfo1)?.setBackgroundColor(Color.parseColor("#232a32"))
                    it.getChildAt(0)?.findViewById<View>(R.id.RlayoutInfo)?.let {
                        val params = it.layoutParams as LinearLayout.LayoutParams
                        params.height = (80f * getResources().displayMetrics.density).toInt()
                        it.layoutParams = params
                    }

                }
            }
        } else {
            activity?.findViewById<View>(android.R.id.content)?.let {
                if (it is ViewGroup) {
                    it.getChildAt(0)?.findViewById<View>(R.id.chat_panel)?.visibility=View.VISIBLE
                    it.getChildAt(0)?.findViewById<View>(R.id.RLayoutVideo)?.visibility=View.VISIBLE
                    it.getChildAt(0)?.findViewById<View>(R.id.ConstraintLayout9)?.visibility=View.VISIBLE
                    it.getChildAt(0)?.findViewById<View>(R.id.Layout7)?.visibility=View.VISIBLE
                    it.getChildAt(0)?.findViewById<View>(R.id.HLayoutAway)?.visibility=View.VISIBLE
                    it.getChildAt(0)?.findViewById<View>(R.id.vPager)?.visibility=View.GONE
                    it.getChildAt(0)?.findViewById<View>(R.id.RLAway)?.let {
                        val params = it.layoutParams as LinearLayout.LayoutParams
                        params.rightMargin = (30f * getResources().displayMetrics.density).toInt()
                        it.layoutParams = params
                    }
                    it.getChildAt(0)?.findViewById<View>(R.id.llLayoutInfo1)?.setBackgroundResource(R.drawable.ic_fb_field)
                    it.getChildAt(0)?.findViewById<View>(R.id.RlayoutInfo)?.let {
                        val params = it.layoutParams as LinearLayout.LayoutParams
                        params.height = (116f * getResources().displayMetrics.density).toInt()
                        it.layoutParams = params
                    }

                }
            }
        }
        zoom = !zoom
    }
    private fun btnClick() {
        getContentView().findViewById<View>(R.id.floatingActionButton2).setOnClickListener {
            checkID()
        }

        // Only the key-up of Enter sends and clears the field, and only that event is consumed.
        // Whatever text is present at that moment is sent, including an empty string.
        editTextText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                //處理事件
                Logger.d("info 6666666 FBCharFragment editTextText.setOnKeyListener text: ${editTextText.text}")
                send(editTextText.text.toString())
                editTextText.text.clear()
                true
            } else {
                false
            }
        }
    }

    private fun initView() {
        //跑馬燈字元串聯
        tv_alertMsg.isSelected = true
        //聊天室
        mAdapter.updateList(messagelist)
        rv_chatroom.layoutManager = LinearLayoutManager(context)
        rv_chatroom.adapter = mAdapter

    }

    override fun onHiddenChanged(hidden: Boolean) {
        if(!hidden) {
            when{
                tag -> {
                    tag=false
                }
            }
        }
    }

    /**
     * Cancels the polling and sends the exit request each time the view is torn down, before the
     * base class runs its own teardown.
     */
    override fun onDestroyView() {
        exit()
        super.onDestroyView()
    }

    private fun liveDataObserver() {
        viewModel.getFBChatEnterLiveData.observe(this) {
            mFBChatEnter = it
            Logger.d("liveDataObserver 6666666 getFBChatEnterLiveData OK it.externalcode:${it.externalcode}")

            if (it.externalcode == 200) {
                Logger.d("liveDataObserver 6666666 getFBChatEnterLiveData OK")
            }
        }


        viewModel.getFBChatExitLiveData.observe(this) {
            mFBChatExit = it
            if (it.externalcode == 200) {
                Logger.d("liveDataObserver 6666666 getFBChatExitLiveData OK")
            }
        }

        // Any successful alert response triggers a message fetch, even when the banner text is
        // unchanged. That makes the 3-second alert poll also refresh the chat.
        viewModel.getFBChatAlertLiveData.observe(this) {

            if (it.externalcode == 200) {
                var msg: String? = it.externaldata?.data?.text
                Logger.d("liveDataObserver 6666666 getFBChatAlertLiveData OK msg 1:" + msg)
                getMessage()
                // The banner changes only when the new text differs from AlertMsg and is
                // non-empty. For example, with AlertMsg "A", a new "A" or an empty or null text
                // leaves the banner as it is, while "B" replaces it.
                if(!AlertMsg.equals(msg))
                {
                    Logger.d("liveDataObserver 6666666 getFBChatAlertLiveData OK msg 2:" + AlertMsg)
                    if(!msg.isNullOrEmpty())
                    {
                        AlertMsg=msg
                        Logger.d("liveDataObserver 6666666 getFBChatAlertLiveData OK msg 3:" + AlertMsg)
                        tv_alertMsg.setText(AlertMsg)
                        tv_alertMsg.invalidate()

                    }
                }
                Logger.d("liveDataObserver 6666666 getFBChatAlertLiveData OK msg:" + msg)

            }
            else{
                Logger.d("liveDataObserver 6666666 getFBChatAlertLiveData Failed msg:" + it.externaldata?.message)
            }
        }
        viewModel.getFBChatSendLiveData.observe(this) {
            mFBChatSend = it
            Logger.d("liveDataObserver 6666666 getFBChatSendLiveData ? t.externalcode:${it.externalcode}")

            if (it.externalcode == 200) {
                Logger.d("liveDataObserver 6666666 getFBChatSendLiveData OK t.externalcode:${it.externalcode}")
                getMessage()
            }
            else {
                Logger.d("liveDataObserver 6666666 getFBChatAlertLiveData Failed msg:" + it.externaldata?.message)
            }
        }
        // On success, the whole chat list is rebuilt from the response rather than appended to. A
        // response with null data produces an empty list and clears the chat.
        viewModel.getFBChatMessageLiveData.observe(this) {
            mFBChatMessage = it

            Logger.d("liveDataObserver 6666666 getFBChatMessageLiveData it.externalcode:" + it.externalcode)
            if (it.externalcode == 200) {
                // 刷新
                val newmessagelist: ArrayList<Statement> = arrayListOf()
                Logger.d("liveDataObserver 6666666 getFBChatMessageLiveData it.externaldata?.data?.size:" + it.externaldata?.data?.size)
                it.externaldata?.data?.forEach {

                    newmessagelist.add(Statement(it.level, it.nickName, it.messageValue))
                    Logger.d("liveDataObserver 6666666 getFBChatMessageLiveData : ${it.level},${it.nickName},${it.messageValue} ${it.createAt}")
                }
                // Logs the size of the previous list, because messagelist is replaced only after
                // this line.
                Logger.d("liveDataObserver 6666666 getFBChatMessageLiveData messagelist.size:" + messagelist.size)
                mAdapter.updateList(newmessagelist)
                messagelist = newmessagelist
                mAdapter.notifyDataSetChanged()
                rv_chatroom.scrollToPosition(messagelist.size + 1)
                // Installs a new layout manager with stackFromEnd on every response, so items are
                // laid out anchored to the bottom of the list.
                val manager = LinearLayoutManager(context)
                manager.stackFromEnd = true
                rv_chatroom.layoutManager = manager
                rv_chatroom.smoothScrollToPosition(rv_chatroom.adapter!!.itemCount - 1)

                //滚动到底部
                rv_chatroom.viewTreeObserver.removeOnGlobalLayoutListener(scrollLayoutListener)
                rv_chatroom.viewTreeObserver.addOnGlobalLayoutListener(scrollLayoutListener)//当界面可见时
                scrollToEnd()
            }


        }
        checkView()
    }
    /**
     * Scrolls to the last index only when that index is above 0. With 5 items it scrolls to
     * position 4, and with one item or none it does nothing.
     */
    private fun scrollToEnd() = mAdapter.itemCount.minus(1).takeIf { it > 0 }?.let { //要滾動到的位置
        rv_chatroom.smoothScrollToPosition(it)
    }

    /**
     * The host must be FBRaceInfoActivity, or the cast throws. These lateinit IDs and names are
     * filled here, before initial runs, and every later request depends on them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.also {
            mGetStringHomeTeamID = (it as FBRaceInfoActivity).getFBStringHomeTeamID().toString()
            mGetStringAwayTeamID = it.getFBStringAwayTeamID().toString()
            mGetStringHomeTeamName = it.getFBStringHomeTeamName().toString()
            mGetStringAwayTeamName = it.getFBStringAwayTeamName().toString()
            myGetStringGameID = it.getFBStringGameID().toString()

        }

    }

    /**
     * Runs after onDestroyView has already cancelled the task. After shutdownNow this executor
     * accepts no new schedules.
     */
    override fun onDestroy() {
        scheduledThreadPoolExecutor.shutdownNow()
        super.onDestroy()
    }

    private fun enter() {
        Logger.d("info 6666666 FBCharFragment Enter ChatRoom")
        viewModel.getFBChatEnterModel(myGetStringGameID, userID)
    }

    private fun exit() {
        cancelHandler()
        Logger.d("info 6666666 FBCharFragment Exit ChatRoom")
        viewModel.getFBChatExitModel(myGetStringGameID, userID)
    }

    private fun getAlert() {
        Logger.d("info 6666666 FBCharFragment Get Alert start myGetStringGameID:" + myGetStringGameID)
        viewModel.getFBChatAlertModel(myGetStringGameID)
    }

    /**
     * Skips the request when userID is empty, so users without a stored ID never load messages.
     */
    private fun getMessage() {
        Logger.d("info 6666666 FBCharFragment getMessage start myGetStringGameID:" + myGetStringGameID + " " + userID)
        if(userID.isNotEmpty()) {
            Logger.d("info 6666666 FBCharFragment getMessage start 2 myGetStringGameID:" + myGetStringGameID + " " + userID)
            viewModel.getFBChatMessageModel(myGetStringGameID, userID)
        }
    }

    /**
     * Sends the raw text with the game and user IDs. The success observer then refreshes the
     * message list.
     */
    private fun send(msg: String) {
        Logger.d("info 6666666 FBCharFragment send msg:" + msg)
        viewModel.getFBChatSendModel(myGetStringGameID, userID,msg,"0")
    }


    /**
     * Scheduled as soon as the fragment is constructed. It logs every 2 seconds after a 1-second
     * delay until setup_runner or cancelHandler cancels it and replaces it.
     */
    var runnableFuture: ScheduledFuture<*> = scheduledThreadPoolExecutor.scheduleAtFixedRate(
        {
            Logger.d("info 6666666 FBChatFragment runnableFuture ")

        },
        1,
        2,
        TimeUnit.SECONDS
    )

    /**
     * Holds the last text shown in the banner, so that identical alerts are not re-applied.
     */
    var AlertMsg = ""
    /**
     * cancel(true) also interrupts a run in progress. Cancelling a future that is already
     * cancelled has no further effect, so repeated calls here and in setup_runner do no harm.
     */
    fun cancelHandler() {
        Looper.getMainLooper()

        runnableFuture.cancel(true)

    }

    //每3秒輪詢跑馬燈
    fun setup_runner() {
        Logger.d("info 6666666 setup_runner ")
        cancelHandler()
        runnableFuture.cancel(true)

        // The first alert request runs after 100 ms, then every 3000 ms on the executor thread.
        // Under ScheduledThreadPoolExecutor rules, a run that throws stops all later runs of this
        // task.
        if (userID != null && userID.length > 0) {
            runnableFuture = scheduledThreadPoolExecutor.scheduleAtFixedRate(
                {
                    getAlert()
                },
                100,
                3000,
                TimeUnit.MILLISECONDS
            )
        }

    }

    //聊天室
    var mAdapter = ChatRoomAdapter()
    /**
     * Replaced wholesale by each successful message response, and it mirrors the list last given
     * to mAdapter.
     */
    var messagelist = arrayListOf<Statement>()
    /**
     * Kept in a field so that the same listener instance can be removed before it is re-added.
     */
    private val scrollLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { scrollToEnd() }

    private fun checkView() {

    }

}
