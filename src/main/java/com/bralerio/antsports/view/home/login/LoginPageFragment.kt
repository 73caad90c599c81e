/*
 * Runs the login screen: it fills a phone-code list from the view model's country data, enables
 * the login button only while both fields hold text and the agreement box is checked, and checks
 * the password format before sending anything. A valid click calls memberLogin with the phone
 * code, number, password, device id and IP. On success it stores the returned user id, asks
 * MainViewModel for member details, clears the fields and swaps in ProfileFragment. initial must
 * run before any click, because it loads deviceid and subscribes every listener. The text
 * subscriptions and checkLoginStatus share the edMobileTag and edPasswordTag flags.
 */
package com.bralerio.antsports.view.home.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.MyDialog
import com.bralerio.antsports.extension.SingleOptionsPicker
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.manager.HomeFragmentManager
import com.bralerio.antsports.model.home.CountryInfoVoData
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.EditTextUtils
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import com.bralerio.antsports.view.home.profile.ProfileAboutListActivity
import com.bralerio.antsports.view.home.profile.ProfileFragment
import com.siberiadante.customdialoglib.CustomDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import org.jetbrains.anko.internals.AnkoInternals

/**
 * The LoginPageViewModel type parameter must match the class returned by initViewModel, which is
 * the typed viewModel used throughout.
 */
class LoginPageFragment : BaseHomeViewModelFragment<LoginPageViewModel>(){

    private val TAG = "LoginPageFragment"
    override fun getTAG(): String {
        return TAG
    }

    /**
     * The only client this screen uses, called once per accepted login click.
     */
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    private lateinit var mainViewModel: MainViewModel

    val list1: List<String> = ArrayList<String>()

    /**
     * Records the last value passed to selectPage, whether or not it led to navigation.
     */
    private var page: String? = null

    /**
     * Written by the text-change subscriptions and read by checkLoginStatus. edMobileTag becomes
     * true on the first non-empty mobile input and is not set back in this code. edPasswordTag
     * follows whether the password is currently non-empty.
     */
    var edMobileTag = false
    var edPasswordTag = false
    private var customDialog: CustomDialog? = null
    /**
     * Assigned in initial; the login handler reads it, so a click before initial would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceid:String

    /**
     * The latest list from getCountryInfoLiveData. countryCodeList holds the picker's display
     * strings built from it, such as "+86 <countryName>".
     */
    var mCountryInfoVoData: List<CountryInfoVoData> = emptyList()
    private var countryCodeList = ArrayList<String>()

    /**
     * Read once when the fragment is built; the login request reads UserUtil.ipConfig again
     * instead of this field.
     */
    var ipConfig: String = UserUtil.ipConfig.toString()

    /**
     * Screen height in pixels, set by initLayout.
     */
    var heightPixels:Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_login_page,container, false)

    override fun initial(savedInstanceState: Bundle?, view: View) {
        // The cast requires MainActivity as host; its view model is reused later to load member
        // details after login.
        mainViewModel = (activity as MainActivity).viewModel
        mainViewModel.getIPConfig()


        Logger.d("info 6666666 LoginPageFragment ================= initial ================")
        // 極光 deviceid
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()
        Logger.d("info 6666666 LoginPageFragment 極光 deviceid $deviceid")
        Logger.d("info 6666666 LoginPageFragment initial ipConfig ${UserUtil.ipConfig}")

        // Makes the mobile clear button visible right away; EditTextUtils.clearButtonListener
        // later wires it to the field.
        requireView().findViewById<Button>(R.id.btnClean).show(true)

        // The observer is registered before init sends the country request. The input streams are
        // wired next, and initLayout runs last.
        liveDataObserver()
        init()
        btnClick()
        initLayout()
    }

    fun init() {
        // The result arrives through getCountryInfoLiveData, which liveDataObserver handles.
        viewModel.getCountryInfoVoModel()
        togEyeIcon()
        // The button starts disabled, and only checkLoginStatus turns it on.
        requireView().findViewById<Button>(R.id.btnLogin).isEnabled = false
    }

    // ViewModelLiveData觀察
    private fun liveDataObserver() {
        (viewModel as LoginPageViewModel).let{
            // 取得國家下拉選單
            viewModel.getCountryInfoLiveData.observe(this) { data ->

                mCountryInfoVoData = data
                Logger.d("info 6666666 LoginPageFragment 666   == mCountryInfoVoData ${mCountryInfoVoData}")


                // 區碼 預設值
                if (mCountryInfoVoData.count() != 0){
                    // The default code is shown only when the list is non-empty. countryCodeList
                    // is never cleared, so each emission appends its matches again. For example,
                    // an emission of [86, 1] adds one "+86 ..." entry, and a second identical
                    // emission adds another.
                    requireView().findViewById<TextView>(R.id.tvPhoneCode).text = "+86"
                    Logger.d("info 6666666 LoginPageFragment 666   == mCountryInfoVoData[0] ${mCountryInfoVoData[0].countryCode.toString()}")
                    mCountryInfoVoData.forEach{ data->
                        if (data.countryCode == 86){ //只显示中国区位
                            val mCountry = "+${data.countryCode.toString()} ${data.countryName}"
                            countryCodeList.add(mCountry)
                        }
                    }
                }
                Logger.d("info 6666666 LoginPageFragment countryCodeList $countryCodeList")
            }
        }
    }

    /**
     * Both lazy-load hooks only log, so visibility changes load nothing here.
     */
    override fun lazyLoad() {
        Logger.d("info 6666666 LoginPageFragment lazyLoad ")
    }

    override fun stopLoad() {
        Logger.d("info 6666666 LoginPageFragment stopLoad 已经对用户不可见，可以停止加载数据")
    }

    /**
     * The onResume and onStart overrides only log after calling super.
     */
    override fun onResume() {
        super.onResume()
        Logger.d("info 6666666 LoginPageFragment 666   == onResume ")
    }

    override fun onStart() {
        super.onStart()
        Logger.d("info 6666666 LoginPageFragment 666   == onStart ")
    }


    /**
     * Several subscribe results below, such as the phone-code, forgot-password, checkbox and
     * policy clicks, are not added through composite(); this suppresses lint's unused-result
     * warning for them.
     */
    @SuppressLint("CheckResult")
    private fun btnClick(){
        // 手機號碼 清除按鈕
        EditTextUtils.clearButtonListener(requireView().findViewById<EditText>(R.id.edMobileNumber), requireView().findViewById<Button>(R.id.btnClean), requireView().findViewById<Button>(R.id.btnLogin) )
        // 密碼 清除按鈕
        EditTextUtils.clearButtonListener(requireView().findViewById<EditText>(R.id.edPassword), requireView().findViewById<Button>(R.id.btnPasswordClean), requireView().findViewById<Button>(R.id.btnLogin) )

         // 國碼
        requireView().findViewById<TextView>(R.id.tvPhoneCode).clicks()
            .subscribe {
                // The picker gets countryCodeList and the tvPhoneCode view; the login handler
                // reads that view's text as the phone code.
                SingleOptionsPicker.openOptionsPicker(context as Activity, countryCodeList, requireView().findViewById<TextView>(R.id.tvPhoneCode))
            }

        // 手機號碼
        requireView().findViewById<EditText>(R.id.edMobileNumber).changes().observeOn(AndroidSchedulers.mainThread())
            .map { Unit }
            .subscribe {
                //手機輸入字
                if ( requireView().findViewById<EditText>(R.id.edMobileNumber).text.toString().count()>0){
                    // Empty text leaves the flag unchanged, so checkLoginStatus relies on its own
                    // length check to disable the button again.
                    edMobileTag = true
                }
                checkLoginStatus()
            }.composite()

        // 密碼
        requireView().findViewById<EditText>(R.id.edPassword).changes().observeOn(AndroidSchedulers.mainThread())
            .map { Unit }
            .subscribe {
                //密碼輸入字
                if (requireView().findViewById<EditText>(R.id.edPassword).text.toString().count()>0){
                    // Unlike the mobile flag, this one is cleared when the field empties.
                    edPasswordTag = true
                    Logger.d("info 6666666 LoginPageFragment checkPasswordStatus true")
                }else{
                    Logger.d("info 6666666 LoginPageFragment checkPasswordStatus false")
                    edPasswordTag = false
                }
                checkLoginStatus()
            }.composite()

        // 忘記密碼彈窗
        requireView().findViewById<TextView>(R.id.tvForgotPassword).clicks()
            .subscribe {
                showSDCustomEditDialog()
            }

        // 免費申請註冊
        requireView().findViewById<CheckBox>(R.id.login_cb_agree_register).clicks().subscribe {
            // The agreement is one of the login conditions, so every toggle updates the hint and
            // then re-runs checkLoginStatus.
            if (requireView().findViewById<CheckBox>(R.id.login_cb_agree_register).isChecked)
            {
                requireView().findViewById<TextView>(R.id.login_must_agree_hint).visibility = View.GONE
            }
            else
            {
                requireView().findViewById<TextView>(R.id.login_must_agree_hint).visibility = View.VISIBLE
            }
            checkLoginStatus()
        }

        requireView().findViewById<TextView>(R.id.login_tv_user_policy).clicks().subscribe {
            getActivity()?.let {
                val intent    = Intent(context , ProfileAboutListActivity::class.java)
                // The PROFILELISTTAG extra picks what ProfileAboutListActivity shows: "4" here and
                // "3" for the second policy link.
                intent.putExtra(Settings.PROFILELISTTAG, "4")
                it.startActivity(intent)
                it.overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
            }
        }
        requireView().findViewById<TextView>(R.id.login_tv_user_policy2).clicks().subscribe {
            getActivity()?.let {
                val intent    = Intent(context , ProfileAboutListActivity::class.java)
                intent.putExtra(Settings.PROFILELISTTAG, "3")
                it.startActivity(intent)
                it.overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
            }
        }


        // 登入按鈕
        requireView().findViewById<Button>(R.id.btnLogin).clicks()
            .filter {
                // A format failure shows a dialog and returns false, which drops the click, so no
                // request is sent.
                if (verifyPassword( requireView().findViewById<EditText>(R.id.edPassword).text.toString() )){
                    Logger.d("info 6666666 ===== Register mCodeTag ===== true")
                    true
                }else{
                    //alert dialog 確認彈窗
                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_layout, null)
                    val dialog = MyDialog(requireContext(), 312, 180, view, R.style.dialog)
                    dialog.show()
                    view.findViewById<TextView>(R.id.dialog_sure).setText("确定")
                    view.findViewById<TextView>(R.id.edt_sub_content).setText("密码输入不正确")
                    view.findViewById<TextView>(R.id.edt_content).setText("请检查输入的密码是否一致且长度应为6~12个英数字元，请检查后重新输入。")
                    view.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
                        dialog.dismiss()
                        Logger.d("TAG", "cancel Dialog dismiss")
                    }
                    view.findViewById<TextView>(R.id.dialog_cancel).setTextColor(resources.getColor(R.color.white))
                    view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog.dismiss()
                    }

                    Logger.d("info 6666666 ===== Register mCodeTag ===== false")
                    false
                }
            }.subscribe {
                // API1 會員登入時呼叫此API，取得會員基本資料
                var phoneCode = requireView().findViewById<TextView>(R.id.tvPhoneCode).text.toString()
                // Turns "+86" into "86" before it is sent as the phone code.
                if (phoneCode.contains("+")){
                    phoneCode = phoneCode.replace("+","")
                }
                Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== user在登入頁輸入帳密登入, 打API 200 =====")
                // Arguments in order: phone code, mobile number, password, device id and current
                // IP. The call runs on the io scheduler, and its results are handled on the main
                // thread.
                mServiceTyche.memberLogin(phoneCode, requireView().findViewById<EditText>(R.id.edMobileNumber).text.toString(),requireView().findViewById<EditText>(R.id.edPassword).text.toString(),deviceid,UserUtil.ipConfig.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext{
                        // The loading dialog is hidden for every response, successful or not.
                        hideLoadingDialog()
                        // Success needs all three: externalcode 200, non-null externaldata, and
                        // result 1. Anything else shows the error dialog.
                        if(it.externalcode == 200 && it.externaldata!=null && it.externaldata?.result == 1){
                            Logger.d("info 6666666 ===== Login 200 =====")
                            val userID = it.externaldata?.outString
                            Logger.d("info 6666666 LoginPageFragment userID $userID")
                            // 用戶登入後取得的user_id
                            (activity as MainActivity).setTagS("LoginPageFragment userID ",Settings.TAG_S_PROFILE_USERID,userID.toString())

                            // API 3 會員登入後，依據會員Id查詢會員詳細資料
                            if (userID != null) mainViewModel.getMemberInfoClientModel(userID)

                        }else{
                            // 帳密錯誤提示
                            val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_layout, null)
                            val dialog = MyDialog(requireContext(), 312, 180, view, R.style.dialog)
                            dialog.show()
                            view.findViewById<TextView>(R.id.dialog_sure).setText("确定")
                            view.findViewById<TextView>(R.id.edt_sub_content).setText("输入不正确")
                            // Only this outString value replaces the content text; other failures
                            // keep whatever text dialog_layout already has.
                            if (it.externaldata?.outString == "999999"){ // 999999:帳密錯誤
                                view.findViewById<TextView>(R.id.edt_content).setText("帐号密码不正确，请再试一次。")
                            }
                            view.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
                                dialog.dismiss()
                                Logger.d("TAG", "cancel Dialog dismiss")
                            }
                            view.findViewById<TextView>(R.id.dialog_cancel).setTextColor(resources.getColor(R.color.white))
                            view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                                dialog.dismiss()
                            }

                        }
                    }.filter{ it.externalcode==200}
                    .doOnNext {
                        if(it.externaldata!=null && it.externaldata?.result == 1){
                            // Clearing the fields fires their change streams, so edPasswordTag
                            // goes false and checkLoginStatus disables the button.
                            requireView().findViewById<EditText>(R.id.edMobileNumber).setText(null)
                            requireView().findViewById<EditText>(R.id.edPassword).setText(null)

                            // Navigation happens only for a full success, after the fields are
                            // cleared.
                            selectPage("PROFILE")
                        }
                    }
                    .subscribe ({
                    },{
                        // Errors from the request are only logged; no dialog is shown on this
                        // path.
                        Logger.e(it.message.toString())
                    }).composite()
                }

    }

    /**
     * Only "PROFILE" causes a fragment swap, placing ProfileFragment into layoutContent with the
     * page name passed as the last argument.
     */
    private fun selectPage(page: String) {
        // update selected page variable
        this.page = page
        if (page == "PROFILE") {
            val activity = requireActivity()
            HomeFragmentManager.setFragment(
                activity,
                ProfileFragment(),
                R.id.layoutContent,
                page
            )
        }
    }


    // 忘記密碼
    private fun showSDCustomEditDialog() {
        // Clicks on the four listed view ids reach the item-click listener below; views not listed
        // get no callback.
        val customDialog = CustomDialog(
            requireContext(),
            R.layout.dialog_layout,
            intArrayOf(
                R.id.dialog_cancel,
                R.id.dialog_sure,
                R.id.edt_content,
                R.id.edt_sub_content
            ),
            0, false, true,
            Gravity.CENTER
        )
        customDialog.setOnDialogItemClickListener { _, view ->
            when (view.id) {
                R.id.dialog_cancel -> {
                    customDialog.dismiss()
                }
                // Confirming closes the dialog and opens LoginAccPassForgotActivity. Cancel only
                // closes it.
                R.id.dialog_sure -> {
                    customDialog.dismiss()
                    getActivity()?.let {
                        val intent    = Intent(context , LoginAccPassForgotActivity::class.java)
                        it.startActivity(intent)
                        it.overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
                    }
                }
            }
        }
        customDialog.show()
        customDialog.views
    }

    // 秘密開放
    private fun togEyeIcon(){
        // Checked shows the password as plain text with the open-eye icon; unchecked masks it and
        // shows the closed-eye icon.
        requireView().findViewById<ToggleButton>(R.id.togEyeIcon).checks().subscribe {
            if (it == true) {
                requireView().findViewById<EditText>(R.id.edPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
                requireView().findViewById<ToggleButton>(R.id.togEyeIcon).setBackgroundResource(R.drawable.ic_login_eye_open)
            }else{
                requireView().findViewById<EditText>(R.id.edPassword).transformationMethod = PasswordTransformationMethod.getInstance()
                requireView().findViewById<ToggleButton>(R.id.togEyeIcon).setBackgroundResource(R.drawable.ic_login_eye_close)
            }
        }
    }

    // 平台註冊檢查 密碼 字串6~12 && 英文 && 數字
    fun verifyPassword(s: String):Boolean{
        // The password needs 6 to 12 characters from letters and digits only, with at least one of
        // each. "abc123" passes; "abcdef" (no digit), "abc12" (too short) and "abc_123"
        // (underscore) fail.
        return Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,12}\$").matches(s)
    }


    private fun checkLoginStatus(){
        // The button is enabled only when all five hold: both flags, non-empty mobile and password
        // text, and the agreement box checked.
        val flag = edMobileTag && edPasswordTag &&
                (requireView().findViewById<EditText>(R.id.edMobileNumber).text.toString().count() >= 1) &&
                (requireView().findViewById<EditText>(R.id.edPassword).text.toString().count() >= 1) &&
                requireView().findViewById<CheckBox>(R.id.login_cb_agree_register).isChecked

        requireView().findViewById<Button>(R.id.btnLogin).isEnabled = flag
    }


    private fun initLayout(){
        // The full-size grey view is passed to AnkoInternals.addView with the fragment's context;
        // this method does not add it to the fragment's own layout.
        val viewTop = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(this@LoginPageFragment.resources.getColor(R.color.color_808A87, null))
            this@LoginPageFragment.context?.let { AnkoInternals.addView(it, this) }
        }

        // 获取屏幕的高
        val wm =  context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        heightPixels = metrics.heightPixels
    }


    /**
     * Returns a fresh fragment with no arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance() = LoginPageFragment()
    }

    override fun initViewModel(): Class<LoginPageViewModel> = LoginPageViewModel::class.java

    /**
     * Returns the same layout that onCreateView inflates.
     */
    override fun onResource(): Int  = R.layout.fragment_login_page

}
