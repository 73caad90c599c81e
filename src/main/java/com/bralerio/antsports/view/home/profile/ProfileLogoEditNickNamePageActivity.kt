/*
 * Edits the user's nickname and saves it both in UserUtil and on the server. initial runs init
 * first, so the lateinit fields hold values before btnClick wires up the buttons that read them.
 * Saving copies the text box into UserUtil and raises the profile-edit flag with its message. It
 * then starts the update through the ViewModel, passing the unchanged logo ID and signature, and
 * closes the screen.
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

class ProfileLogoEditNickNamePageActivity: BaseViewModelActivity<ProfileLogoEditNickNamePageViewModel>()  {

    lateinit var nickname: String
    lateinit var signature: String
    lateinit var logoID: String
    lateinit var userID: String
    lateinit var deviceid: String
    var tag:Boolean = false

    /**
     * The order matters: if a save tap reached an unset lateinit field, it would throw
     * UninitializedPropertyAccessException.
     */
    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }

    fun init(){
        //取出使用者id
        userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()
        //取出暱稱
        nickname = UserUtil.TAG_USER_INFO_NICKNAME.toString()
        //取出簽名
        signature = UserUtil.TAG_USER_INFO_SIGNATURE.toString()
        //取出選取的頭像 (the avatar page keeps its choice in UserUtil; the preference catches up
        // only when the profile tab shows again)
        logoID = UserUtil.TAG_USER_INFO_LOGOID
    }

    private fun btnClick() {
        //返回上一頁
        clicks(findViewById<ImageButton>(R.id.icBack)).subscribe {
            // Posting to the decor view runs onBackPressed on a later main-thread pass, after the
            // click emission has finished.
            window.decorView.post {
                //返回上一層
                onBackPressed()
            }
        }.composite()

        //修改後的暱稱 要給 個人主頁 變更 暱稱
        clicks(findViewById<Button>(R.id.btnSave)).subscribe {
            // The box is read again when Save is tapped, so the saved nickname matches the text
            // even if the change stream has not emitted yet.
            nickname = findViewById<EditText>(R.id.edNickName).text.toString()
            UserUtil.TAG_USER_INFO_NICKNAME = nickname
            UserUtil.TAG_PROFILE_EDIT_TAG_TEXT = "已变更昵称"
            UserUtil.TAG_PROFILE_EDIT_TAG = true

            //修改使用者資訊
            viewModel.updateUserInfoModel(userID,nickname,logoID,signature)
            // finish runs right after the request starts, so this screen neither waits for nor
            // shows the server's reply.
            finish()

        }.composite()

        //修改暱稱的變化
        findViewById<EditText>(R.id.edNickName).changes()
            .observeOn(AndroidSchedulers.mainThread())
            .map{}
            .subscribe {
                // map{} throws away the emitted value, so each edit reads the text from the view
                // again to keep nickname current.
                nickname = findViewById<EditText>(R.id.edNickName).text.toString()
            }.composite()
    }

    private fun liveDataObserver(){

    }

    override fun initViewModel(): Class<ProfileLogoEditNickNamePageViewModel> {
        return ProfileLogoEditNickNamePageViewModel::class.java
    }

    override fun onResource(): Int {
        return R.layout.activity_profile_logo_edit_nickname_page
    }

    /**
     * These lifecycle overrides only call super.
     */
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
