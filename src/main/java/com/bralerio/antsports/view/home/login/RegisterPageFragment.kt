/*
 * Registers a new member from a form with a phone code, mobile number, user name, two password
 * fields and a verification code, then logs the new member in and opens the profile page. initial
 * wires things in a set order: LiveData observers, the Rx click and text-change streams, the
 * country-code request, then the layout. Each text stream updates a per-field flag and calls
 * checkRegisterStatus, and that is the only place btnRegister gets enabled. A register click
 * passes verifyPassword, goes to RaceClientService.memberRegister, and on success goes to the view
 * model's login, whose LiveData stores the user ID. mCodeTag is shared by the auth-code observer
 * and the register reply, and it picks the error dialog text.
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
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.FrameLayout

import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.MyDialog
import com.bralerio.antsports.extension.SingleOptionsPicker
import com.bralerio.antsports.manager.HomeFragmentManager
import com.bralerio.antsports.model.home.CountryInfoVoData
import com.bralerio.antsports.model.home.UserAuthcodeVo
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.EditTextUtils
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import com.bralerio.antsports.view.home.profile.ProfileAboutListActivity
import com.bralerio.antsports.view.home.profile.ProfileFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.dialog_layout.view.*
import kotlinx.android.synthetic.main.fragment_regisister_page.*
import kotlinx.android.synthetic.main.fragment_regisister_page.view.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Turns off lint's CheckResult warning for the whole class, which covers the subscribe calls here
 * whose returned Disposable is not passed to composite.
 */
@SuppressLint("CheckResult")
class RegisterPageFragment : BaseHomeViewModelFragment<RegisterPageViewModel>() {

    private val SELECT_PAGE = "page"
    /**
     * Set only by selectPage to the last page name it was given.
     */
    private var page: String? = null
    private val TAG = "RegisterPageFragment"

    /**
     * Read from preferences in initial, before any stream is subscribed, and sent with both the
     * register and the login requests.
     */
    lateinit var deviceid :String
    /**
     * Options for the phone-code picker, filled by the country-info observer with entries shaped
     * like "+86 name".
     */
    private var countryCodeList = arrayListOf<String>()

    /**
     * Taken from the host activity in initial. The cast throws if the fragment is hosted by
     * anything other than MainActivity.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * Filled by initLayout from the default display's metrics.
     */
    var heightPixels = 0

    var mCountryInfoVoData = listOf<CountryInfoVoData>()
    /**
     * Last value from tokenOTPLiveData. A value above zero keeps btnAuthcode disabled.
     */
    var tokenOTPLiveDataList : Long = 0
    /**
     * Last value from getMemberAuthcodeData. Its outString can seed mCodeTag.
     */
    var mMemberAuthcodeData = UserAuthcodeVo()

    override fun getTAG(): String = TAG

    override fun onResource(): Int {
        return R.layout.fragment_regisister_page
    }

    override fun initViewModel(): Class<RegisterPageViewModel> {
        return RegisterPageViewModel::class.java
    }

    /**
     * The observers are registered before init, so they are already in place when init calls
     * getCountryInfoVoModel. btnClick subscribes to the views before initLayout runs.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {

        // The host activity's view model is used for the IP config request here and for the
        // member-info request after login.
        mainViewModel = (activity as MainActivity).viewModel
        mainViewModel.getIPConfig()

        Logger.d("info 6666666 RegisterPageFragment ================= initial ================")

        // Must run before btnClick, because the register and login calls later read this lateinit
        // field.
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()
        Logger.d("info 6666666 RegisterPageFragment deviceid $deviceid")
        Logger.d("info 6666666 RegisterPageFragment initial ipConfig ${UserUtil.ipConfig}")

        liveDataObserver()
        btnClick()
        init()
        initLayout()
    }

    /**
     * Requests the country list, wires both eye toggles and starts with register disabled.
     */
    fun init(){
        viewModel.getCountryInfoVoModel()
        togEdPasswordEyeIcon()
        togReEdPasswordEyeIcon()

        // Only checkRegisterStatus turns the button back on, once every field condition holds.
        btnRegister.isEnabled = false

    }

    //click ===================================================================================

    var edMobileTag = false
    /**
     * These flags are read by checkRegisterStatus. The mobile, user-name and auth-code watchers
     * only ever set their flag to true, while both password watchers set theirs to true or false
     * on every change.
     */
    var edUserNameTag = false
    var edPasswordTag = false
    var edRePasswordTag = false
    var edAuthcodeTag = false

    /**
     * Shared client instance. Its memberRegister call is made on every register click that passes
     * the password filter.
     */
    val mServiceTyche = RaceClientService.getInstance()
    /**
     * mPhoneCode through mEdRePassword are snapshots of the form taken at register-click time.
     * mPhoneCode has its '+' removed.
     */
    var mPhoneCode = ""
    var mAuthcode = ""
    var mEdMobileNumber = ""
    var mEdPassword = ""
    var mEdRePassword = ""
    /**
     * Result code that chooses the failure dialog text. It is set either from the auth-code reply
     * or from the register reply.
     */
    var mCodeTag = ""

    /**
     * Subscribes every view stream. It is called once from initial, after the observers exist.
     */
    private fun btnClick(){
        EditTextUtils.clearButtonListener(edMobileNumber, btnClean, btnRegister)
        EditTextUtils.clearButtonListener(edUserName, btnCleanName, btnRegister)
        EditTextUtils.clearButtonListener(edPassword, btnPasswordClean, btnRegister)
        EditTextUtils.clearButtonListener(edRePassword, btnRePasswordClean, btnRegister)

        //tvPhoneCode
        requireView().tvPhoneCode.clicks().subscribe {
            // The picker receives countryCodeList and tvPhoneCode. tvPhoneCode's text is later
            // read as the phone code for both requests.
            SingleOptionsPicker.openOptionsPicker(context as Activity, countryCodeList, requireView().tvPhoneCode)
        }

        //edMobileNumber 點擊時檢查手機號碼與密碼是否已輸入
        requireView().edMobileNumber.clicks().subscribe {

            // Only the background colour changes here. Whether the button is enabled is still
            // decided by checkRegisterStatus.
            if (requireView().edMobileNumber.text.isNotEmpty() && requireView().edPassword.text.isNotEmpty()){
                requireView().btnRegister.setBackgroundColor(resources.getColor(R.color.color_ff8933))
        }}


        //edMobileNumber 監測watch 判斷是否可以按btnRegister
        requireView().edMobileNumber
            .changes()
            .observeOn(AndroidSchedulers.mainThread())
            .map { }
            .subscribe {
                // Clearing the field after typing leaves edMobileTag true. The length check of at
                // least 3 in checkRegisterStatus still blocks a short or empty number.
                if (requireView().edMobileNumber.text.toString().isNotEmpty()){ edMobileTag = true }
                checkRegisterStatus()
            }.composite()

        //edUserName 監測watch
        requireView().edUserName
            .changes()
            .observeOn(AndroidSchedulers.mainThread())
            .map { }
            .subscribe {
                // Like the mobile flag, this one stays true after clearing. checkRegisterStatus
                // also tests the text for emptiness directly.
                if (requireView().edUserName.text.toString().isNotEmpty()){ edUserNameTag = true }
                checkRegisterStatus()
            }.composite()

        requireView().edPassword
            .changes()
            .observeOn(AndroidSchedulers.mainThread())
            .map { }
            .subscribe {
                // The flag follows the current text both ways, so emptying the field disables
                // register again.
                if (requireView().edPassword.text.toString().isNotEmpty()){
                    edPasswordTag = true
                    Logger.d("info 6666666 RegisterPageFragment checkPasswordStatus true")
                }else{
                    Logger.d("info 6666666 RegisterPageFragment checkPasswordStatus false")
                    edPasswordTag = false
                }

                checkRegisterStatus()
            }.composite()

        requireView().edRePassword
            .changes()
            .observeOn(AndroidSchedulers.mainThread())
            .map { }
            .subscribe {
                // Same rule as edPassword. Both flags must be true before register can be enabled.
                if (requireView().edRePassword.text.toString().isNotEmpty()){

                    edRePasswordTag = true
                    Logger.d("info 6666666 RegisterPageFragment checkPasswordStatus true")
                }else{
                    Logger.d("info 6666666 RegisterPageFragment checkPasswordStatus false")
                    edRePasswordTag = false
                }
                checkRegisterStatus()
            }.composite()

        requireView().edAuthcode
            .changes()
            .observeOn(AndroidSchedulers.mainThread())
            .map { }
            .subscribe {
                // An emptied auth-code field is still rejected by the check for a length of at
                // least 1 in checkRegisterStatus.
                if (requireView().edAuthcode.text.toString().isNotEmpty()){ edAuthcodeTag = true }
                checkRegisterStatus()
            }.composite()



        //btnAuthcode
        requireView().btnAuthcode.clicks().subscribe {

            // Strips the '+' from the shown code. For example "+86" becomes "86", and text without
            // a '+' is sent unchanged.
            var tempNum = requireView().tvPhoneCode.text.toString()
            var store = ""
            if (tempNum.contains("+")) {
                store = tempNum.replace("+","");
                tempNum = store
            }

            // The mobile number is sent as typed, with no length check at this step. "1" is the
            // same first argument that memberRegister receives.
            viewModel.memberAuthcodeVoModel("1",tempNum,
                requireView().edMobileNumber.text.toString())
        }

        //cb_agree_register
        requireView().cb_agree_register.clicks().subscribe {
            // The hint shows while the box is unchecked, and the recheck disables register because
            // isChecked is part of its condition.
            if (requireView().cb_agree_register.isChecked){
                requireView().must_agree_hint.visibility = GONE
            }else{
                requireView().must_agree_hint.visibility = VISIBLE
            }
            checkRegisterStatus()
        }

        //tv_user_policy
        requireView().tv_user_policy.clicks().subscribe {
            // activity?.let skips the navigation when the fragment is not attached.
            // tv_user_policy2 below does the same with PROFILELISTTAG "3" instead of "4".
            activity?.let {
                val intent = Intent(context, ProfileAboutListActivity::class.java)
                intent.putExtra(Settings.PROFILELISTTAG,"4")

                it.startActivity(intent)
                it.overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
            }
        }

        //tv_user_policy2
        requireView().tv_user_policy2.clicks().subscribe {
            activity?.let {
                val intent = Intent(context, ProfileAboutListActivity::class.java)
                intent.putExtra(Settings.PROFILELISTTAG,"3")

                it.startActivity(intent)
                it.overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
            }
        }


        // A click reaches the request only when both passwords pass verifyPassword and are equal.
        // For example "abc123" twice passes, while "abcdef" fails because it has no digit, and the
        // mismatch dialog is shown instead.
        btnRegister.clicks()
            .filter {

                if (verifyPassword(requireView().edPassword.text.toString()) && verifyPassword(requireView().edRePassword.text.toString())
                    && requireView().edPassword.text.toString() ==  requireView().edRePassword.text.toString()){
                    Logger.d("info 6666666 ===== Register mCodeTag ===== true")
                    true
                }else{

                    val viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null)
                    val dialog = MyDialog(context, 312, 180, viewDialog, R.style.dialog)
                    dialog.show()
                    viewDialog.dialog_sure.text = "确定"
                    viewDialog.edt_sub_content.text = "密码输入不正确"
                    viewDialog.edt_content.text = "请检查输入的密码是否一致且长度应为6~12个英数字元，请检查后重新输入。"

                    viewDialog.dialog_sure.setOnClickListener {
                        dialog.dismiss()
                        Logger.d("TAG", "cancel Dialog dismiss")
                    }
                    viewDialog.dialog_cancel.setTextColor(resources.getColor(R.color.white))
                    viewDialog.dialog_cancel.setOnClickListener {
                        dialog.dismiss()
                    }
                    Logger.d("info 6666666 ===== Register mCodeTag ===== false")
                    false
                }
            }
            .subscribe {


                // The form is read again at click time, so edits made after checkRegisterStatus
                // ran are what get sent.
                mPhoneCode = requireView().tvPhoneCode.text.toString()
                mAuthcode = requireView().edAuthcode.text.toString()
                mEdMobileNumber = requireView().edMobileNumber.text.toString()
                mEdPassword = requireView().edPassword.text.toString()
                mEdRePassword = requireView().edRePassword.text.toString()

                if (mPhoneCode.contains("+")) {
                    mPhoneCode = mPhoneCode.replace("+","");
                }


                // Arguments in order: "1", phone code without '+', mobile, user name, password,
                // auth code, device id, and UserUtil.ipConfig as text. A null ipConfig becomes the
                // text "null".
                mServiceTyche.memberRegister(
                    "1",
                    mPhoneCode,
                    mEdMobileNumber,
                    requireView().edUserName.text.toString(),
                    mEdPassword,
                    mAuthcode,
                    deviceid,
                    "${UserUtil.ipConfig}")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { nullableValue ->
                        hideLoadingDialog()


                        // A 200 reply is handled here. Any other externalcode shows a general
                        // error dialog, and the filter below then drops it.
                        if (nullableValue.externalcode == 200){

                            // Only result == 1 counts as a successful registration. The login that
                            // follows reports back through LoginLiveData, which stores the user
                            // ID.
                            if (nullableValue.externaldata != null &&  nullableValue.externaldata?.result == 1){
                                Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== user註冊帳號後,登入打API 200 =====")


                                // Reuses the snapshot values, so the login uses exactly the
                                // credentials that were just registered.
                                viewModel.memberLoginModel(
                                    mPhoneCode,
                                    mEdMobileNumber,
                                    mEdPassword,
                                    deviceid,
                                    "${UserUtil.ipConfig}"
                                )

                            }else{



                                val viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null)
                                val dialog = MyDialog(context, 312, 180, viewDialog, R.style.dialog)
                                dialog.show()
                                viewDialog.dialog_sure.text = "确定"

                                // Passwords that differ or are shorter than 6 force "99".
                                // Otherwise the server's outString becomes mCodeTag, unless
                                // mCodeTag already holds "110018" from the auth-code observer, in
                                // which case that code is kept. A null outString becomes the text
                                // "null" and falls to the else branch.
                                if (mEdPassword == mEdRePassword && mEdPassword.length >= 6 && mEdRePassword.length >= 6 ){


                                    if (mCodeTag != "110018") {
                                        mCodeTag = "${nullableValue.externaldata?.outString}"
                                    }

                                }else{
                                    mCodeTag = "99"
                                }

                                // Each known code sets a fixed title and body. Any other code is
                                // shown as the title itself, with the generic contact text as the
                                // body.
                                when (mCodeTag){
                                    "110000" ->  {
                                        viewDialog.edt_sub_content.text = "帐号已存在"
                                        viewDialog.edt_content.text = "帐号已存在，请至登入页面"
                                    }
                                    "110007" ->  {
                                        viewDialog.edt_sub_content.text = "请发送验证码"
                                        viewDialog.edt_content.text = "輸入的手機號碼不存在，请检查后重新发送验证码。"
                                    }
                                    "110006" ->  {
                                        viewDialog.edt_sub_content.text = "验证码已过期"
                                        viewDialog.edt_content.text = "验证码已过期，请重新发送。"
                                    }
                                    "110005" ->  {
                                        viewDialog.edt_sub_content.text = "验证码不正确"
                                        viewDialog.edt_content.text = "验证码不正确，请重新输入。"
                                    }
                                    "110018" ->  {
                                        viewDialog.edt_sub_content.text = "验证码发送已达上线次数"
                                        viewDialog.edt_content.text = "验证码每日限发送最多5次，请于隔日00:00:00后再尝试。"
                                    }
                                    "99" ->  {
                                        viewDialog.edt_sub_content.text = "密码输入不正确"
                                        viewDialog.edt_content.text = "请检查输入的密码是否一致且长度应为6~12个英数字元，请检查后重新输入。"
                                    }
                                    else ->  {
                                        viewDialog.edt_sub_content.text = "$mCodeTag"
                                        viewDialog.edt_content.text = "其他錯誤，或请联络系统管理员。"
                                    }

                                }

                                viewDialog.dialog_sure.setOnClickListener {
                                    dialog.dismiss()
                                    Logger.d("TAG", "cancel Dialog dismiss")
                                }
                                viewDialog.dialog_cancel.setTextColor(resources.getColor(R.color.white))
                                viewDialog.dialog_cancel.setOnClickListener {
                                    dialog.dismiss()
                                }
                            }
                        }else{
                            // Non-200 replies only get this dialog. The filter that follows stops
                            // them before the success step.
                            showErrorDialog("${nullableValue.externalcode}", "其他錯誤，或请联络系统管理员。")
                        }


                    }
                    .filter {

                        (it.externalcode == 200)
                    }
                    .doOnNext { nullableValue ->
                        if (nullableValue.externaldata != null &&  nullableValue.externaldata?.result == 1){
                            // Setting null text fires each field's change stream. The password
                            // flags turn false, so checkRegisterStatus disables register again
                            // before the page switches.
                            requireView().edMobileNumber.setText(null)
                            requireView().edUserName.setText(null)
                            requireView().edPassword.setText(null)
                            requireView().edRePassword.setText(null)
                            requireView().edAuthcode.setText(null)

                            // Replaces the content area with ProfileFragment after the fields are
                            // cleared.
                            selectPage("PROFILE")
                        }
                    }
                    .subscribe({}, {
                        // Errors are logged and shown in a dialog. Because the error handler is on
                        // this inner chain, the btnRegister click stream stays subscribed and the
                        // button can be pressed again.
                        Logger.e(it.message.toString())
                        // The loading dialog is hidden on both the success path and the error
                        // path.
                        hideLoadingDialog()
                        showErrorDialog(it.message.toString(), "其他錯誤，或请联络系统管理员。")
                    })
                    .composite()
            }

    }

    //liveDataObserver ====================================================================

    private fun liveDataObserver(){

        // Each emission replaces mCountryInfoVoData but appends to countryCodeList without
        // clearing it, so a second emission adds the entries again.
        viewModel.getCountryInfoLiveData.observe(this) {
            mCountryInfoVoData = it

            Logger.d("info 6666666 RegisterPageFragment 666   == mCountryInfoVoData $mCountryInfoVoData")

            if (mCountryInfoVoData.isNotEmpty()) {
                // The shown code is set to "+86" whenever the list is non-empty, whatever its
                // contents.
                requireView().tvPhoneCode.text = "+86"

                Logger.d("info 6666666 RegisterPageFragment 666   == mCountryInfoVoData[0] ${mCountryInfoVoData[0].countryCode}")

                // Only entries whose countryCode is 86 go into the picker list. Every other
                // country is dropped.
                mCountryInfoVoData.forEach { it ->

                    if (it.countryCode == 86) {
                        countryCodeList.add("+${it.countryCode} ${it.countryName}")
                    }
                }
            }

            Logger.d("info 6666666 RegisterPageFragment countryCodeList $countryCodeList")
        }

        viewModel.getMemberAuthcodeData.observe(this) {
            mMemberAuthcodeData = it

            Logger.d("info 6666666 RegisterPageFragment 666   == mMemberAuthcodeData $mMemberAuthcodeData")

            // Only "110018" is copied into mCodeTag here, and other outStrings leave it unchanged.
            // Once it is set, the register reply handler does not replace it.
            if (mMemberAuthcodeData.outString == "110018"){
                mCodeTag = mMemberAuthcodeData.outString
                Logger.d("info 6666666 RegisterPageFragment 666   == mMemberAuthcodeData mCodeTag $mCodeTag")
            }


        }

        // Drives btnAuthcode. For example, a value of 15 disables the button and shows "已發送\n45'",
        // while 0 or less re-enables it with its original text and colours.
        viewModel.tokenOTPLiveData.observe(this) {
            tokenOTPLiveDataList = it

            Logger.d("info 6666666 RegisterPageFragment 666   == tokenOTPLiveDataList $tokenOTPLiveDataList")

            if (tokenOTPLiveDataList > 0) {

                requireView().btnAuthcode.isEnabled = false
                requireView().btnAuthcode.text = "已發送\n" + "${60-tokenOTPLiveDataList}'"
                requireView().btnAuthcode.setBackgroundResource(R.drawable.shape_background_profile_verify_code_off)
                requireView().btnAuthcode.setTextColor(resources.getColor(R.color.color_ffffff))


            // Runs only in the disabled branch, so the register state is rechecked on every
            // positive emission.
            checkRegisterStatus()


            } else {
                requireView().btnAuthcode.isEnabled = true
                requireView().btnAuthcode.setBackgroundResource(R.drawable.shape_background_profile_verify_code)
                requireView().btnAuthcode.setTextColor(resources.getColor(R.color.color_ff8933))
                requireView().btnAuthcode.text = "获取验证码"
            }
        }

        // it?.outString allows a null emission. In that case nothing is stored and no member info
        // is requested.
        viewModel.LoginLiveData.observe(this) {
            val userId = it?.outString

            Logger.d("info 6666666 RegisterPageFragment userID $userId")


            // The user ID is stored and member info fetched only for a non-null ID.
            if (userId != null) {
                (activity as MainActivity).setTagS("RegisterPageFragment userID ", Settings.TAG_S_PROFILE_USERID, "$userId")
                // Member info is fetched through the activity's view model with the same ID that
                // was just saved.
                mainViewModel.getMemberInfoClientModel(userId)
            }
        }

    }

    /**
     * Only "PROFILE" causes navigation. activity!! throws if the fragment is detached when this
     * runs.
     */
    private fun selectPage(page: String) {
        this.page = page
        if (page == "PROFILE") {
            HomeFragmentManager.setFragment(
                activity!!
                , ProfileFragment()
                , R.id.layoutContent
                , page
            )
        }

    }

    /**
     * Accepts 6 to 12 characters, using only ASCII letters and digits, with at least one of each.
     * For example "a1b2c3" passes, while "123456", "abc_12" and "a1" fail.
     */
    fun verifyPassword(password: String): Boolean {
        if(password.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,12}\$".toRegex())){
            return true
        }else{
            return  false
        }
    }

    /**
     * Every condition must hold at once. For example, all flags set with mobile "12" still leaves
     * the button disabled, because the length check needs at least 3 characters.
     */
    private fun checkRegisterStatus() {

        requireView().btnRegister.isEnabled = edMobileTag
                && requireView().edUserName.text.toString().isNotEmpty()
                && edPasswordTag
                && edRePasswordTag
                && edAuthcodeTag
                && (requireView().edMobileNumber.text.toString().length >= 3)
                && (requireView().edAuthcode.text.toString().length >= 1)
                && (requireView().cb_agree_register.isChecked)
    }


    /**
     * Builds the same dialog layout that the inline failure dialogs use. Both buttons only dismiss
     * it.
     */
    private fun showErrorDialog(subContent: String, content: String) {
        val viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null)
        val dialog = MyDialog(context, 312, 180, viewDialog, R.style.dialog)
        dialog.show()
        viewDialog.dialog_sure.text = "确定"
        viewDialog.edt_sub_content.text = subContent
        viewDialog.edt_content.text = content
        viewDialog.dialog_sure.setOnClickListener { dialog.dismiss() }
        viewDialog.dialog_cancel.setTextColor(resources.getColor(R.color.white))
        viewDialog.dialog_cancel.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Checked shows the password as plain text with the open-eye icon, and unchecked masks it
     * again.
     */
    private fun togEdPasswordEyeIcon() {
        requireView().togEyeIconPassword.checks().subscribe { it ->
            if (it == true) {
                requireView().edPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                requireView().togEyeIconPassword.setBackgroundResource(R.drawable.ic_login_eye_open)

            } else {
                requireView().edPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                requireView().togEyeIconPassword.setBackgroundResource(R.drawable.ic_login_eye_close)
            }
        }
    }

    /**
     * Same toggle for the confirm field. The two toggles work independently.
     */
    private fun togReEdPasswordEyeIcon() {
        requireView().togEyeIconRePassword.checks().subscribe { it ->
            if (it == true) {
                requireView().edRePassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                requireView().togEyeIconRePassword.setBackgroundResource(R.drawable.ic_login_eye_open)

            } else {
                requireView().edRePassword.transformationMethod = PasswordTransformationMethod.getInstance()
                requireView().togEyeIconRePassword.setBackgroundResource(R.drawable.ic_login_eye_close)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("info 6666666 RegisterPageFragment 666   == onResume ")
    }

    override fun onStart() {
        super.onStart()
        Logger.d("info 6666666 RegisterPageFragment 666   == onStart ")
    }

    // fun ======================================================================================

    private fun initLayout() {

        // A full-size grey view (-1 is MATCH_PARENT) is passed to AnkoInternals.addView, and only
        // when a context exists.
        val credit = View(context)
        credit.layoutParams = FrameLayout.LayoutParams(-1, -1)
        credit.setBackgroundColor(resources.getColor(R.color.color_808A87, null))
        context?.let { AnkoInternals.addView(it, credit) }

        // The as-cast throws if context is null, because a null value cannot be cast to the
        // non-null WindowManager type.
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        heightPixels = dm.heightPixels
    }

    /**
     * Only logs. Loading is started from initial, not from here.
     */
    override fun lazyLoad() {
        Logger.d("info 6666666 RegisterPageFragment lazyLoad ")

    }

    /**
     * Only logs. No stream or request is cancelled here.
     */
    override fun stopLoad() {
        Logger.d("info 6666666 RegisterPageFragment stopLoad 已经对用户不可见，可以停止加载数据")
    }

    companion object {
        /**
         * Takes no arguments, so the fragment reads everything it needs from preferences and its
         * view models at initial time.
         */
        @JvmStatic
        fun newInstance(): RegisterPageFragment = RegisterPageFragment()
    }


}
