/*
 * Shows the live chat room for one basketball game and keeps it refreshed by polling. onAttach
 * copies the team and game identifiers from the host BBRaceInfoActivity, and initial then reads
 * the user ID, wires the views and LiveData observers, joins the room and starts polling. A
 * single-thread executor asks for the room alert every 3 s. Each successful alert or send response
 * triggers a message fetch, and each message response rebuilds the list and scrolls to its end.
 * onDestroyView leaves the room and stops polling, and onDestroy shuts the executor down.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.bralerio.antsports.view.home.race.football.FBChatViewModel
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * Uses FBChatViewModel for its chat requests, so every request and response goes through the
 * FB-named models.
 */
class BBChatFragment : BaseHomeViewModelFragment<FBChatViewModel>() {

    private val TAG : String = "BBChatUpFragment"
    override fun getTAG(): String {
        return TAG
    }
    companion object {
        @JvmStatic
        fun newInstance(): BBChatFragment {
            return BBChatFragment()
        }
    }
    /**
     * Set in onAttach, so reading these before attachment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mGetStringHomeTeamID: String
    lateinit var mGetStringAwayTeamID: String
    lateinit var mGetStringHomeTeamName: String
    lateinit var mGetStringAwayTeamName: String
    lateinit var myGetStringGameID: String

    var mLiveDataFBLineUpAwayTeam: List<AwayTeamItem> = ArrayList()
    var mLiveDataFBLineUpHomeTeam: List<HomeTeamItem> = ArrayList()

    /**
     * Each of these holds the last response that the matching observer received.
     */
    var mFBChatEnter: BaseTycheVo<FBChatEnterVo> = BaseTycheVo()
    var mFBChatExit: BaseTycheVo<FBChatExitVo> = BaseTycheVo()
    var mFBChatAlert: BaseTycheVo<FBChatAlertVo> = BaseTycheVo()
    var mFBChatSend: BaseTycheVo<FBChatSendVo> = BaseTycheVo()
    var mFBChatMessage: BaseTycheVo<FBChatMessageVo> = BaseTycheVo()

    var mFBLineUpInfoStarting: List<Starting> = emptyList()
    var mFBLineUpInfoBench: List<Bench> = emptyList()
    var mFBLineUpInfoSubstitute: List<SubstituteItem> = emptyList()

    /**
     * 主隊 客隊
     */
    enum class TEAMTAG(val string: String) {
        HOME("HOME"),
        AWAY("AWAY"),
    }

    var formation = Formation()
    var dataTagLineUp = true
    var dataTagCoach = true
    var dataTagCoachS = ""
    var dataTagStarting = true
    var dataTagSubstitute = true
    var dataTagBench = true
    /**
     * Stays empty until init reads preferences. While it is empty, getMessage does nothing and
     * setup_runner schedules no polling.
     */
    var userID= ""
    /**
     * Runs scheduled tasks on its one worker thread, not the main thread, so getAlert is called
     * off the UI thread.
     */
    val scheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1);
    /**
     * Starts at field initialization as a logging task, first after 1 s and then every 2 s.
     * setup_runner cancels it and replaces it with alert polling only when userID is non-empty.
     */
    var runnableFuture = scheduledThreadPoolExecutor.scheduleAtFixedRate( {
        Logger.d("info 6666666 BBChatFragment runnableFuture ")
    } , 1L, 2L, TimeUnit.SECONDS)
    var icRace: View? = null

    /**
     * Holds the last alert text shown, so the banner changes only when a different non-empty text
     * arrives.
     */
    var AlertMsg :String = ""

    var mAdapter: ChatRoomAdapter = ChatRoomAdapter()
    /**
     * Registered on the RecyclerView by the message observer, so every layout pass scrolls to the
     * last message.
     */
    private val chatLayoutListener = OnGlobalLayoutListener { scrollToEnd() }
    /**
     * Replaced with a new list on each successful message response rather than appended to.
     */
    var messagelist: ArrayList<Statement> = arrayListOf<Statement>()

    override fun onResource(): Int {
        return R.layout.fragment_chat_fb
    }

    override fun lazyLoad() {

    }

    override fun stopLoad() {

    }

    /**
     * Order matters: init must set userID before enter and setup_runner use it, and initView must
     * attach the adapter before any message response updates it.
     */
    override fun initial(savedInstanceState: Bundle?, mainView: View) {
        init()
        initView()
        liveDataObserver()
        btnClick()
        //Swipe refresh
        swipeToRefresh()
        enter()
        setup_runner()
    }

    private fun init() {
        // The user ID is saved preference data, so a user without one can join but neither polls
        // nor fetches messages.
        userID =  mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()
        userID =  mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()
        // Starts true so the first tap on the floating button collapses the host's panels.
        zoom = true
    }

    /**
     * True means the next checkID call enters the expanded chat mode; checkID flips it after each
     * call.
     */
    var zoom : Boolean = false
    var tag : Boolean = false
    /**
     * The refresh gesture requests no data; it only shows the orange spinner and hides it after
     * 300 ms.
     */
    private fun swipeToRefresh() {
        // Set the color scheme of the dots
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB).setColorSchemeColors(
            Color.parseColor("#ff8933"),
            Color.parseColor("#ff8933")
        )
        // Set the background color
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB)
            .setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))
        // Set the on refresh listener
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB)
            .setOnRefreshListener {
                // Handler() binds to the current looper, which is the main one because the refresh
                // callback runs on the UI thread.
                Handler().postDelayed({
                    // Uses a safe call because the view may already be destroyed when the 300 ms
                    // delay ends.
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB)?.isRefreshing =
                        false

                }, 300)
            }
    }

    // Toggles the host activity's layout between the expanded chat mode and the normal mode
    private fun checkID(){
       if(zoom) {
           val activity: Activity? = activity
           // If the content root is missing or is not a ViewGroup, v is null and every step below
           // is skipped.
           val content = activity?.findViewById<View>(android.R.id.content) as? ViewGroup
           val v = content?.getChildAt(0)
           v?.findViewById<View>(R.id.llLayout)?.visibility = View.GONE
           v?.findViewById<View>(R.id.RLayoutVideo)?.visibility = View.GONE
           v?.findViewById<View>(R.id.btnRecord)?.visibility = View.GONE
           v?.findViewById<View>(R.id.btiButton)?.visibility = View.GONE
           v?.findViewById<View>(R.id.btnShift)?.visibility = View.GONE
           v?.findViewById<View>(R.id.iBtnAllMedia)?.visibility = View.VISIBLE
           v?.findViewById<View>(R.id.RLAway)?.let { rlAway ->
               val paramsAway = rlAway.layoutParams as LinearLayout.LayoutParams
               // Converts dp to pixels, so at density 2.0 a margin of 80 dp becomes 160 px. The
               // cast requires RLAway's parent to be a LinearLayout, and any other parent throws
               // ClassCastException.
               paramsAway.rightMargin = (80 * resources.displayMetrics.density).toInt()
               rlAway.layoutParams = paramsAway
           }
           v?.findViewById<View>(R.id.llLayoutInfo1)?.setBackgroundColor(Color.parseColor("#232a32"))
           v?.findViewById<View>(R.id.RlayoutInfo)?.let { rlayoutInfo ->
               val paramsRlayoutInfo = rlayoutInfo.layoutParams as LinearLayout.LayoutParams
               // At density 2.0 the info row shrinks to 160 px, and the normal branch restores 116
               // dp, which is 232 px.
               paramsRlayoutInfo.height = (80 * resources.displayMetrics.density).toInt()
               rlayoutInfo.layoutParams = paramsRlayoutInfo
           }
       }else{
           val activity: Activity? = activity
           val content = activity?.findViewById<View>(android.R.id.content) as? ViewGroup
           val v = content?.getChildAt(0)
           v?.findViewById<View>(R.id.llLayout)?.visibility = View.VISIBLE
           v?.findViewById<View>(R.id.RLayoutVideo)?.visibility = View.VISIBLE
           v?.findViewById<View>(R.id.btnRecord)?.visibility = View.VISIBLE
           v?.findViewById<View>(R.id.btiButton)?.visibility = View.VISIBLE
           v?.findViewById<View>(R.id.btnShift)?.visibility = View.VISIBLE
           v?.findViewById<View>(R.id.iBtnAllMedia)?.visibility = View.GONE
           v?.findViewById<View>(R.id.RLAway)?.let { rlAway ->
               val paramsAway = rlAway.layoutParams as LinearLayout.LayoutParams
               paramsAway.rightMargin = (30 * resources.displayMetrics.density).toInt()
               rlAway.layoutParams = paramsAway
           }
           // Restores the field drawable that the expanded branch replaced with a flat color.
           v?.findViewById<View>(R.id.llLayoutInfo1)?.setBackgroundResource(R.drawable.ic_fb_field)
           v?.findViewById<View>(R.id.RlayoutInfo)?.let { rlayoutInfo ->
               val paramsRlayoutInfo = rlayoutInfo.layoutParams as LinearLayout.LayoutParams
               paramsRlayoutInfo.height = (116 * resources.displayMetrics.density).toInt()
               rlayoutInfo.layoutParams = paramsRlayoutInfo
           }
       }

        // Flips after the layout change, so taps alternate between the two modes.
        zoom = !zoom
    }

    private fun btnClick(){
        // Each tap toggles the host layout through checkID.
        getContentView().findViewById<View>(R.id.floatingActionButton2).setOnClickListener {
            checkID()
        }

        // Only the key-up of Enter sends, so one press sends once, and the text is sent as is,
        // even when empty. Returning true consumes that event, while all other keys fall through
        // with false.
        view!!.findViewById<EditText>(R.id.editTextText).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {

                Logger.d("info 6666666 BBCharFragment editTextText.setOnKeyListener text: "+  view!!.findViewById<EditText>(R.id.editTextText).text )
                send(view!!.findViewById<EditText>(R.id.editTextText).text.toString())
                view!!.findViewById<EditText>(R.id.editTextText).text.clear()
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun initView(){
            // Selecting the TextView lets a marquee-ellipsized alert scroll, since marquee runs
            // only on selected views.
            view!!.findViewById<TextView>(R.id.tv_alertMsg).isSelected = true
            // Starts the adapter on the empty list; later message responses replace it.
            mAdapter.updateList(messagelist)
            view!!.findViewById<RecyclerView>(R.id.rv_chatroom).layoutManager = LinearLayoutManager(context)
            view!!.findViewById<RecyclerView>(R.id.rv_chatroom).adapter = mAdapter
    }

    override fun initViewModel(): Class<FBChatViewModel> {
        return FBChatViewModel::class.java
    }

    /**
     * Only the shown state is handled, and it just clears tag.
     */
    override fun onHiddenChanged(hidden: Boolean ) {
        if(!hidden){
            if(tag) {
                tag = false
            }
        }

    }

    override fun onDestroyView() {
        // Runs before super so polling stops and the exit request goes out while the fragment
        // still has its view model.
        exit()
        super.onDestroyView()
    }
    private fun liveDataObserver() {
        viewModel.getFBChatEnterLiveData.observe(this, Observer {
            mFBChatEnter = it
            Logger.d("liveDataObserver 6666666 getBBChatEnterLiveData OK it.externalcode:"+ it.externalcode )
            // Code 200 counts as success, and any other code is ignored apart from logging.
            when (it.externalcode) {
                200 -> {

                    Logger.d("liveDataObserver 6666666 getBBChatEnterLiveData OK")
                }
                else -> {

                }
            }
        })
        viewModel.getFBChatExitLiveData.observe(this, Observer {
            mFBChatExit = it
            when (it.externalcode) {
                200 -> {
                    Logger.d("liveDataObserver 6666666 getBBChatExitLiveData OK")
                }
                else -> {

                }
            }
        })
        // Every successful alert also fetches messages, so the 3 s alert poll is what keeps the
        // chat list current.
        viewModel.getFBChatAlertLiveData.observe(this, Observer {
            when (it.externalcode) {
                200 -> {
                    val msg: String? = (it.externaldata as FBChatAlertVo?)?.data?.text
                    Logger.d("liveDataObserver 6666666 getBBChatAlertLiveData OK msg 1:" + msg )
                    getMessage()

                    // A null or empty alert text leaves the previous banner in place.
                    if(AlertMsg != msg ){
                        Logger.d("liveDataObserver 6666666 getBBChatAlertLiveData OK msg 2:" + AlertMsg )
                        if(!msg.isNullOrEmpty()) {
                            AlertMsg = msg
                            Logger.d("liveDataObserver 6666666 getBBChatAlertLiveData OK msg 3:" + AlertMsg )
                            view!!.findViewById<TextView>(R.id.tv_alertMsg).text = AlertMsg

                            view!!.findViewById<TextView>(R.id.tv_alertMsg).invalidate()
                        }
                    }
                    Logger.d("liveDataObserver 6666666 getBBChatAlertLiveData OK msg:" + msg )
                }
                else -> {
                    Logger.d("liveDataObserver 6666666 getBBChatAlertLiveData Failed msg:" +  (it.externaldata as FBChatAlertVo?)?.message)
                }
            }
        })
        // A successful send fetches the list again, so the user's own message shows up through the
        // normal message path.
        viewModel.getFBChatSendLiveData.observe(this, Observer {
            mFBChatSend = it
            Logger.d("liveDataObserver 6666666 getBBChatSendLiveData ? t.externalcode:" + it.externalcode)

            when (it.externalcode) {
                200 -> {
                    Logger.d("liveDataObserver 6666666 getBBChatSendLiveData OK t.externalcode:" + it.externalcode)
                    getMessage()
                }
                else -> {
                    Logger.d("liveDataObserver 6666666 getBBChatAlertLiveData Failed msg:" +  (it.externaldata as FBChatSendVo?)?.message)
                }
            }
        })

        viewModel.getFBChatMessageLiveData.observe(this, Observer {
            mFBChatMessage = it
            Logger.d("liveDataObserver 6666666 getBBChatMessageLiveData it.externalcode:" + it.externalcode)
            when (it.externalcode) {
                200 -> {
                    // Built fresh each time, so a response with null data produces an empty chat
                    // list.
                    val messagelist2: ArrayList<Statement> = arrayListOf<Statement>()
                    Logger.d("liveDataObserver 6666666 getBBChatMessageLiveData it.externaldata?.data?.size:" +  (it.externaldata as FBChatMessageVo?)?.data?.size)
                    it.externaldata?.data?.forEach {
                        messagelist2.add(Statement(it.level, it.nickName,it.messageValue ))
                        Logger.d("liveDataObserver 6666666 getBBChatMessageLiveData : "+  it.level + "," + it.nickName + "," + it.messageValue + " " + it.createAt)
                    }
                    Logger.d("liveDataObserver 6666666 getBBChatMessageLiveData messagelist.size:" + messagelist.size)

                    mAdapter.updateList(messagelist2)
                    messagelist = messagelist2
                    mAdapter.notifyDataSetChanged()
                    view!!.findViewById<RecyclerView>(R.id.rv_chatroom).scrollToPosition(messagelist.size + 1)
                    // Replaces the layout manager with one that stacks from the end, so the list
                    // fills from the bottom up.
                    val mManager: LinearLayoutManager = LinearLayoutManager(context)
                    mManager.stackFromEnd = true
                    view!!.findViewById<RecyclerView>(R.id.rv_chatroom).setLayoutManager(mManager)
                    // Guards the empty list, where itemCount - 1 would be -1.
                    if (mAdapter.itemCount > 0) {
                        view!!.findViewById<RecyclerView>(R.id.rv_chatroom).smoothScrollToPosition(view!!.findViewById<RecyclerView>(R.id.rv_chatroom).adapter!!.itemCount - 1)
                    }
                    // Removing before adding keeps a single registration, since this observer runs
                    // on every poll.
                    view!!.findViewById<RecyclerView>(R.id.rv_chatroom).getViewTreeObserver().removeOnGlobalLayoutListener(chatLayoutListener)
                    view!!.findViewById<RecyclerView>(R.id.rv_chatroom).getViewTreeObserver().addOnGlobalLayoutListener(
                        chatLayoutListener)
                    scrollToEnd()
                }
                else -> {

                }
            }
        })

        checkView()
    }
    private fun scrollToEnd() {
        // With 5 items pos is 4 and the list scrolls, but with only one item pos is 0 and no
        // scroll happens.
        val pos: Int = mAdapter.getItemCount() - 1
        if (pos > 0) {
            view!!.findViewById<RecyclerView>(R.id.rv_chatroom).smoothScrollToPosition(pos)
        }
    }
    private fun checkView() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be BBRaceInfoActivity, or this cast throws ClassCastException. toString
        // turns a null getter result into the text "null".
        val bbRaceInfoActivity = context as BBRaceInfoActivity
        mGetStringHomeTeamID = (bbRaceInfoActivity.getBBStringHomeTeamID()).toString()
        mGetStringAwayTeamID = (bbRaceInfoActivity.getBBStringAwayTeamID()).toString()
        mGetStringHomeTeamName = (bbRaceInfoActivity.getBBStringHomeTeamName()).toString()
        mGetStringAwayTeamName = (bbRaceInfoActivity.getBBStringAwayTeamName()).toString()
        myGetStringGameID = (bbRaceInfoActivity.getBBStringGameID()).toString()
    }

    override fun onDestroy() {
        // shutdownNow interrupts a running alert task and prevents any new scheduling, so
        // setup_runner cannot start polling again after this.
        scheduledThreadPoolExecutor.shutdownNow()
        super.onDestroy()
    }

    private fun enter() {
        Logger.d("info 6666666 BBCharFragment Enter ChatRoom")
        // Sends the enter request even when userID is empty.
        viewModel.getFBChatEnterModel(myGetStringGameID, userID)
    }
    private fun exit() {
        cancelHandler()
        Logger.d("info 6666666 BBCharFragment Exit ChatRoom")
        viewModel.getFBChatExitModel(myGetStringGameID, userID)
    }
    private fun getAlert() {
        Logger.d("info 6666666 BBCharFragment Get Alert start myGetStringGameID:" + myGetStringGameID )
        // Called from the executor thread by the polling task.
        viewModel.getFBChatAlertModel(myGetStringGameID)
    }
    private fun getMessage() {
        Logger.d("info 6666666 BBCharFragment getMessage start myGetStringGameID:" + myGetStringGameID + " " + userID )
        // Skips the request when no user ID was loaded.
        if(!userID.isNullOrEmpty()) {
            Logger.d("info 6666666 BBCharFragment getMessage start 2 myGetStringGameID:" + myGetStringGameID + " " + userID )
            viewModel.getFBChatMessageModel(myGetStringGameID, userID)
        }
    }
    private fun send(msg :String) {
        Logger.d("info 6666666 BBCharFragment send msg:" + msg )
        viewModel.getFBChatSendModel(myGetStringGameID, userID, msg, "0")
    }



    /**
     * cancel(true) stops only the current task, and may interrupt it, but keeps the executor alive
     * so setup_runner can schedule again.
     */
    fun cancelHandler() {
        Looper.getMainLooper()
        runnableFuture.cancel(true)
    }

    fun setup_runner() {
        Logger.d("info 6666666 setup_runner ")
        cancelHandler()
        runnableFuture.cancel(true)
        // With a user ID, the first alert request goes out 100 ms later and then every 3000 ms at
        // a fixed rate. Without one, the cancelled task stays in place and nothing polls.
        if (userID.length>0) {
            runnableFuture = scheduledThreadPoolExecutor.scheduleAtFixedRate({
                getAlert()
            }, 100L, 3000L, TimeUnit.MILLISECONDS)
        }
    }


}
