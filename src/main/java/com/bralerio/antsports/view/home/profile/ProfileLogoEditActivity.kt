/*
 * Shows the user's current profile summary (avatar, nickname and signature) and opens a separate
 * edit page for each of the three rows. Values pass through UserUtil fields, not intent extras. An
 * edit page writes the new value, sets TAG_PROFILE_EDIT_TAG and the notice text, then finishes.
 * When this screen returns to the foreground, onStart re-reads everything and shows the notice,
 * and onResume then schedules the notice to be hidden, so it appears once per saved edit.
 */
package com.bralerio.antsports.view.home.profile

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.util.UserUtil
import kotlinx.android.synthetic.main.activity_profile_logo_edit.*

class ProfileLogoEditActivity : BaseViewModelActivity<ProfileLogoEditViewModel>() {

    var tag = false
    // Avatar id copied from UserUtil in onStart; "0" selects the default image and "1" to "16"
    // select the player images.
    var icTag : String = "0"
    var tvTag : String = ""
    lateinit var deviceid : String

    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }

    fun init(){
        // Starts with the notice hidden; onStart shows it again only when an edit page has set the
        // flag.
        llayoutTag.show(false)

    }

    private fun btnClick(){
        icBack.clicks().subscribe{
            // Posting queues the back navigation on the window's UI thread instead of running it
            // inside the click callback.
            window.decorView.post { onBackPressed() }
        }.composite()
        reAccLogoEdit.clicks().subscribe{
            // Each row opens its page with the same enter and exit animation pair; changes come
            // back only through UserUtil, so no result is requested.
            val intent = Intent(this, ProfileLogoEditLogoPageActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }.composite()
        reAccNickNameEdit.clicks().subscribe{
            val intent = Intent(this, ProfileLogoEditNickNamePageActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }.composite()
        reAccSignatureEdit.clicks().subscribe{
            val intent = Intent(this, ProfileLogoEditSignaturePageActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }.composite()
    }

    // Hides the edit notice after three seconds and clears its flag
    fun showTextTag(){

        // Handler() binds to the calling thread's looper, which is the main one here because
        // onResume calls it. Each onResume while the flag is still true queues another hide:
        // leaving and returning within three seconds queues two, and both hide the notice and
        // clear the flag.
        Handler().postDelayed({
            llayoutTag.show(false)
            UserUtil.TAG_PROFILE_EDIT_TAG = false
        }, 3000)

    }

    override fun onResume() {
        super.onResume()

        // Runs after onStart has shown the notice, so the three-second countdown starts once the
        // screen is visible again.
        if (UserUtil.TAG_PROFILE_EDIT_TAG){
            showTextTag()
        }

    }

    override fun onStart() {
        super.onStart()
        // Refreshing here rather than in initial makes values saved by an edit page appear when
        // that page finishes and this screen restarts.
        if (UserUtil.TAG_PROFILE_EDIT_TAG){
            llayoutTag.show(true)
        }
        icTag = UserUtil.TAG_USER_INFO_LOGOID
        tvTag = UserUtil.TAG_PROFILE_EDIT_TAG_TEXT
        tvllayoutTag.text = tvTag
        // An empty nickname or signature shows a placeholder prompt instead of a blank row.
        tvAccNickNameEdit.text = if(UserUtil.TAG_USER_INFO_NICKNAME.isEmpty()){
            "设定昵称"
        }else{
            UserUtil.TAG_USER_INFO_NICKNAME
        }
        tvAccSignatureEdit.text = if (UserUtil.TAG_USER_INFO_SIGNATURE.isEmpty()){
            "设定个性签名"
        }else{
            UserUtil.TAG_USER_INFO_SIGNATURE
        }

        // An id outside "0" to "16" matches no branch and leaves the avatar image unchanged.
        when(icTag){
            "0" -> {
                icAccLogoEdit.setImageResource(R.drawable.ic_profile_logo)
            }
            "1" -> {
                icAccLogoEdit.setImageResource(R.drawable.player01)
            }
            "2" -> {
                icAccLogoEdit.setImageResource(R.drawable.player02)
            }
            "3" -> {
                icAccLogoEdit.setImageResource(R.drawable.player03)
            }
            "4" -> {
                icAccLogoEdit.setImageResource(R.drawable.player04)
            }
            "5" -> {
                icAccLogoEdit.setImageResource(R.drawable.player05)
            }
            "6" -> {
                icAccLogoEdit.setImageResource(R.drawable.player06)
            }
            "7" -> {
                icAccLogoEdit.setImageResource(R.drawable.player07)
            }
            "8" -> {
                icAccLogoEdit.setImageResource(R.drawable.player08)
            }
            "9" -> {
                icAccLogoEdit.setImageResource(R.drawable.player09)
            }
            "10" -> {
                icAccLogoEdit.setImageResource(R.drawable.player10)
            }
            "11" -> {
                icAccLogoEdit.setImageResource(R.drawable.player11)
            }
            "12" -> {
                icAccLogoEdit.setImageResource(R.drawable.player12)
            }
            "13" -> {
                icAccLogoEdit.setImageResource(R.drawable.player13)
            }
            "14" -> {
                icAccLogoEdit.setImageResource(R.drawable.player14)
            }
            "15" -> {
                icAccLogoEdit.setImageResource(R.drawable.player15)
            }
            "16" -> {
                icAccLogoEdit.setImageResource(R.drawable.player16)
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun liveDataObserver(){

    }

    override fun initViewModel(): Class<ProfileLogoEditViewModel> {
        return ProfileLogoEditViewModel::class.java
    }

    override fun onResource(): Int {
        return R.layout.activity_profile_logo_edit
    }
}
