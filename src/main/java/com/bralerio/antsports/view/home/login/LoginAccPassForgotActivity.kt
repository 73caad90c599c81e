/*
 * Lets a user ask for a temporary password by entering a mobile number with a country-code prefix.
 * initial() wires three stages in order: init() disables sending, asks the view model for country
 * data and reads the device id; liveDataObserver() turns that data into the picker's labels;
 * btnClick() binds the back, picker, text-change and send actions. Sending checks the number's
 * length, strips the code label down to digits and calls memberRegister on a background thread. A
 * response with externalcode 200 and result 1 shows a dialog whose confirm button closes the
 * screen.
 */
package com.bralerio.antsports.view.home.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.extension.MyDialog
import com.bralerio.antsports.extension.SingleOptionsPicker
import com.bralerio.antsports.model.home.CountryInfoVoData
import com.bralerio.antsports.model.home.UserRegisterVo
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.EditTextUtils
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_login_acc_pass_forgot.*

class LoginAccPassForgotActivity : BaseViewModelActivity<LoginAccPassForgotViewModel>() {

    // Assigned in init() and only read inside the send handler, so it is set before any click can
    // reach that read.
    lateinit var deviceid: String

    // Only ever set to true, in the text-change handler, and never reset here.
    var edMobileTag = false // 在输入框的时候，初始化为false

    var tag = false
    // Replaced wholesale by each emission of the view model's country LiveData.
    var mCountryInfoVoData: List<CountryInfoVoData> = listOf()

    // Labels shown by the picker, built only from entries whose country code is 86.
    private var countryCodeList = ArrayList<String>()

    val mServiceTyche = RaceClientService.getInstance()

    var mEdMobileNumber = ""

    @SuppressLint("CheckResult")
    override fun initial(savedInstanceState: Bundle?) {
        Logger.d("info 6666666 LoginAccPassForgotActivity ================= initial ================")
        // init() runs before btnClick() so the send button starts disabled before its listeners
        // exist.
        init()
        liveDataObserver()
        btnClick()
    }

    /*停用送出鍵，請求國碼資料並讀取裝置ID*/
    fun init() {
        btnSave.isEnabled = false

        viewModel.getCountryInfoVoModel()

        // The device id is stored preference data and is sent with every recovery request.
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()
    }

    // 請求得到的LiveData
    @SuppressLint("CheckResult")
    private fun liveDataObserver() {

        viewModel.getCountryInfoLiveData.observe(this) {
            mCountryInfoVoData = it
            Logger.d("info 6666666 LoginAccPassForgotActivity 666   == mCountryInfoVoData $mCountryInfoVoData")

            // When the list is empty the code label keeps whatever the layout gave it.
            if (mCountryInfoVoData.size != 0) {
                tvPhoneCode.text = "+86"
                Logger.d("info 6666666 LoginAccPassForgotActivity 666   == mCountryInfoVoData[0] ${mCountryInfoVoData[0].countryCode}")
            }

            // Entries are kept only when their code equals 86, so a list holding 86 and 852 yields
            // the single label "+86 <name>".
            for (data in mCountryInfoVoData) {
                if (data.countryCode == 86) {
                    countryCodeList.add("+${data.countryCode} ${data.countryName}")
                }
            }

            Logger.d("info 6666666 LoginAccPassForgotActivity countryCodeList $countryCodeList")
        }
    }

    @SuppressLint("CheckResult")
    private fun btnClick() {
            /*clear button listener*/
            EditTextUtils.clearButtonListener(edMobileNumber, btnClean, btnSave)

            /*倒退鍵的點擊事件*/
            clicks(icBack).subscribe {
                // Posting to the decor view defers leaving the screen until the current click
                // dispatch has returned.
                window.decorView.post {
                    onBackPressed()
                }
            }

            clicks(tvPhoneCode).subscribe {
                // tvPhoneCode is passed as the picker's target, and the send handler later reads
                // its text back.
                SingleOptionsPicker.openOptionsPicker(this, countryCodeList, tvPhoneCode)
            }

            /*設定監聽change事件*/
            changes(edMobileNumber) // 帳號
                .observeOn(AndroidSchedulers.mainThread())
                .map { }
                .subscribe {
                    // Once any text has been typed the flag stays true, so from then on only the
                    // non-empty check in checkLoginStatus() decides the button state.
                    if (edMobileNumber.text.toString().length > 0) {
                        edMobileTag = true
                    }
                    checkLoginStatus()
                }
                .composite()

            // filter 手機號碼
            clicks(btnSave)
                .filter {
                    // A 5-character entry such as "12345" fails, shows the error dialog and drops
                    // the click; "123456" passes on to the request.
                    if(edMobileNumber.text.toString().length >= 6){
                        Logger.d("info 6666666 ===== Register mCodeTag ===== true")
                        true
                    }else{
                        val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null)
                        // Texts and listeners are set after show(), on the same inflated view the
                        // dialog displays.
                        val dialog = MyDialog(this, 312, 180, view, R.style.dialog)
                        dialog.show()
                        view.findViewById<TextView>(R.id.dialog_sure).text = "确定"
                        view.findViewById<TextView>(R.id.edt_sub_content).text = "输入不正确"
                        view.findViewById<TextView>(R.id.edt_content).text = "请检查输入的手機正确，请检查后重新输入。"
                        view.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
                            dialog.dismiss()
                            Logger.d("TAG", "cancel Dialog dismiss")
                        }
                        // Both dialog buttons only dismiss; neither sends anything.
                        view.findViewById<TextView>(R.id.dialog_cancel).setTextColor(resources.getColor(R.color.white))
                        view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                            dialog.dismiss()
                        }

                        Logger.d("info 6666666 ===== Register mCodeTag ===== false")
                        false
                    }
                }
                .subscribe {
                    // The picker and the default both write labels such as "+86 China" or "+86".
                    // Stripping "+" and the words after the code leaves "86".
                    var tvPhoneCodeNumber = tvPhoneCode.text.toString()
                    // Example: "+86 China" becomes "86 China" and then "86"; a bare "+86" becomes
                    // "86" because substringBefore returns the whole string when no space is
                    // found.
                    if (tvPhoneCodeNumber.contains("+")) {
                        tvPhoneCodeNumber  = tvPhoneCodeNumber.replace("+", "")
                    }
                    tvPhoneCodeNumber = tvPhoneCodeNumber.substringBefore(" ")

                    mEdMobileNumber = edMobileNumber.text.toString()

                    Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== user在登入頁輸入帳密登入, 打API 200 =====tvPhoneCode $tvPhoneCodeNumber")
                    Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== user在登入頁輸入帳密登入, 打API 200 =====mEdMobileNumber $mEdMobileNumber")
                    Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== user在登入頁輸入帳密登入, 打API 200 =====deviceid $deviceid")
                    Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== user在登入頁輸入帳密登入, 打API 200 =====ipConfig ${UserUtil.ipConfig}")
                    // The arguments are positional: a fixed "2", the stripped code, the number,
                    // three empty strings, the device id and the stored IP as text.
                    mServiceTyche.memberRegister(
                        "2",
                        tvPhoneCodeNumber,
                        mEdMobileNumber,
                        "",
                        "",
                        "",
                        deviceid,
                        UserUtil.ipConfig.toString()
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // The loading dialog is hidden for every response, whatever its code.
                            hideLoadingDialog()
                            val externalcode = it.externalcode
                            if(externalcode == 200){
                                Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== 200 =====")

                                // With a nullable cast, a null payload makes the result check
                                // false and takes the else branch; a payload of another type
                                // throws and ends up in the error handler below.
                                val externaldata = it.externaldata as UserRegisterVo?
                                if (externaldata?.result == 1) {
                                    Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== 1 show Dialog 密码找回 =====")
                                    val view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null)
                                    val dialog = MyDialog(this, 312, 180, view, R.style.dialog)
                                    dialog.show()
                                    view.findViewById<TextView>(R.id.dialog_sure).text = "确定"
                                    view.findViewById<TextView>(R.id.edt_sub_content).text = "密码找回"
                                    view.findViewById<TextView>(R.id.edt_content).text = "系统已发送临时密码，请使用临时密码登入，登入后建议更换新密码。"
                                    view.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
                                        dialog.dismiss()
                                        window.decorView.post {
                                            // Confirming the success dialog both dismisses it and
                                            // leaves the screen.
                                            onBackPressed()
                                        }
                                        Logger.d("TAG", "cancel Dialog dismiss")
                                    }
                                    view.findViewById<TextView>(R.id.dialog_cancel).setTextColor(resources.getColor(R.color.white))
                                }else{
                                    // For any result other than 1 only a log line is written and
                                    // no dialog appears.
                                    Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== -1 show Dialog error code =====")
                                }
                            }
                        }
                        .filter { it.externalcode == 200 }
                        .doOnNext {
                            Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== doOnNext =====")
                        }
                        .subscribe(
                            {
                                Logger.d("info 6666666 ProfileAccPassEditPageActivity ===== subscribe =====")
                            },
                            {
                                // Network failures and exceptions thrown in the doOnNext block
                                // both land here; the request stream then ends, and the next send
                                // click starts a new one.
                                Logger.e(it.message.toString())
                            },
                        )
                        .composite()
                }
    }

    private fun checkLoginStatus() {
        // Because of edMobileTag, the button stays disabled until the first non-empty input.
        btnSave.isEnabled = edMobileTag && edMobileNumber.text.toString().isNotEmpty()
    }

    // The base activity gets the view model type from this class object.
    override fun initViewModel(): Class<LoginAccPassForgotViewModel> {
        return LoginAccPassForgotViewModel::class.java
    }

    // The lifecycle overrides only call through to the base and log.
    override fun onStart() {
        super.onStart()
        Logger.d("info 6666666 LoginAccPassForgotActivity =================  onStart =================")
    }

    override fun onResume() {
        super.onResume()
        Logger.d("info 6666666 LoginAccPassForgotActivity =================  onResume =================")
    }

    override fun onPause() {
        super.onPause()
        Logger.d("info 6666666 LoginAccPassForgotActivity ================= onPause =================")
    }

    override fun onStop() {
        super.onStop()
        Logger.d("info 6666666 LoginAccPassForgotActivity ================= onStop =================")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("info 6666666 LoginAccPassForgotActivity ================= onDestroy =================")
    }

    // The base activity uses this id to inflate the layout that the synthetic view references such
    // as btnSave point into.
    override fun onResource(): Int {
        return R.layout.activity_login_acc_pass_forgot
    }
}
