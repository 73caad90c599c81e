/*
 * Shows the account security screen: it displays the stored phone number and, when the edit row is
 * tapped, opens ProfileAccPassEditPageActivity for a result. initial runs init, then the empty
 * observer hook, then the click wiring. onResource and initViewModel give the base activity its
 * layout and view model class.
 */
package com.bralerio.antsports.view.home.profile

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.util.Settings

class ProfileAccPassEditActivity :
    BaseViewModelActivity<ProfileAccPassEditViewModel>() {
    var tag = false
    lateinit var deviceid: String


    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }

    fun init() {

        // Puts "+ " in front of the stored number, so a stored 441234 shows as "+ 441234". The
        // number is read only once, when the screen initialises.
        findViewById<TextView>(R.id.tvTelephone).text = "+ "+  mPreferences.getString(Settings.TAG_S_PROFILE_PHONENUMBER).get()
    }

    private fun btnClick() {
        findViewById<ImageButton>(R.id.icBack).clicks().subscribe {
            // Posting onBackPressed to the decor view defers it until after the click callback
            // returns.
            window.decorView.post { onBackPressed() }
        }

        findViewById<RelativeLayout>(R.id.reAccPassEdit).clicks().subscribe {
            val intent = Intent(
                this,
                ProfileAccPassEditPageActivity::class.java
            )

            // Request code 1 marks this launch when its result comes back to the activity.
            startActivityForResult(intent, 1)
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

    override fun initViewModel(): Class<ProfileAccPassEditViewModel> {
        return ProfileAccPassEditViewModel::class.java
    }

    override fun onResource(): Int {
        return R.layout.activity_profile_acc_pass_edit
    }


}
