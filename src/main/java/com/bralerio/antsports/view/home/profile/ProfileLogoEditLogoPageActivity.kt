/*
 * Lets the user pick a new avatar from a list and saves it. init reads the user id and the stored
 * avatar id from preferences, and the nickname and signature from UserUtil. A tap on a list item
 * only replaces logoID. Save sends all four values to the view model's update call, writes the id
 * and a notice into UserUtil, and finishes, so the summary screen shows the new avatar and the
 * notice on its next onStart.
 */
package com.bralerio.antsports.view.home.profile

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import kotlinx.android.synthetic.main.activity_profile_logo_edit_logo_page.*

class ProfileLogoEditLogoPageActivity :
    BaseViewModelActivity<ProfileLogoEditLogoPageViewModel>() {

    var tag = false
    lateinit var userID : String
    lateinit var nickname : String
    lateinit var signature : String
    lateinit var logoID : String
    lateinit var deviceid : String

    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }

    fun init(){
        // setView builds the list before the fields below are read, so the adapter's starting id
        // comes from UserUtil.TAG_USER_INFO_LOGOID while logoID starts from preferences; with no
        // tap, Save sends the preferences value.
        setView()
        btnSave.isSelected = true
        userID = mPreferences.getString(Settings.TAG_S_PROFILE_USERID).get()
        nickname = UserUtil.TAG_USER_INFO_NICKNAME
        signature = UserUtil.TAG_USER_INFO_SIGNATURE
        logoID = mPreferences.getString(Settings.TAG_S_PROFILE_LOGOID).get()
    }

    private fun btnClick(){
        icBack.clicks().subscribe{
            window.decorView.post { onBackPressed() }
        }.composite()
        btnSave.clicks().subscribe{
            // The default id "0" is never saved: an untouched default avatar becomes "1" on Save.
            if (logoID == "0"){
                logoID = "1"
            }
            UserUtil.TAG_USER_INFO_LOGOID = logoID
            // The nickname and signature are passed unchanged, so only the avatar id can differ
            // from what init read.
            viewModel.updateUserInfoModel(userID, nickname, UserUtil.TAG_USER_INFO_LOGOID ,signature)
            UserUtil.TAG_PROFILE_EDIT_TAG_TEXT = "已变更头像"
            UserUtil.TAG_PROFILE_EDIT_TAG = true

            // finish follows immediately; nothing on this screen waits for the update's result.
            finish()
        }.composite()

    }

    private fun setView(){
        val recyclerView: RecyclerView = findViewById(R.id.image_recycler_view)
        val imageList = ProfileLogoEditLogoPageAdapter(this, UserUtil.TAG_USER_INFO_LOGOID)
        recyclerView.adapter = imageList
        // This adapter gets the current avatar id as well, plus the listener that records the
        // user's choice.
        val itemAdapter = ProfileLogoEditLogoPageAdapter(this, UserUtil.TAG_USER_INFO_LOGOID).apply {
            setOnItemClickListener(object : ProfileLogoEditLogoPageAdapter.IOnItemClickListener<String>{
                override fun onItemClick(s: String) {
                    Logger.d("222222222222 s " + s+"   ")
                    // A tap only records the choice; Save writes it to UserUtil and the server.
                    // The activity's logoID is named in full: inside apply, a bare logoID is the
                    // adapter's.
                    this@ProfileLogoEditLogoPageActivity.logoID = s

                }

            })
        }
        // This second adapter, which carries the click listener, is the one the list keeps.
        recyclerView.adapter = itemAdapter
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


    private fun liveDataObserver(){

    }

    override fun initViewModel(): Class<ProfileLogoEditLogoPageViewModel> {
        return ProfileLogoEditLogoPageViewModel::class.java
    }

    override fun onResource(): Int {
        return R.layout.activity_profile_logo_edit_logo_page
    }
}
