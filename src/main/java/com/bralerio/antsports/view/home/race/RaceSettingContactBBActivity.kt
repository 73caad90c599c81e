/*
 * Shows and edits two on/off filters of a device's contact alert settings. On start it reads the
 * device id from preferences, asks the view model for the stored settings, observes the answer to
 * set both filter buttons, and wires the click handlers. Each filter click flips its button,
 * mirrors the new state into a shared UserUtil flag as "1" or "0", and sends the full set of six
 * filter flags plus the switch flag to the view model. Flags three to six are sent as UserUtil
 * already holds them; this screen never changes them.
 */
package com.bralerio.antsports.view.home.race

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton

import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.model.home.ConactAlertGetDetailVoData
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil

class RaceSettingContactBBActivity : BaseViewModelActivity<RaceSettingContactBBViewModel>() {

    /**
     * Set in initial before init uses it, so it must not be read earlier.
     */
    lateinit var deviceid: String
    var mLiveDataConactAlertGetDetailBB:List<ConactAlertGetDetailVoData> = mutableListOf()

    override fun onResource(): Int {
        return R.layout.activity_race_setting_contact_bb
    }

    override fun initViewModel(): Class<RaceSettingContactBBViewModel> {
        return RaceSettingContactBBViewModel::class.java
    }

    override fun initial(savedInstanceState: Bundle?) {
        // The !! throws if no device id is stored under this key.
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()!!
        // The request starts before the observer is attached, which is fine: the result is handled
        // on the main thread after this method returns, and LiveData also hands its latest value
        // to a new observer.
        this.init()
        this.liveDataObserver()
        this.btnClick()
    }

    fun init(){
        viewModel.getConactAlertGetDetailBBVoModel(deviceid)
    }

    private fun liveDataObserver() {
        viewModel.getConactAlertGetDetailBBVoLiveData.observe(this) {
            mLiveDataConactAlertGetDetailBB = it
            // Both buttons are set for every item, so with several items the last item decides; an
            // empty list leaves the buttons and flags untouched.
            for (i in mLiveDataConactAlertGetDetailBB){
                findViewById<Button>(R.id.btnfilter1).isSelected = (i.filter1 == 1)
                findViewById<Button>(R.id.btnfilter2).isSelected = (i.filter2 == 1)

                // Mirrors each button into its shared flag: "1" when selected, "0" otherwise.
                if (findViewById<Button>(R.id.btnfilter1).isSelected){
                    UserUtil.TAG_FILTER1_BB = "1"
                }else{
                    UserUtil.TAG_FILTER1_BB = "0"
                }
                if (findViewById<Button>(R.id.btnfilter2).isSelected){
                    UserUtil.TAG_FILTER2_BB = "1"
                }else{
                    UserUtil.TAG_FILTER2_BB = "0"
                }
            }
        }
    }

    private fun btnClick(){
        // Going back opens the contact settings screen with a custom transition and finishes this
        // one.
        findViewById<ImageButton>(R.id.icBack).clicks().subscribe{
            startActivity(Intent(this,RaceSettingContactActivity::class.java))
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
            finish()
        }

        findViewById<Button>(R.id.btnfilter1).clicks().subscribe{
            findViewById<Button>(R.id.btnfilter1).isSelected = !findViewById<Button>(R.id.btnfilter1).isSelected

            if (findViewById<Button>(R.id.btnfilter1).isSelected){
                UserUtil.TAG_FILTER1_BB = "1"
            }else{
                UserUtil.TAG_FILTER1_BB = "0"
            }

            // Sends "2" as sportkindid together with the switch flag and all six filter flags, so
            // the server always gets both current button states, not just the one clicked.
            viewModel.getConActAlertUpdateModel(
                deviceid,
                "2",UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_BB,UserUtil.TAG_FILTER2_BB
                ,UserUtil.TAG_FILTER3_BB,UserUtil.TAG_FILTER4_BB,UserUtil.TAG_FILTER5_BB,
                UserUtil.TAG_FILTER6_BB)
        }

        findViewById<Button>(R.id.btnfilter2).clicks().subscribe{
            findViewById<Button>(R.id.btnfilter2).isSelected = !findViewById<Button>(R.id.btnfilter2).isSelected

            if (findViewById<Button>(R.id.btnfilter2).isSelected){
                UserUtil.TAG_FILTER2_BB = "1"
            }else{
                UserUtil.TAG_FILTER2_BB = "0"
            }

            // Same call as for the first filter; the result is posted to
            // getConActAlertUpdateLiveData, which this screen does not observe.
            viewModel.getConActAlertUpdateModel(
                deviceid,
                "2",UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_BB,UserUtil.TAG_FILTER2_BB
                ,UserUtil.TAG_FILTER3_BB,UserUtil.TAG_FILTER4_BB,UserUtil.TAG_FILTER5_BB,
                UserUtil.TAG_FILTER6_BB)
        }
    }
}
