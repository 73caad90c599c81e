/*
 * Runs the profile tab: it shows either a logged-out or a logged-in header with avatar, nickname
 * and signature, shows the app cache size, and sends each row tap to another activity or to the
 * login fragment. Whether the user is logged in depends only on whether the phonenumber field is
 * non-empty; loginSetView switches the layout and setLogoIcon picks the avatar from the shared
 * UserUtil fields. Profile values pass through preferences: they are read into fields here,
 * written back through MainActivity.setTagS, and refreshed from the server by the shared
 * MainViewModel. onResume and onHiddenChanged request member info, and the user-info observer then
 * stores the returned fields and redraws the header. Account deletion goes out through the view
 * model, and its result comes back through a second observer that then logs the user out.
 */
package com.bralerio.antsports.view.home.profile

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.ClipboardManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.MyDialog
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.manager.HomeFragmentManager
import com.bralerio.antsports.model.home.UserDeleteVo
import com.bralerio.antsports.model.home.UserInfoVoData
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.Settings.TAG_FILTER
import com.bralerio.antsports.util.Settings.TAG_S_PROFILE_COUNTRYCODE
import com.bralerio.antsports.util.Settings.TAG_S_PROFILE_INTENT
import com.bralerio.antsports.util.Settings.TAG_S_PROFILE_LOGOID
import com.bralerio.antsports.util.Settings.TAG_S_PROFILE_NICKNAME
import com.bralerio.antsports.util.Settings.TAG_S_PROFILE_PHONENUMBER
import com.bralerio.antsports.util.Settings.TAG_S_PROFILE_SIGNATURE
import com.bralerio.antsports.util.Settings.TAG_S_PROFILE_TELEPHONE
import com.bralerio.antsports.util.Settings.TAG_S_PROFILE_USERID
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import com.bralerio.antsports.view.home.login.LoginFragment
import com.bralerio.antsports.view.home.race.RaceSettingContactActivity
import com.bralerio.antsports.view.home.race.RaceSettingFilterActivity
import kotlinx.android.synthetic.main.fragment_profile.view.*
import java.io.File
import java.text.DecimalFormat
import org.jetbrains.anko.internals.AnkoInternals

class ProfileFragment : BaseHomeViewModelFragment<ProfileViewModel>() {

    /**
     * The companion getTAG returns "ADD_MENU", while the instance getTAG override returns tagName
     * ("ProfileFragment"), so the two are not the same value.
     */
    companion object {
        fun newInstance() = ProfileFragment()
        private const val TAG = "ADD_MENU"
        fun getTAG(): String {
            return TAG
        }
        /**
         * Value stored under TAG_S_PROFILE_INTENT just before the contact and filter activities
         * are opened.
         */
        const val PROFILE = "PROFILE"
    }

    private val tagName = "ProfileFragment"
    override fun getTAG() = tagName
    /**
     * Taken from the host activity in initial, so this fragment must be hosted by MainActivity or
     * the cast throws.
     */
    private lateinit var mainViewModel: MainViewModel
    override fun stopLoad() {}
    override fun lazyLoad() {}
    /**
     * Display height in pixels, recorded by initLayout.
     */
    var heightPixels = 0
    lateinit var deviceid: String
    var locale : String = ""

    /**
     * Last list delivered by getUserInfoLiveData; it starts empty until the first server response
     * arrives.
     */
    var mUserInfoLiveData: List<UserInfoVoData> = arrayListOf()
    lateinit var mUserDeleteLiveData: UserDeleteVo
    /**
     * These lateinit strings are first set in init, which runs at the end of initial, and are read
     * again in onResume; the click handlers read phonenumber, so they rely on init having run.
     */
    lateinit var userID: String
    lateinit var nickname: String
    lateinit var signature: String
    lateinit var logoID: String
    lateinit var phonenumber: String
    var i:Int = 1
    /**
     * Avatar key for setLogoIcon: "0" is the default logo and "1" to "16" select the player
     * drawables.
     */
    var icTag : String = "0"
    var tag: Boolean = false
    /**
     * Read once, when the fragment object is constructed.
     */
    var profile: String = UserUtil.profile.toString()
    override fun initViewModel(): Class<ProfileViewModel> =
        ProfileViewModel::class.java

    override fun onResource(): Int = R.layout.fragment_profile

    /**
     * mainViewModel must be assigned before liveDataObserver subscribes to it; init and initLayout
     * then need the inflated view that is passed in.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        mainViewModel = (activity as MainActivity).viewModel
        liveDataObserver()
        btnClick()
        init()
        initLayout()
    }
    var cacheSize: Long = 0
    /**
     * Loads the saved profile strings, draws the avatar and the cache size, and picks the header
     * layout from whether the stored phone number is empty.
     */
    fun init(){
        userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()
        nickname = mPreferences.getString(Settings.TAG_S_PROFILE_NICKNAME).get()
        signature = mPreferences.getString(Settings.TAG_S_PROFILE_SIGNATURE).get()
        logoID = mPreferences.getString(Settings.TAG_S_PROFILE_LOGOID).get()
        phonenumber = mPreferences.getString(Settings.TAG_S_PROFILE_PHONENUMBER).get()
        setLogoIcon()
        // Sums every file under the app cache directory in bytes; for example, 1536 bytes shows as
        // "1.5 KB".
        cacheSize = getCacheSize(requireContext().cacheDir)
        requireView().tvCache.text =getReadableCacheSize(cacheSize)
        if (phonenumber.isEmpty()){
            loginSetView(false)
        }else{
            loginSetView(true)
        }
    }
    /**
     * Last formatted cache size, used in the clear-cache dialog text; onResume, onHiddenChanged
     * and a finished clear set it.
     */
    var mGetCacheSize:String = ""
    /**
     * Each region below subscribes to the click stream of one view in the inflated layout and
     * starts a screen or opens a dialog.
     */
    private fun btnClick() {
        //region "聯系我們"
        requireView().reAnnounce
            .clicks()
            .subscribe {
                (activity as MainActivity).setTagS("ProfileFragment btnClick",TAG_S_PROFILE_INTENT,
                    PROFILE)
                activity?.apply {
                    startActivity(Intent(getContext(),
                        RaceSettingContactActivity::class.java))
                    overridePendingTransition(R.anim.anim_start_enter,
                        R.anim.anim_start_out)
                }
            }
        //endregion
        //region "設定"
        requireView().reTool
            .clicks()
            .subscribe {
                (activity as MainActivity).setTagS("ProfileFragment btnClick",TAG_S_PROFILE_INTENT,
                    PROFILE)

                activity?.apply {
                    startActivity(Intent(getContext(),
                        RaceSettingFilterActivity::class.java))
                    overridePendingTransition(R.anim.anim_start_enter,
                        R.anim.anim_start_out)
                }
            }
        //endregion
        //region "連結分享"
        requireView().reFriend
            .clicks()
            .subscribe {
                // The link is copied to the clipboard as soon as the dialog opens, not when the
                // user confirms. Confirm goes on to the friends page; cancel only dismisses.
                val views: View = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null)
                // Builds the dialog with a custom layout at the given width and height; how those
                // numbers are applied is up to MyDialog.
                val dialog = MyDialog(context, width = 312, height = 180, contentView = views, style = R.style.dialog)
                dialog.show()
                views.findViewById<TextView>(R.id.dialog_sure).text = "确定"
                views.findViewById<TextView>(R.id.edt_sub_content).text = "已复制连结"
                views.findViewById<TextView>(R.id.edt_content).text =
                    "https://www.google.com.tw/"
                // onClickCopy never reads its first argument; only the string is put on the
                // clipboard.
                onClickCopy(view, "https://www.google.com.tw/")
                views.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
                    dialog.dismiss()
                    startActivity(Intent(getContext(), ProfileFirendActivity::class.java))
                }
                views.findViewById<TextView>(R.id.dialog_cancel).setTextColor(resources.getColor(R.color.white))
                views.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                    dialog.dismiss()
                }

            }
        //endregion
        //region "敢問問老虎官網"
        requireView().reQA
            .clicks()
            .subscribe {

                startActivity(Intent(getContext(),ProfileHelperActivity::class.java))
            }
        //endregion
        //region "個人/登入 背景"
        requireView().layoutProfile2.clicks()
            .subscribe {
                // The header background opens the logo editor only when logged in; when logged
                // out, the tap does nothing.
                if (phonenumber.isNotEmpty()){
                    activity?.apply {
                        startActivity(Intent(getContext(),ProfileLogoEditActivity::class.java))
                        overridePendingTransition(R.anim.anim_start_enter,R.anim.anim_start_out)
                    }
                }
            }
        //endregion
        //region "登入" "註冊"
        requireView().tvLogin1.clicks()
            .subscribe {
                // When logged out, this marks the login page in UserUtil and swaps in
                // LoginFragment; when logged in, both this button and the register button open the
                // logo editor.
                if (phonenumber.isEmpty()){
                    /* 0:登錄, 1:註冊 */
                    UserUtil.TAG_PROFILE_LOGIN_PAGE = "0"//登入頁面
                    selectPage("my_login")
                }else{

                    activity?.apply {
                        startActivity(Intent(getContext(),ProfileLogoEditActivity::class.java))
                        overridePendingTransition(R.anim.anim_start_enter,R.anim.anim_start_out)
                    }

                }
            }

        requireView().tvReg1.clicks()
            .subscribe {

                // Same as the login button, except that it marks the register page ("1") before
                // swapping in LoginFragment.
                if (phonenumber.isEmpty()){
                    /* 0:登錄, 1:註冊 */
                    UserUtil.TAG_PROFILE_LOGIN_PAGE = "1"//註冊頁面
                    selectPage("my_register")
                }else{

                    activity?.apply {
                        startActivity(Intent(getContext(),ProfileLogoEditActivity::class.java))
                        overridePendingTransition(R.anim.anim_start_enter,R.anim.anim_start_out)
                    }

                }
            }


        //endregion
        //region 區塊"帳號設定"
        requireView().reListAccount.clicks()
            .subscribe {

                //帳號細節
                if (phonenumber.isEmpty())
                    // Account details need a login, so a logged-out tap sends the user to the
                    // login page instead.
                    selectPage("my_login")
                else{

                    activity?.apply {
                        startActivity(Intent(getContext(),ProfileAccPassEditActivity::class.java))
                        overridePendingTransition(R.anim.anim_start_enter,R.anim.anim_start_out)
                    }
                }


            }

        //endregion
        //region 區塊"關於我們"
        requireView().reListAbout.clicks()
            .subscribe {

                activity?.apply {
                    startActivity(Intent(getContext(),ProfileAboutActivity::class.java))
                    overridePendingTransition(R.anim.anim_start_enter,R.anim.anim_start_out)
                }


            }
        //endregion
        //region "清理緩存"
        requireView().reListClearCache.clicks()
            .subscribe {
                // The dialog says "0 KB" when the on-screen cache label already reads "0 KB";
                // otherwise it shows mGetCacheSize, which may lag behind the label until onResume
                // or onHiddenChanged has run.
                var dialog: MyDialog
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null)
                dialog = MyDialog(getContext(), width = 312, height = 180, contentView = view, style = R.style.dialog)
                dialog.show()
                view.findViewById<TextView>(R.id.dialog_cancel).text = "取消"
                view.findViewById<TextView>(R.id.dialog_sure).text = "清理"
                val text = if (requireView().findViewById<TextView>(R.id.tvCache).text.toString() == "0 KB") {
                    "缓存大小为 0 KB，确定要清理缓存吗？"
                } else {
                    "缓存大小为 ${mGetCacheSize}，确定要清理缓存吗？"
                }
                view.findViewById<TextView>(R.id.edt_sub_content).text = "清理缓存"
                view.findViewById<TextView>(R.id.edt_content).text = text


                // On confirm, this deletes the cached files, measures again and shows the new
                // size; if nothing remains, the formatter returns "0", which is shown as "0 KB".
                view.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
                    clearCache(requireContext().cacheDir)
                    val cacheSizeString = getReadableCacheSize(getCacheSize(requireContext().cacheDir))
                    mGetCacheSize = cacheSizeString
                    if (cacheSizeString == "0") {
                        requireView().tvCache.text = "0 KB"
                    } else if (!cacheSizeString.contains("KB") && !cacheSizeString.contains("MB")) {
                        requireView().tvCache.text = mGetCacheSize
                    } else {
                        requireView().tvCache.text = mGetCacheSize
                    }
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.dialog_cancel).setTextColor(resources.getColor(R.color.color_8998aa))
                // Calling setOnClickListener again replaces the earlier listener on the same view;
                // both listeners only dismiss the dialog.
                view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                    dialog.dismiss()
                }

            }
        //endregion
        //region "注销用户帐号"
        requireView().reListDeleteAccount.setOnClickListener {
            // userID is read from preferences again at tap time. The dialog appears only when both
            // the phone number and userID are non-empty.
            userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()
            if (phonenumber.isNotEmpty() && userID?.isNotEmpty() == true){
                Logger.d("注销用户账号?  userID: $userID")
                AlertDialog.Builder(context)
                    .setTitle("注销用户账号?")
                    .setCancelable(false)
                    .setNegativeButton("确定"){ _, _ ->
                        try {
                            // userID must parse as an Int; if it does not, the exception is only
                            // logged and no delete request is sent.
                            val memberId = Integer.parseInt(userID)
                            // The outcome arrives later through getUserDeleteLiveData, which is
                            // observed in liveDataObserver.
                            mainViewModel.getUserDelete(memberId)
                        }catch (e :java.lang.Exception){
                            Logger.d(e.message)
                        }
                    }
                    .setPositiveButton("取消"){ _, _ ->
                    }
                    .show()
            }
        }
        //endregion

        // 登出
        requireView().layoutLogout.clicks()
            .subscribe {
                do_logout()
            }

    }

    /**
     * Clears five of the stored profile keys and switches the header to logged-out. logoutTag
     * forces the next setLogoIcon call into its default-logo branch, which then resets the flag.
     */
    fun do_logout(){
        loginSetView(false)

        (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_USERID,
            "")
        (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_NICKNAME, "")
        (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_SIGNATURE, "")
        (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_LOGOID, "")
        (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_PHONENUMBER, "")
        // Must be set before setLogoIcon runs; otherwise the saved logo id would be kept and
        // written back.
        logoutTag = true
        phonenumber = ""
        // setLogoIcon writes these back to preferences, so they are emptied first.
        UserUtil.TAG_USER_INFO_NICKNAME = ""
        UserUtil.TAG_USER_INFO_SIGNATURE = ""
        setLogoIcon()
    }
    var logoutTag: Boolean = false
    /**
     * Both "my_login" and "my_register" swap in a new LoginFragment, with the page string passed
     * along as its tag. Any other string does nothing, and a detached fragment makes
     * getActivity()!! throw.
     */
    fun selectPage(page: String) {
        when (page) {
            "PROFILE" -> {
                HomeFragmentManager.setFragment(getActivity()!!, ProfileFragment(), R.id.layoutContent, page)
            }
            "my_login" -> {
                HomeFragmentManager.setFragment(getActivity()!!, LoginFragment(), R.id.layoutContent, page)
            }
            "my_register" -> {
                HomeFragmentManager.setFragment(getActivity()!!, LoginFragment(), R.id.layoutContent, page)
            }
        }
    }

    private fun liveDataObserver() {
        // Both observers use the fragment itself as the lifecycle owner, so they stay active until
        // the fragment is destroyed.
        mainViewModel.getUserInfoLiveData.observe(this@ProfileFragment,  Observer {
            mUserInfoLiveData = it
            if(mUserInfoLiveData.isNotEmpty()) {
                // Every entry writes to the same keys, so when the list has more than one element,
                // the values of the last one remain.
                for (vo in mUserInfoLiveData) {
                    (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_COUNTRYCODE, vo.countryCode)
                    (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_TELEPHONE, vo.telephone)
                    (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_NICKNAME, vo.nickName)
                    (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_SIGNATURE, vo.signature)
                    (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_LOGOID, vo.logoid.toString())

                    //  國家  電話  = 用戶帳號
                    (activity as MainActivity).setTagS("ProfileFragment getUserInfo",TAG_S_PROFILE_PHONENUMBER, vo.countryCode + " " + vo.telephone)

                    UserUtil.TAG_USER_INFO_LOGOID = vo.logoid.toString()
                    // Reads back the value just stored, so the logged-in check below uses what
                    // preferences now hold.
                    phonenumber = mPreferences.getString(Settings.TAG_S_PROFILE_PHONENUMBER).get()

                    if (phonenumber.isEmpty()){
                        //未登入過
                        loginSetView(false)
                    }else{
                        loginSetView(true)
                        //已登入紀錄
                        UserUtil.TAG_USER_INFO_NICKNAME = vo.nickName
                        UserUtil.TAG_USER_INFO_SIGNATURE = vo.signature
                        requireView().tvLoginReg2.text = UserUtil.TAG_USER_INFO_NICKNAME.ifEmpty { "设定昵称" }
                        requireView().tvLoginReg3.text = UserUtil.TAG_USER_INFO_SIGNATURE.ifEmpty { "设定个性签名" }
                        setLogoIcon()
                    }


                }
            } else{
                // An empty list only switches to the logged-out layout; the stored preferences are
                // left as they are.
                loginSetView(false)
            }
        })

        // Only result == 1 gets a response: a dialog whose button calls do_logout. Any other
        // result is ignored.
        mainViewModel.getUserDeleteLiveData.observe(this@ProfileFragment, Observer {
            mUserDeleteLiveData = it
            if (mUserDeleteLiveData.result == 1){
                AlertDialog.Builder(context)
                    .setMessage("帐号已删除")
                    .setPositiveButton("是"){_,_ ->
                        do_logout()
                    }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
            }
        })

    }
    /**
     * Picks the avatar key: the saved UserUtil logo id when logged in and not just logged out,
     * otherwise "0". It then writes the logo id, nickname and signature from UserUtil back to
     * preferences.
     */
    private fun setLogoIcon(){
        if (phonenumber?.isNotEmpty() == true && !logoutTag){
            icTag = UserUtil.TAG_USER_INFO_LOGOID
        }else{
            icTag = "0"
            UserUtil.TAG_USER_INFO_LOGOID = "0"
            logoutTag = false
        }


        (activity as MainActivity).setTagS("ProfileFragment setLogoIcon",Settings.TAG_S_PROFILE_LOGOID, UserUtil.TAG_USER_INFO_LOGOID)
        UserUtil.TAG_USER_INFO_NICKNAME?.let { (activity as MainActivity).setTagS("ProfileFragment setLogoIcon",TAG_S_PROFILE_NICKNAME, it) }
        UserUtil.TAG_USER_INFO_SIGNATURE?.let { (activity as MainActivity).setTagS("ProfileFragment setLogoIcon",TAG_S_PROFILE_SIGNATURE, it) }

            // Keys "0" to "16" each set a drawable; any other value leaves the current image
            // unchanged.
            when(icTag){
                "0" -> requireView().icLogo.setImageResource(R.drawable.ic_profile_logo)
                "1" -> requireView().icLogo.setImageResource(R.drawable.player01)
                "2" -> requireView().icLogo.setImageResource(R.drawable.player02)
                "3" -> requireView().icLogo.setImageResource(R.drawable.player03)
                "4" -> requireView().icLogo.setImageResource(R.drawable.player04)
                "5" -> requireView().icLogo.setImageResource(R.drawable.player05)
                "6" -> requireView().icLogo.setImageResource(R.drawable.player06)
                "7" -> requireView().icLogo.setImageResource(R.drawable.player07)
                "8" -> requireView().icLogo.setImageResource(R.drawable.player08)
                "9" -> requireView().icLogo.setImageResource(R.drawable.player09)
                "10" -> requireView().icLogo.setImageResource(R.drawable.player10)
                "11" -> requireView().icLogo.setImageResource(R.drawable.player11)
                "12" -> requireView().icLogo.setImageResource(R.drawable.player12)
                "13" -> requireView().icLogo.setImageResource(R.drawable.player13)
                "14" -> requireView().icLogo.setImageResource(R.drawable.player14)
                "15" -> requireView().icLogo.setImageResource(R.drawable.player15)
                "16" -> requireView().icLogo.setImageResource(R.drawable.player16)

        }
    }


    /**
     * Switches the header background and swaps which login-text block and logout row are visible.
     */
    private fun loginSetView(isLogined : Boolean){
        if(isLogined){
            requireView().layoutProfile2.setBackgroundResource(R.drawable.ic_logined_bg)
            requireView().layoutLogout.show(true)
            requireView().reLoginText1.show(false)
            requireView().reLoginText2.show(true)
            requireView().layoutLogout.show(true)
        } else {
            requireView().layoutProfile2.setBackgroundResource(R.drawable.ic_login_bg)
            requireView().layoutLogout.show(false)
            requireView().reLoginText1.show(true)
            requireView().reLoginText2.show(false)
        }
    }

    /**
     * Creates a full-size view with a solid background and passes it, with the context, to
     * AnkoInternals.addView. It also records the display height through the deprecated
     * defaultDisplay API.
     */
    private fun initLayout() {
        @Suppress("DEPRECATION")
        val view = View(context)
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(resources.getColor(R.color.color_808A87,null))
        context?.let { AnkoInternals.addView(it, view) }
        val view1 =  ((context?.getSystemService(Context.WINDOW_SERVICE)) as WindowManager)
        val dm = DisplayMetrics()
        @Suppress("DEPRECATION")
        view1.defaultDisplay.getMetrics(dm)
        heightPixels = dm.heightPixels
    }

    /**
     * Uses the older android.text.ClipboardManager, which takes plain text. The cast needs an
     * attached activity, since a null service cannot be cast to the non-null type.
     */
    fun onClickCopy(v: View?, s: String) {
        //取得ClipboardManager
        var clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //設置要複製的內容
        clipboardManager.setText(s)
        //取得複製內容
        clipboardManager.text
    }

    /**
     * Adds up file lengths recursively through subdirectories. If listFiles returns null, the loop
     * throws, the exception is caught and logged, and that level adds nothing beyond what it had
     * already summed.
     */
    private fun getCacheSize(cacheDir: File): Long {
        var size: Long = 0
        try {
            val files = cacheDir.listFiles()
            for (file in files) {
                size += if (file.isDirectory) {
                    getCacheSize(file)
                } else {
                    file.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * Deletes files recursively but leaves every directory in place. A failed delete returns false
     * and is ignored, and an exception stops the rest of that directory's loop.
     */
    private fun clearCache(cacheDir: File) {
        try {
            val files = cacheDir.listFiles()
            for (file in files) {
                if (file.isDirectory) {
                    clearCache(file)
                } else {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the 1024 power from the logarithm and formats it with at most one decimal and
     * grouping. 500 gives "500 B"; 1048575 gives a ratio just under 2, so it uses KB and rounds to
     * "1,024 KB". Zero or less gives "0", with no unit.
     */
    private fun getReadableCacheSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }

    //    關閉頁面時呼叫
    override fun onPause() {
        super.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Resets the app-wide TAG_FILTER flag to false whenever this fragment is destroyed.
        BaseApplication.rxPreferences.getBoolean(TAG_FILTER).set(false)
    }

    //重啟時呼叫
    override fun onResume() {
        super.onResume()

        // Reloads the stored profile, because another activity may have changed it while this
        // fragment was paused.
        userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()
        nickname = mPreferences.getString(Settings.TAG_S_PROFILE_NICKNAME).get()
        signature = mPreferences.getString(Settings.TAG_S_PROFILE_SIGNATURE).get()
        logoID = mPreferences.getString(Settings.TAG_S_PROFILE_LOGOID).get()
        phonenumber = mPreferences.getString(Settings.TAG_S_PROFILE_PHONENUMBER).get()
        //重啟時 將服務器中的數值覆寫
        mainViewModel.getMemberInfoClientModel(userID)
        // These labels show the UserUtil values as they are now, before the server reply; empty
        // values show the placeholder text.
        requireView().findViewById<TextView>(R.id.tvLoginReg2).text = UserUtil.TAG_USER_INFO_NICKNAME.ifEmpty { "设定昵称" }
        requireView().findViewById<TextView>(R.id.tvLoginReg3).text = UserUtil.TAG_USER_INFO_SIGNATURE.ifEmpty { "设定个性签名" }

        setLogoIcon()
        val cacheSizeString = getReadableCacheSize(getCacheSize(requireContext().cacheDir))
        mGetCacheSize = cacheSizeString
        // "0" only comes from an empty cache, so it is shown as "0 KB"; every other result is
        // shown exactly as formatted.
        if (cacheSizeString == "0") {
            requireView().findViewById<TextView>(R.id.tvCache).text = "0 KB"
        } else if (!cacheSizeString.contains("KB") && !cacheSizeString.contains("MB")) {
            requireView().findViewById<TextView>(R.id.tvCache).text = cacheSizeString
        } else {
            requireView().findViewById<TextView>(R.id.tvCache).text = cacheSizeString
        }
    }
    /**
     * reAnimation is hidden, and the refresh and cache recount run, only when the fragment becomes
     * visible, with the userID stored now (a login may have changed it).
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden){
            (activity as MainActivity).findViewById<RelativeLayout>(R.id.reAnimation).show(false)
            userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()
            // Same refresh as in onResume, but the nickname and signature labels are updated only
            // when the observer's reply arrives.
            mainViewModel.getMemberInfoClientModel(userID)
            setLogoIcon()
            val cacheSizeString = getReadableCacheSize(getCacheSize(requireContext().cacheDir))
            mGetCacheSize = cacheSizeString
            if (cacheSizeString == "0") {
                requireView().findViewById<TextView>(R.id.tvCache).text = "0 KB"
            } else if (!cacheSizeString.contains("KB") && !cacheSizeString.contains("MB")) {
                requireView().findViewById<TextView>(R.id.tvCache).text = cacheSizeString
            } else {
                requireView().findViewById<TextView>(R.id.tvCache).text = cacheSizeString
            }

        }
    }
}
