/*
 * Shows six filter toggle buttons for the device id kept in preferences, loads their saved states
 * through RaceSettingContactFBViewModel and sends the full set back on every toggle. At start the
 * activity reads the device id, asks the view model to fetch the settings, then observes the
 * result to set each button's selected state and copy it as "1" or "0" into the static
 * UserUtil.TAG_FILTERn_FB fields. Each click handler flips one button, updates its UserUtil field
 * and sends all six fields plus UserUtil.TAG_SWITCH_TAG in one update call, so UserUtil is the
 * state shared between loading and saving.
 */
package com.bralerio.antsports.view.home.race

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.Observer
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.model.home.ConactAlertGetDetailVoData
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil

//-----快速篩選-----
class RaceSettingContactFBActivity : BaseViewModelActivity<RaceSettingContactFBViewModel>() {

    /**
     * Set in initial before any request, because init and every click handler pass it to the view
     * model; reading it earlier would throw, since it is lateinit.
     */
    lateinit var deviceid : String

    /**
     * Holds the last list delivered by the load observer; starts empty until the first result
     * arrives.
     */
    var mLiveDataConactAlertGetDetailFB : List<ConactAlertGetDetailVoData> = ArrayList()

    /**
     * Order matters: deviceid must be read before init sends the fetch request that uses it.
     */
    override fun initial(savedInstanceState: Bundle?) {
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()
        init()
        liveDataObserver()
        btnClick()
    }

    fun init()
    {
        // Starts the asynchronous fetch; the result comes back through
        // getConactAlertGetDetailFBVoLiveData, which liveDataObserver watches.
        viewModel!!.getConactAlertGetDetailFBVoModel(deviceid)
    }

    private fun liveDataObserver()
    {
        // Bound to this activity's lifecycle, so results are delivered only while it is active. An
        // empty list leaves the buttons and the UserUtil fields as they were.
        viewModel!!.getConactAlertGetDetailFBVoLiveData.observe(this, Observer {
            mLiveDataConactAlertGetDetailFB = it
            // Every entry overwrites the same six buttons, so with several entries the last one
            // decides the final state. Only a value of exactly 1 selects a button; 0 or any other
            // value clears it.
            it.forEach { data ->
                findViewById<Button>(R.id.btnfilter1).isSelected = data.filter1 == 1
                findViewById<Button>(R.id.btnfilter2).isSelected = data.filter2 == 1
                findViewById<Button>(R.id.btnfilter3).isSelected = data.filter3 == 1
                findViewById<Button>(R.id.btnfilter4).isSelected = data.filter4 == 1
                findViewById<Button>(R.id.btnfilter5).isSelected = data.filter5 == 1
                findViewById<Button>(R.id.btnfilter6).isSelected = data.filter6 == 1

                // Copies each button state into UserUtil so that a later click sends the loaded
                // values for the five filters it does not touch.
                if (findViewById<Button>(R.id.btnfilter1).isSelected) { UserUtil.TAG_FILTER1_FB = "1" } else {UserUtil.TAG_FILTER1_FB = "0"}
                if (findViewById<Button>(R.id.btnfilter2).isSelected) { UserUtil.TAG_FILTER2_FB = "1" } else {UserUtil.TAG_FILTER2_FB = "0"}
                if (findViewById<Button>(R.id.btnfilter3).isSelected) { UserUtil.TAG_FILTER3_FB = "1" } else {UserUtil.TAG_FILTER3_FB = "0"}
                if (findViewById<Button>(R.id.btnfilter4).isSelected) { UserUtil.TAG_FILTER4_FB = "1" } else {UserUtil.TAG_FILTER4_FB = "0"}
                if (findViewById<Button>(R.id.btnfilter5).isSelected) { UserUtil.TAG_FILTER5_FB = "1" } else {UserUtil.TAG_FILTER5_FB = "0"}
                if (findViewById<Button>(R.id.btnfilter6).isSelected) { UserUtil.TAG_FILTER6_FB = "1" } else {UserUtil.TAG_FILTER6_FB = "0"}

            }
        })
    }

    private fun btnClick()
    {
        // Goes back by opening RaceSettingContactActivity with the custom transition and then
        // finishing this activity.
        findViewById<ImageButton>(R.id.icBack).clicks().subscribe {
            startActivity(Intent(this, RaceSettingContactActivity::class.java))
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out);
            finish()
        }

        findViewById<Button>(R.id.btnfilter1).clicks().subscribe {
            // Toggles the visual state first; the flag and the request below are both derived from
            // it.
            findViewById<Button>(R.id.btnfilter1).isSelected = !findViewById<Button>(R.id.btnfilter1).isSelected

            if (findViewById<Button>(R.id.btnfilter1).isSelected) { UserUtil.TAG_FILTER1_FB = "1" } else {UserUtil.TAG_FILTER1_FB = "0"}

            // Sends all six flags, not only the changed one. Example: loaded flags 1,0,0,0,0,0 and
            // a tap on filter 1 send "0","0","0","0","0","0"; a tap on filter 2 instead would send
            // "1","1","0","0","0","0". The sportkindid argument is always "1".
            viewModel!!.getConActAlertUpdateModel(
                    deviceid,
                    "1",
                    UserUtil.TAG_SWITCH_TAG,
                UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,
                UserUtil.TAG_FILTER3_FB,
                UserUtil.TAG_FILTER4_FB,
                UserUtil.TAG_FILTER5_FB,
                UserUtil.TAG_FILTER6_FB)
        }
        // Filters 2 to 6 repeat the filter 1 pattern: flip the button, store its flag in its own
        // UserUtil field, then send all six flags.
        findViewById<Button>(R.id.btnfilter2).clicks().subscribe {
            findViewById<Button>(R.id.btnfilter2).isSelected = !findViewById<Button>(R.id.btnfilter2).isSelected

            if (findViewById<Button>(R.id.btnfilter2).isSelected) { UserUtil.TAG_FILTER2_FB = "1" } else {UserUtil.TAG_FILTER2_FB = "0"}
            viewModel!!.getConActAlertUpdateModel(
                deviceid,
                "1",
                UserUtil.TAG_SWITCH_TAG,
                UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,
                UserUtil.TAG_FILTER3_FB,
                UserUtil.TAG_FILTER4_FB,
                UserUtil.TAG_FILTER5_FB,
                UserUtil.TAG_FILTER6_FB)
        }
        findViewById<Button>(R.id.btnfilter3).clicks().subscribe {
            findViewById<Button>(R.id.btnfilter3).isSelected = !findViewById<Button>(R.id.btnfilter3).isSelected

            if (findViewById<Button>(R.id.btnfilter3).isSelected) { UserUtil.TAG_FILTER3_FB = "1" } else {UserUtil.TAG_FILTER3_FB = "0"}
            viewModel!!.getConActAlertUpdateModel(
                deviceid,
                "1",
                UserUtil.TAG_SWITCH_TAG,
                UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,
                UserUtil.TAG_FILTER3_FB,
                UserUtil.TAG_FILTER4_FB,
                UserUtil.TAG_FILTER5_FB,
                UserUtil.TAG_FILTER6_FB)
        }
        findViewById<Button>(R.id.btnfilter4).clicks().subscribe {
            findViewById<Button>(R.id.btnfilter4).isSelected = !findViewById<Button>(R.id.btnfilter4).isSelected

            if (findViewById<Button>(R.id.btnfilter4).isSelected) { UserUtil.TAG_FILTER4_FB = "1" } else {UserUtil.TAG_FILTER4_FB = "0"}
            viewModel!!.getConActAlertUpdateModel(
                deviceid,
                "1",
                UserUtil.TAG_SWITCH_TAG,
                UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,
                UserUtil.TAG_FILTER3_FB,
                UserUtil.TAG_FILTER4_FB,
                UserUtil.TAG_FILTER5_FB,
                UserUtil.TAG_FILTER6_FB)
        }
        findViewById<Button>(R.id.btnfilter5).clicks().subscribe {
            findViewById<Button>(R.id.btnfilter5).isSelected = !findViewById<Button>(R.id.btnfilter5).isSelected

            if (findViewById<Button>(R.id.btnfilter5).isSelected) { UserUtil.TAG_FILTER5_FB = "1" } else {UserUtil.TAG_FILTER5_FB = "0"}
            viewModel!!.getConActAlertUpdateModel(
                deviceid,
                "1",
                UserUtil.TAG_SWITCH_TAG,
                UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,
                UserUtil.TAG_FILTER3_FB,
                UserUtil.TAG_FILTER4_FB,
                UserUtil.TAG_FILTER5_FB,
                UserUtil.TAG_FILTER6_FB)
        }
        findViewById<Button>(R.id.btnfilter6).clicks().subscribe {
            findViewById<Button>(R.id.btnfilter6).isSelected = !findViewById<Button>(R.id.btnfilter6).isSelected


            if (findViewById<Button>(R.id.btnfilter6).isSelected) { UserUtil.TAG_FILTER6_FB = "1" } else {UserUtil.TAG_FILTER6_FB = "0"}
            // Adding a seventh filter would need a new button handler, a new UserUtil field and an
            // extra argument here, in every other handler and in the view model.
            viewModel!!.getConActAlertUpdateModel(
                deviceid,
                "1",
                UserUtil.TAG_SWITCH_TAG,
                UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,
                UserUtil.TAG_FILTER3_FB,
                UserUtil.TAG_FILTER4_FB,
                UserUtil.TAG_FILTER5_FB,
                UserUtil.TAG_FILTER6_FB)
        }

    }

    /**
     * Returns the view model class this activity works with; it matches the type parameter given
     * to BaseViewModelActivity.
     */
    override fun initViewModel(): Class<RaceSettingContactFBViewModel> {
        return RaceSettingContactFBViewModel::class.java
    }

    /**
     * This layout must contain icBack and btnfilter1 to btnfilter6, because the findViewById
     * results above are used without null checks.
     */
    override fun onResource(): Int {
        return R.layout.activity_race_setting_contact_fb
    }
}
