/*
 * Runs a change-password screen: the user types the old password, a new one and a repeat of it,
 * and the app sends the change to the race web service. Each field's text stream re-checks all
 * three fields and turns the submit button on or off. A tap on submit first checks the two new
 * entries locally, then calls the service on an IO thread and handles the reply on the main
 * thread. A result of 1 re-runs the view model's login with the new password and shows a success
 * dialog that opens MainActivity, while any other result shows an error dialog whose text depends
 * on a code. The lateinit profile fields must be filled by init() before any submit, which is why
 * initial() calls init() first.
 */
package com.bralerio.antsports.view.home.profile

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.widget.TextView

import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.extension.MyDialog
import com.bralerio.antsports.model.home.UserPasswordUpdateVo
import com.bralerio.antsports.service.webservice.BaseTycheVo
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.EditTextUtils
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_profile_acc_pass_edit_page.*

class ProfileAccPassEditPageActivity:
    BaseViewModelActivity<ProfileAccPassEditPageViewModel>() {
    // Service client used by the submit handler to send the password change.
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    // The four lateinit values come from preferences in init() and are later used to rebuild the
    // login call after a successful change.
    lateinit var deviceid: String
    lateinit var userID: String
    lateinit var countrycode: String
    lateinit var telephone: String
    // Set to true the first time the old-password field holds text and never set back to false, so
    // checkRegisterStatus also tests the current text.
    var edOldPasswordTag = false


    // Code picked for the error dialog: either the local value "99" or the outString from the
    // server reply.
    var mCodeTag = ""
    var tag = false
    // Field text captured when submit is tapped, so the reply handler works with the values that
    // were sent, not with later edits.
    var mEdOldPassword = ""
    var mEdNewPassword = ""
    var mEdRePassword = ""



    override fun onResource() = R.layout.activity_profile_acc_pass_edit_page


    override fun initViewModel() = ProfileAccPassEditPageViewModel::class.java

    // init() must run before btnClick(), because the submit handler reads the lateinit fields that
    // init() assigns.
    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }
    fun init(){
        // The button starts disabled and only checkRegisterStatus enables it, after every field
        // passes verifyPassword.
        btnCheck.setEnabled(false)
        // The non-null assertion throws at startup if a stored profile value comes back null, so
        // these keys must be saved before this screen opens.
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()!!
        userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()!!
        countrycode = mPreferences.getString(Settings.TAG_S_PROFILE_COUNTRYCODE).get()!!
        telephone = mPreferences.getString(Settings.TAG_S_PROFILE_TELEPHONE).get()!!
        // Wires the three show or hide eye toggles once; each one keeps its own subscription for
        // as long as the screen lives.
        togEdOldPasswordEyeIcon()
        togEdNewPasswordEyeIcon()
        togEdRePasswordEyeIcon()

    }

    // These work like edOldPasswordTag: each becomes true once its field has had text and is not
    // reset afterwards.
    var edNewPasswordTag = false
    var edRePasswordTag = false
    private var lastBackPress: Long = 0

    private fun btnClick() {
        EditTextUtils.clearButtonListener(edOldPassword, btnOldPasswordClean, btnCheck)
        EditTextUtils.clearButtonListener(edNewPassword, btnNewPasswordClean, btnCheck)
        EditTextUtils.clearButtonListener(edRePassword, btnRePasswordClean, btnCheck)
        //返回
        icBack.clicks().subscribe {
            // Posting to the decor view runs onBackPressed on a later pass of the main loop, after
            // the current click has been fully handled.
            window.decorView.post { onBackPressed() }
        }

        edOldPassword.clicks().subscribe {
            // When all three fields have text, tapping a field paints the submit button orange;
            // nothing in this class sets the colour back.
            if (edOldPassword.text.isNotEmpty() && edNewPassword.text.isNotEmpty() && edRePassword.text.isNotEmpty()) {
                btnCheck.setBackgroundColor(resources.getColor(R.color.color_ff8933))
            }
        }

        edNewPassword.clicks().subscribe {
            if (edOldPassword.text.isNotEmpty() && edNewPassword.text.isNotEmpty() && edRePassword.text.isNotEmpty()) {
                btnCheck.setBackgroundColor(resources.getColor(R.color.color_ff8933))
            }
        }

        edRePassword.clicks().subscribe {
            if (edOldPassword.text.isNotEmpty() && edNewPassword.text.isNotEmpty() && edRePassword.text.isNotEmpty()) {
                btnCheck.setBackgroundColor(resources.getColor(R.color.color_ff8933))
            }
        }




        // map discards the emitted value, so the subscriber reads the text straight from the field
        // each time it changes.
        val edOldPaasswordEditDisposable = edOldPassword.changes().observeOn(AndroidSchedulers.mainThread()).map { }
            .subscribe {
                // This local val hides the field of the same name, so typing never updates the
                // mEdOldPassword field; only the submit handler sets it.
                val mEdOldPassword = edOldPassword.getText().toString()
                if (mEdOldPassword.length > 0) {
                    edOldPasswordTag = true
                }
                //通過檢查目前的輸入狀態，並改變btnEnableStatus
                checkRegisterStatus()
            }
        // Registered with composite, as the other text-change subscriptions and the service call
        // are.
        composite(edOldPaasswordEditDisposable)

        val edNewPasswordEditDisposable = edNewPassword.changes().observeOn(AndroidSchedulers.mainThread()).map { }
            .subscribe {
                val mEdNewPassword =  edNewPassword.getText().toString()
                if (mEdNewPassword.length > 0) {
                    edNewPasswordTag = true
                }
                checkRegisterStatus()
            }
        composite(edNewPasswordEditDisposable)

        val edConfirmPasswordEditDisposable = edRePassword.changes().observeOn(AndroidSchedulers.mainThread()).map { }
            .subscribe {
                val mRePassword =  edRePassword.getText().toString()
                if (mRePassword.length > 0) {
                    edRePasswordTag = true
                }
                checkRegisterStatus()
            }

        composite(edConfirmPasswordEditDisposable)
        btnCheck
            .clicks()
            .filter {

                // Allows the tap through only when both new entries pass verifyPassword and are
                // equal; for example, new "abc123" with repeat "abc124" fails here, so the error
                // dialog opens and the tap is dropped.
                if( verifyPassword(edNewPassword.text.toString()) && verifyPassword(edRePassword.text.toString()) && edNewPassword.text.toString() == edRePassword.text.toString()) {
                    true
                } else {


                    //建立彈跳播窗物件
                    val dialog: MyDialog
                    //彈跳視窗自訂布局
                    val inflater = LayoutInflater.from(this)
                    val view = inflater.inflate(R.layout.dialog_layout, null)


                    //建立播窗物件，並設定寬高及style
                    dialog = MyDialog(this, 312, 180, view, R.style.dialog)
                    dialog?.show()

                    // The texts are filled in after show(); they go into the same inflated view
                    // the dialog holds, so they appear in it.
                    view.findViewById<TextView>(R.id.dialog_sure).setText("确定")
                    view.findViewById<TextView>(R.id.edt_sub_content).setText("密码输入不正确")

                    view.findViewById<TextView>(R.id.edt_content).setText("请检查输入的密码是否一致且长度应为6~12个英数字元，请检查后重新输入。")



                    view.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
                        dialog.dismiss()
                    }
                    view.findViewById<TextView>(R.id.dialog_cancel).setTextColor(resources.getColor(R.color.white))
                    view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                    // Returning false stops this tap from reaching the subscriber, so the service
                    // is not called.
                    false


                }
            }
            .subscribe {
                // Captures the three texts before the call; the reply handler uses mEdNewPassword
                // to log in again and all three for the "99" check.
                mEdOldPassword = edOldPassword.text.toString()
                mEdNewPassword = edNewPassword.text.toString()
                mEdRePassword = edRePassword.text.toString()
                // Sends userID, the old password and the new one. Work runs on the IO scheduler
                // and the reply is handled on the main thread, so the dialogs below are built on
                // the UI thread.
                val d = mServiceTyche.updateUserPasswordClient(userID,edOldPassword.text.toString(), edNewPassword.text.toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {

                            vo: BaseTycheVo<UserPasswordUpdateVo>

                            ->
                                hideLoadingDialog()
                                // hideLoadingDialog runs for every reply, but only externalcode
                                // 200 leads to a dialog; any other code ends with nothing shown.
                                when (vo.externalcode) {
                                    200 -> {
                                       // A result of 1 counts as success. If externaldata is null,
                                       // the safe call yields null, which is not 1, so the error
                                       // branch runs.
                                       if((vo.externaldata as UserPasswordUpdateVo?)?.result == 1){
                                            // Logs in again through the view model with the stored
                                            // country code and telephone, the new password, the
                                            // device id and UserUtil.ipConfig, so the saved
                                            // session uses the new credentials.
                                            viewModel.memberLoginModel(
                                                countrycode,
                                                telephone,
                                                mEdNewPassword,
                                                deviceid,
                                                UserUtil.ipConfig.toString()
                                            )


                                           //建立彈跳播窗物件
                                           val dialog: MyDialog
                                           //彈跳視窗自訂布局
                                           val inflater = LayoutInflater.from(this)
                                           val view = inflater.inflate(R.layout.dialog_layout, null)

                                           //建立播窗物件，並設定寬高及style
                                           dialog = MyDialog(this, 312, 180, view, R.style.dialog)
                                           dialog?.show()

                                           view.findViewById<TextView>(R.id.dialog_sure).setText("确定")
                                           view.findViewById<TextView>(R.id.edt_sub_content).setText("修改密码成功")

                                           view.findViewById<TextView>(R.id.edt_content).setText("已完成密码更新。")

                                           view.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
                                              dialog.dismiss()
                                               // Starts MainActivity only after the user dismisses
                                               // the success dialog. This activity is not finished
                                               // here.
                                               window.decorView.post {
                                                   UserUtil.TAG_USER_INFO_LOGOID
                                                   startActivity(
                                                       Intent().run {

                                                           setClass(
                                                               this@ProfileAccPassEditPageActivity,
                                                               MainActivity::class.java
                                                           )
                                                           // MainActivity receives the extra "id" with the
                                                           // value 3.
                                                           putExtra("id", 3)
                                                       }
                                                   )
                                               }

                                            }
                                           // Only the confirm button gets a click listener in the
                                           // success dialog; the cancel text is just recoloured
                                           // white.
                                           view.findViewById<TextView>(R.id.dialog_cancel).setTextColor(resources.getColor(R.color.white))


                                       }else{

                                           //建立彈跳播窗物件
                                           val dialog: MyDialog
                                           //彈跳視窗自訂布局
                                           val inflater = LayoutInflater.from(this)
                                           val view = inflater.inflate(R.layout.dialog_layout, null)


                                           //建立播窗物件，並設定寬高及style
                                           dialog = MyDialog(this, 312, 180, view, R.style.dialog)
                                           dialog?.show()

                                           view.findViewById<TextView>(R.id.dialog_sure).setText("确定")


                                           // The local "99" is chosen when the captured new and
                                           // repeat entries differ or any of the three is under 6
                                           // characters. For example, old "abc12" of 5 characters
                                           // gives "99" whatever the server sent.
                                           if(!(mEdNewPassword == mEdRePassword && mEdOldPassword.length >= 6 && mEdNewPassword.length >= 6 && mEdRePassword.length >= 6)) {
                                               mCodeTag = "99"
                                           }else{
                                               // If externaldata or outString is null, toString()
                                               // turns it into the text "null", which reaches the
                                               // else branch below.
                                               mCodeTag = (vo.externaldata as UserPasswordUpdateVo?)?.outString.toString()
                                           }

                                           // The known server codes each map to a fixed title and
                                           // message; a code not listed falls through to else.
                                           when (mCodeTag) {
                                               "99" -> {
                                                   view.findViewById<TextView>(R.id.edt_sub_content).setText("密码输入不正确")
                                                   view.findViewById<TextView>(R.id.edt_content).setText("请检查输入的密码是否一致且长度应为6~12个英数字元，请检查后重新输入。")
                                               }

                                               "110000" -> {
                                                   view.findViewById<TextView>(R.id.edt_sub_content).setText("帐号已存在")
                                                   view.findViewById<TextView>(R.id.edt_content).setText("帐号已存在，请至登入页面")
                                               }
                                               "110018" -> {
                                                   view.findViewById<TextView>(R.id.edt_sub_content)
                                                       .setText("验证码发送已达上线次数")
                                                   view.findViewById<TextView>(R.id.edt_content)
                                                       .setText("验证码每日限发送最多5次，请于隔日00:00:00后再尝试。")
                                               }
                                               "110005" -> {
                                                   view.findViewById<TextView>(R.id.edt_sub_content).setText("验证码不正确")
                                                   view.findViewById<TextView>(R.id.edt_content).setText("验证码不正确，请重新输入。")
                                               }
                                               "110006" -> {
                                                   view.findViewById<TextView>(R.id.edt_sub_content).setText("验证码已过期")
                                                   view.findViewById<TextView>(R.id.edt_content).setText("验证码已过期，请重新发送。")
                                               }
                                               "110007" -> {
                                                   view.findViewById<TextView>(R.id.edt_sub_content).setText("请发送验证码")
                                                   view.findViewById<TextView>(R.id.edt_content).setText("輸入的手機號碼不存在，请检查后重新发送验证码。")

                                               }
                                               else -> {
                                                   //其他錯誤
                                                   view.findViewById<TextView>(R.id.edt_sub_content)
                                                       .setText(mCodeTag)

                                                   view.findViewById<TextView>(R.id.edt_content)
                                                       .setText("其他錯誤，或请联络系统管理员。")

                                               }
                                           }

                                           // In the error dialog both buttons only dismiss it, so
                                           // the user stays on this screen and can edit the
                                           // fields.
                                           view.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {

                                               dialog.dismiss()
                                               Logger.d("TAG", "cancel Dialog dismiss")

                                           }
                                           view.findViewById<TextView>(R.id.dialog_cancel)
                                               .setTextColor(resources.getColor(R.color.white))
                                           view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                                               dialog.dismiss()
                                           }


                                       }

                                    }
                                }


                    }.filter { (it).externalcode == 200 }.doOnNext {
                    }.subscribe({


                    }, { e -> Logger.e("${e.message}") })
                composite(d)
            }

    }

    // The two lookaheads require at least one letter and one digit, and the character class allows
    // only ASCII letters and digits, 6 to 12 long. "abc123" passes; "123456" has no letter,
    // "abcdefgh" has no digit, and "abc_123" has an underscore, so all three fail.
    fun verifyPassword(s: String): Boolean {
        //設置正則表達式，6到12位英文數字
        val regEX = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,12}\$"
        //compile正則表達式
        return s.matches(regEX.toRegex())
    }

    /**
     *         //設置btnEnable的狀態
     */
    private fun checkRegisterStatus() {
        // Every field, the old password included, must pass verifyPassword. Equality is not
        // checked here, so old "abc123", new "xyz789" and repeat "xyz780" still enable the button,
        // and the filter in btnClick rejects the tap.
        btnCheck.setEnabled(edOldPasswordTag && edNewPasswordTag && edRePasswordTag && edOldPassword.text.toString().length >= 3 && edNewPassword.text.toString().length >= 3 && edRePassword.text.toString().length >= 3 && verifyPassword(edOldPassword.text.toString()) && verifyPassword( edNewPassword.text.toString()) && verifyPassword( edRePassword.text.toString()))
    }

    // checks() emits the toggle state; true shows the old password as plain text with the open eye
    // icon, and false masks it with the closed eye icon.
    private fun togEdOldPasswordEyeIcon() {
        togEyeIconOldPassword
            .checks()
            .subscribe {
                if (it == true) {
                    edOldPassword.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    togEyeIconOldPassword.setBackgroundResource(R.drawable.ic_login_eye_open)
                } else {
                    edOldPassword.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    togEyeIconOldPassword.setBackgroundResource(R.drawable.ic_login_eye_close)
                }
            }
    }

    // Same show or hide logic as the old-password toggle, applied to the new-password field and
    // its own toggle.
    private fun togEdNewPasswordEyeIcon() {
        togEyeIconNewPassword
            .checks()
            .subscribe {
                if (it == true) {
                    edNewPassword.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    togEyeIconNewPassword.setBackgroundResource(R.drawable.ic_login_eye_open)
                } else {
                    edNewPassword.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    togEyeIconNewPassword.setBackgroundResource(R.drawable.ic_login_eye_close)
                }
            }
    }

    // Same show or hide logic, applied to the repeat-password field.
    private fun togEdRePasswordEyeIcon() {
        togEyeIconRePassword
            .checks()
            .subscribe {
                if (it == true) {
                    edRePassword.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    togEyeIconRePassword.setBackgroundResource(R.drawable.ic_login_eye_open)
                } else {
                    edRePassword.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    togEyeIconRePassword.setBackgroundResource(R.drawable.ic_login_eye_close)
                }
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
}
