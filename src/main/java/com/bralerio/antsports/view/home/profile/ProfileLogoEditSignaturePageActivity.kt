/*
 * Lets the user edit their signature and save it along with the current nickname and avatar id.
 * initial runs init to load the user id from preferences and the other fields from UserUtil. It
 * then wires the back, save and text-change handlers. Saving writes the new signature and a change
 * notice into the shared UserUtil fields and starts the update through the view model. It then
 * closes the page without waiting for the result.
 */
package com.bralerio.antsports.view.home.profile

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil

import io.reactivex.android.schedulers.AndroidSchedulers

/***
 * 編輯頭像-編輯個性簽名
 */
class ProfileLogoEditSignaturePageActivity :
    BaseViewModelActivity<ProfileLogoEditSignaturePageViewModel>() {
    var tag: Boolean = false
    lateinit var userID: String
    lateinit var nickname: String
    lateinit var signature: String
    lateinit var deviceid: String
    lateinit var logoID: String
    override fun initViewModel(): Class<ProfileLogoEditSignaturePageViewModel> {
        return ProfileLogoEditSignaturePageViewModel::class.java
    }

    override fun onResource(): Int {
        return R.layout.activity_profile_logo_edit_signature_page
    }

    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }

    fun init() {
        // The user id preference must already hold a String; the cast throws if the stored value
        // is null. The avatar is read where the avatar page keeps its choice, as on the nickname page.
        userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get() as String
        // Nickname and avatar id are captured once here, so a save sends whatever UserUtil held
        // when the page opened.
        nickname = UserUtil.TAG_USER_INFO_NICKNAME.toString()
        signature = UserUtil.TAG_USER_INFO_SIGNATURE.toString()
        logoID = UserUtil.TAG_USER_INFO_LOGOID

    }

    private fun btnClick() {
        composite(findViewById<ImageButton>(R.id.icBack).clicks().subscribe {
            // Posting to the decor view runs onBackPressed on a later main-thread pass, not inside
            // the click callback.
            window.decorView.post { onBackPressed() }
        })
        composite(findViewById<Button>(R.id.btnSave).clicks().subscribe {
            signature = findViewById<EditText>(R.id.edSignature).text.toString()
            // Writing these shared fields lets another page that reads UserUtil pick up the new
            // signature, the flag and the notice text.
            UserUtil.TAG_USER_INFO_SIGNATURE = signature
            UserUtil.TAG_PROFILE_EDIT_TAG_TEXT="已变更个性签名"
            UserUtil.TAG_PROFILE_EDIT_TAG=true

            viewModel.updateUserInfoModel(userID, nickname, logoID, signature)
            // finish runs right after the request is started, so the page does not wait for the
            // result.
            finish()
        })

        // Copies the text into signature after every edit; the map step only turns each event into
        // Unit.
        composite(findViewById<EditText>(R.id.edSignature).changes().observeOn(AndroidSchedulers.mainThread()).map {
        }.subscribe { signature = findViewById<EditText>(R.id.edSignature).text.toString() })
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

    private fun liveDataObserver() {

    }


}
