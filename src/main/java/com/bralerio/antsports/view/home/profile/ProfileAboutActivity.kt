/*
 * Shows the about screen: it stores the installed version name in the shared UserUtil field, puts
 * it on a label, and sends taps on four rows to ProfileAboutListActivity. initial runs init, then
 * the empty observer hook, then the click wiring. onResource and initViewModel give
 * BaseViewModelActivity its layout id and view model class. Each row passes its own tag string,
 * "1" to "4", under Settings.PROFILELISTTAG, and the list screen uses that tag to pick a title and
 * an asset page.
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
import com.bralerio.antsports.util.UserUtil

class ProfileAboutActivity :
    BaseViewModelActivity<ProfileAboutViewModel>() {
    var tag = false
    lateinit var deviceid: String


    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }

    fun init() {

        // Sets the shared UserUtil.versionNameBuild from the installed package's version name
        // each time this screen initialises, before the label below reads it.
        UserUtil.versionNameBuild = packageManager.getPackageInfo(packageName, 0).versionName

        // The label reads the value stored just above, so a version name of 1.2.0 shows as
        // "Version 1.2.0".
        findViewById<TextView>(R.id.tvVer).text = "Version " + UserUtil.versionNameBuild
    }

    private fun btnClick() {
        findViewById<ImageButton>(R.id.icBack).clicks().subscribe {
            // Posting onBackPressed to the decor view runs it on a later pass of the main loop
            // instead of inside the click callback.
            window.decorView.post { onBackPressed() }
        }

        // Rows reList1 to reList4 are wired the same way and differ only in the tag string they
        // send.
        findViewById<RelativeLayout>(R.id.reList1).clicks().subscribe {
            val intent = Intent(
                this,
                ProfileAboutListActivity::class.java
            )
            // The tag is sent as a string, because the list screen matches string cases, so "1"
            // selects its first document.
            intent.putExtra(Settings.PROFILELISTTAG, "1")
            startActivity(intent)
            // Called right after startActivity so these enter and exit animations replace the
            // default transition.
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }
        findViewById<RelativeLayout>(R.id.reList2).clicks().subscribe {
            val intent = Intent(
                this,
                ProfileAboutListActivity::class.java
            )
            intent.putExtra(Settings.PROFILELISTTAG, "2")
            startActivity(intent)
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }
        findViewById<RelativeLayout>(R.id.reList3).clicks().subscribe {
            val intent = Intent(
                this,
                ProfileAboutListActivity::class.java
            )
            intent.putExtra(Settings.PROFILELISTTAG, "3")
            startActivity(intent)
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
        }
        findViewById<RelativeLayout>(R.id.reList4).clicks().subscribe {
            val intent = Intent(
                this,
                ProfileAboutListActivity::class.java
            )
            intent.putExtra(Settings.PROFILELISTTAG, "4")
            startActivity(intent)
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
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

    override fun initViewModel(): Class<ProfileAboutViewModel> {
        return ProfileAboutViewModel::class.java
    }

    override fun onResource(): Int {
        return R.layout.activity_profile_about
    }


}
