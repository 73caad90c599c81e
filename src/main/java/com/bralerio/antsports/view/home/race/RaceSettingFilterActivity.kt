/*
 * Lets a user turn race filters on and off for one device, and keeps the saved choice in step
 * through RaceSettingFilterViewModel. The filters come in three groups, each with a master switch
 * button and a set of filter buttons. initial reads the device id and a profile marker from
 * preferences and asks the view model for the saved filters. It also registers observers whose
 * non-empty results are painted onto the buttons by setView1, setView2 and setView3. Each click
 * toggles a button, lets sw1Check, sw2Check or sw3Check correct the group switch, mirrors the new
 * state into the TAG_CHECKED_* strings through buttonSelected or clearButtonSelected, and then
 * sends every tag of that group in one update call. The TAG_CHECKED_* fields are the state shared
 * by the painting, the click handlers and the update calls, so a button's selected flag and its
 * tag must always be changed together.
 */
package com.bralerio.antsports.view.home.race

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.Fragment
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.manager.RaceFragmentManager
import com.bralerio.antsports.model.home.ContinuousLoseItem
import com.bralerio.antsports.model.home.ContinuousWinItem
import com.bralerio.antsports.model.home.HandicapItem
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import kotlinx.android.synthetic.main.activity_race_setting.*

class RaceSettingFilterActivity : BaseViewModelActivity<RaceSettingFilterViewModel>() {

    // Set in initial before any other method runs; init and every update call in the click
    // handlers pass it as the first argument, and reading this lateinit property before it is set
    // throws.
    lateinit var deviceid: String
    // Latest non-empty handicap list from the view model; setView3 loops over every item, so only
    // the last item decides the group 3 buttons.
    var mGetUserHandicap: List<HandicapItem> = listOf()
    // Latest non-empty continuous-win list, painted onto btnSw1 and btn1 to btn3 by setView1.
    var mGetUserContinuousWin: List<ContinuousWinItem> = listOf()
    // Latest non-empty continuous-lose list, painted onto btnSw2 and btn21 to btn23 by setView2.
    var mGgetUserContinuousLose: List<ContinuousLoseItem> = listOf()
    //init Check
    var TAG_CHECKED_1_switchs = "0"
    // Group 1 tags for btn1, btn2 and btn3 in that order; each holds "1" while its button is
    // selected and "0" otherwise, and all four group 1 values go to getUserFilterUpdateModel with
    // group id "1".
    var TAG_CHECKED_1_filter1 = "0"
    var TAG_CHECKED_1_filter2 = "0"
    var TAG_CHECKED_1_filter3 = "0"

    // Group 2 tags for btnSw2 and btn21 to btn23, kept the same way and sent with group id "2"
    // through getUserFilterUpdateModel.
    var TAG_CHECKED_2_switchs = "0"
    var TAG_CHECKED_2_filter1 = "0"
    var TAG_CHECKED_2_filter2 = "0"
    var TAG_CHECKED_2_filter3 = "0"

    // Group 3 tags: the switch for btnSw3 plus 17 filter tags, all sent with group id "3" through
    // getUserFilterHandicapUpdateModel.
    var TAG_CHECKED_3_switchs = "0"
    var TAG_CHECKED_3_filter1 = "0"
    var TAG_CHECKED_3_filter2 = "0"
    var TAG_CHECKED_3_filter3 = "0"
    // Tags from filter4 on belong to the rows after btn33: btn41 to btn43 set filter4 to filter6,
    // btn51 to btn53 set filter7 to filter9, btn61 to btn63 set filter10 to filter12, btn71 to
    // btn73 set filter13 to filter15, and btn81 and btn82 set filter16 and filter17.
    var TAG_CHECKED_3_filter4 = "0"
    var TAG_CHECKED_3_filter5 = "0"
    var TAG_CHECKED_3_filter6 = "0"
    var TAG_CHECKED_3_filter7 = "0"
    var TAG_CHECKED_3_filter8 = "0"
    var TAG_CHECKED_3_filter9 = "0"
    var TAG_CHECKED_3_filter10 = "0"
    var TAG_CHECKED_3_filter11 = "0"
    var TAG_CHECKED_3_filter12 = "0"
    var TAG_CHECKED_3_filter13  = "0"
    var TAG_CHECKED_3_filter14  = "0"
    var TAG_CHECKED_3_filter15  = "0"
    var TAG_CHECKED_3_filter16  = "0"
    var TAG_CHECKED_3_filter17 = "0"


    // Compared with "PROFILE" in the back button handler to choose between plain back navigation
    // and opening MainActivity.
    var ipProfileTag: String = ""


    // Overrides the base activity's setup hook; deviceid has to be read first because init and
    // every click handler send it to the view model.
    override fun initial(savedInstanceState: Bundle?) {
        // Both values are cast with as String, so a null or non-String value from preferences
        // makes the cast throw and stops setup.
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get() as String
        ipProfileTag = mPreferences.getString(Settings.TAG_S_PROFILE_INTENT).get() as String
        // Requests the saved filters first; results come back through the LiveData fields observed
        // next, and LiveData hands a newly added observer the latest value once the activity is
        // started, so a result set before observing still reaches the buttons.
        init()
        liveDataObserver()
        btnClick()
    }

    // Only starts the load for this device; nothing here touches the buttons, which are filled
    // later by the observers in liveDataObserver.
    fun init() {
        viewModel.getUserFilterGetApiVoModel( deviceid)
    }

    // Each observer ignores null and empty lists, so the buttons keep their layout defaults until
    // a list with at least one item arrives; a non-empty list replaces the stored one and repaints
    // its group.
    private fun liveDataObserver() {
        // Handicap data feeds group 3, not group 1, so this observer calls setView3.
        viewModel.getUserHandicapLiveData.observe(this,{
            if(!it.isNullOrEmpty()){
                mGetUserHandicap = it
                setView3()
            }
        })

        // Continuous-win data feeds group 1 through setView1.
        viewModel.getUserContinuousWinLiveData.observe(this,{
            if(!it.isNullOrEmpty()){
                mGetUserContinuousWin = it
                setView1()
            }
        })

        // Continuous-lose data feeds group 2 through setView2.
        viewModel.getUserContinuousLoseLiveData.observe(this,{
            if(!it.isNullOrEmpty()){
                mGgetUserContinuousLose = it
                setView2()
            }
        })
    }

    // Hands the fragment and its tag to RaceFragmentManager, with R.id.layoutContent as the
    // container id.
    private fun showFragment(fragment: Fragment, tag: String) {
        RaceFragmentManager.setFragment(this, fragment, R.id.layoutContent, tag)
    }

    // Wires every click handler once; each filter and switch handler changes button state and tags
    // before it calls the view model, so the update carries the state the user just produced.
    @SuppressLint("AutoDispose")
    private fun btnClick() {
        //返回
        icBack.clicks().subscribe {
            // With the PROFILE marker the activity just goes back; otherwise it opens MainActivity
            // with the custom transition and finishes itself so it is not left on the back stack.
            if (ipProfileTag == "PROFILE") {
                onBackPressed()
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
                finish()
            }
        }

        // 扣讓分連贏
        btn1.clicks().subscribe {
            // Toggling comes first so that sw1Check below sees the new state of btn1; the switch
            // is forced on so that a newly selected filter turns its group on.
            btn1.isSelected = !btn1.isSelected
            btnSw1.isSelected = true // title btnSw1 = on
            // If this tap cleared the last selected filter of group 1, sw1Check turns btnSw1 back
            // off. For example, with only btn1 selected, a tap leaves btn1, btn2 and btn3 all
            // unselected, so btnSw1 goes off and TAG_CHECKED_1_switchs becomes "0".
            sw1Check()

            // Repaints the text color and copies the new selection into TAG_CHECKED_1_filter1.
            if (btn1.isSelected) {
                buttonSelected(btn1, "1")
            } else {
                clearButtonSelected(btn1)
            }
            // Sends the whole group, not only the changed tag; in the example above the call gets
            // switch "0" and filter1 "0", with filter2 and filter3 as they were.
            viewModel.getUserFilterUpdateModel(deviceid,"1", TAG_CHECKED_1_switchs, TAG_CHECKED_1_filter1, TAG_CHECKED_1_filter2, TAG_CHECKED_1_filter3)

        }

        // Same steps as btn1, with the result stored in TAG_CHECKED_1_filter2.
        btn2.clicks().subscribe {
            btn2.isSelected = !btn2.isSelected
            btnSw1.isSelected = true // title btnSw1 = on
            sw1Check()

            if (btn2.isSelected) {
                buttonSelected(btn2, "1")
            } else {
                clearButtonSelected(btn2)
            }
            viewModel.getUserFilterUpdateModel(deviceid,"1", TAG_CHECKED_1_switchs, TAG_CHECKED_1_filter1, TAG_CHECKED_1_filter2, TAG_CHECKED_1_filter3)

        }

        // Same steps as btn1, with the result stored in TAG_CHECKED_1_filter3.
        btn3.clicks().subscribe {
            btn3.isSelected = !btn3.isSelected
            btnSw1.isSelected = true // title btnSw1 = on
            sw1Check()

            if (btn3.isSelected) {
                buttonSelected(btn3, "1")
            } else {
                clearButtonSelected(btn3)
            }
            viewModel.getUserFilterUpdateModel(deviceid,"1", TAG_CHECKED_1_switchs, TAG_CHECKED_1_filter1, TAG_CHECKED_1_filter2, TAG_CHECKED_1_filter3)

        }

        //單連敗
        btn21.clicks().subscribe {
            // Group 2 repeats the group 1 pattern with btnSw2 and sw2Check; btn21 maps to
            // TAG_CHECKED_2_filter1.
            btn21.isSelected = !btn21.isSelected
            btnSw2.isSelected = true // title btnSw2 = on
            sw2Check()

            if (btn21.isSelected) {
                buttonSelected(btn21, "2")
            } else {
                clearButtonSelected(btn21)
            }
            // Group 2 changes use the same update call as group 1 and are told apart only by the
            // group id "2".
            viewModel.getUserFilterUpdateModel(deviceid,"2", TAG_CHECKED_2_switchs, TAG_CHECKED_2_filter1, TAG_CHECKED_2_filter2, TAG_CHECKED_2_filter3)

        }

        // btn22 maps to TAG_CHECKED_2_filter2.
        btn22.clicks().subscribe {
            btn22.isSelected = !btn22.isSelected
            btnSw2.isSelected = true // title btnSw2 = on
            sw2Check()

            if (btn22.isSelected) {
                buttonSelected(btn22, "2")
            } else {
                clearButtonSelected(btn22)
            }
            viewModel.getUserFilterUpdateModel(deviceid,"2", TAG_CHECKED_2_switchs, TAG_CHECKED_2_filter1, TAG_CHECKED_2_filter2, TAG_CHECKED_2_filter3)

        }

        // btn23 maps to TAG_CHECKED_2_filter3.
        btn23.clicks().subscribe {
            btn23.isSelected = !btn23.isSelected
            btnSw2.isSelected = true // title btnSw2 = on
            sw2Check()

            if (btn23.isSelected) {
                buttonSelected(btn23, "2")
            } else {
                clearButtonSelected(btn23)
            }
            viewModel.getUserFilterUpdateModel(deviceid,"2", TAG_CHECKED_2_switchs, TAG_CHECKED_2_filter1, TAG_CHECKED_2_filter2, TAG_CHECKED_2_filter3)

        }

        //讓分
        btn31.clicks().subscribe {
            // Group 3 uses btnSw3 and sw3Check; btn31 maps to TAG_CHECKED_3_filter1, and sw3Check
            // looks at all 17 group 3 buttons before it turns the switch off.
            btn31.isSelected = !btn31.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn31.isSelected) {
                buttonSelected(btn31, "3")
            } else {
                clearButtonSelected(btn31)
            }
            // Group 3 goes through the handicap update, which takes the switch and all 17 filter
            // tags in order, so the argument order must match the filter numbering used in
            // clearButtonSelected and buttonSelected.
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn32 maps to TAG_CHECKED_3_filter2.
        btn32.clicks().subscribe {
            btn32.isSelected = !btn32.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn32.isSelected) {
                buttonSelected(btn32, "3")
            } else {
                clearButtonSelected(btn32)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn33 maps to TAG_CHECKED_3_filter3.
        btn33.clicks().subscribe {
                btn33.isSelected = !btn33.isSelected
                btnSw3.isSelected = true // title btnSw3 = on
                sw3Check()

                if (btn33.isSelected) {
                    buttonSelected(btn33, "3")
                } else {
                    clearButtonSelected(btn33)
                }
                viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)
            }

        //大小
        btn41.clicks().subscribe {
            // btn41 belongs to group 3 as well, so it turns on btnSw3 and writes
            // TAG_CHECKED_3_filter4.
            btn41.isSelected = !btn41.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn41.isSelected) {
                buttonSelected(btn41, "3")
            } else {
                clearButtonSelected(btn41)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn42 maps to TAG_CHECKED_3_filter5.
        btn42.clicks().subscribe {
            btn42.isSelected = !btn42.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn42.isSelected) {
                buttonSelected(btn42, "3")
            } else {
                clearButtonSelected(btn42)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }
        // btn43 maps to TAG_CHECKED_3_filter6.
        btn43.clicks().subscribe {
            btn43.isSelected = !btn43.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn43.isSelected) {
                buttonSelected(btn43, "3")
            } else {
                clearButtonSelected(btn43)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        //單雙
        btn51.clicks().subscribe {
            // btn51 writes TAG_CHECKED_3_filter7 and is still governed by btnSw3.
            btn51.isSelected = !btn51.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn51.isSelected) {
                buttonSelected(btn51, "3")
            } else {
                clearButtonSelected(btn51)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn52 maps to TAG_CHECKED_3_filter8.
        btn52.clicks().subscribe {
            btn52.isSelected = !btn52.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn52.isSelected) {
                buttonSelected(btn52, "3")
            } else {
                clearButtonSelected(btn52)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn53 maps to TAG_CHECKED_3_filter9.
        btn53.clicks().subscribe {
            btn53.isSelected = !btn53.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn53.isSelected) {
                buttonSelected(btn53, "3")
            } else {
                clearButtonSelected(btn53)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }


        // 半全場
        btn61.clicks().subscribe {
            // btn61 writes TAG_CHECKED_3_filter10 and is governed by btnSw3.
            btn61.isSelected = !btn61.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn61.isSelected) {
                buttonSelected(btn61, "3")
            } else {
                clearButtonSelected(btn61)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn62 maps to TAG_CHECKED_3_filter11.
        btn62.clicks().subscribe {
            btn62.isSelected = !btn62.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn62.isSelected) {
                buttonSelected(btn62, "3")
            } else {
                clearButtonSelected(btn62)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn63 maps to TAG_CHECKED_3_filter12.
        btn63.clicks().subscribe  {
                btn63.isSelected = !btn63.isSelected
                btnSw3.isSelected = true // title btnSw3 = on
                sw3Check()

                if (btn63.isSelected) {
                    buttonSelected(btn63, "3")
                } else {
                    clearButtonSelected(btn63)
                }
                viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn71 writes TAG_CHECKED_3_filter13 and is governed by btnSw3.
        btn71.clicks().subscribe {
            btn71.isSelected = !btn71.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn71.isSelected) {
                buttonSelected(btn71, "3")
            } else {
                clearButtonSelected(btn71)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn72 maps to TAG_CHECKED_3_filter14.
        btn72.clicks().subscribe {
            btn72.isSelected = !btn72.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn72.isSelected) {
                buttonSelected(btn72, "3")
            } else {
                clearButtonSelected(btn72)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn73 maps to TAG_CHECKED_3_filter15.
        btn73.clicks().subscribe {
            btn73.isSelected = !btn73.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn73.isSelected) {
                buttonSelected(btn73, "3")
            } else {
                clearButtonSelected(btn73)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        //雙贏
        btn81.clicks().subscribe {
            // btn81 writes TAG_CHECKED_3_filter16 and is governed by btnSw3.
            btn81.isSelected = !btn81.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn81.isSelected) {
                buttonSelected(btn81, "3")
            } else {
                clearButtonSelected(btn81)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }

        // btn82 maps to TAG_CHECKED_3_filter17, the last argument of the handicap update.
        btn82.clicks().subscribe {
            btn82.isSelected = !btn82.isSelected
            btnSw3.isSelected = true // title btnSw3 = on
            sw3Check()

            if (btn82.isSelected) {
                buttonSelected(btn82, "3")
            } else {
                clearButtonSelected(btn82)
            }
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }



        // 連贏連敗
        btnSw1.clicks().subscribe {
            // Turning the switch off clears all three filters, and turning it on selects all
            // three, so the switch acts as select-all for its group instead of restoring the
            // previous choice. For example, with only btn2 selected, off then on leaves btn1, btn2
            // and btn3 all selected.
            btnSw1.isSelected = !btnSw1.isSelected
            if (!btnSw1.isSelected) {
                // clearButtonSelected also writes each filter tag to "0", so no group 1 tag is
                // left at "1" once the switch is off.
                TAG_CHECKED_1_switchs = "0"
                clearButtonSelected(btn1)
                clearButtonSelected(btn2)
                clearButtonSelected(btn3)
            } else {
                TAG_CHECKED_1_switchs = "1"
                buttonSelected(btn1, "1")
                buttonSelected(btn2, "1")
                buttonSelected(btn3, "1")
            }
            // Sent after every tag of the group has been rewritten, so the call carries the switch
            // and all three filters in their new state.
            viewModel.getUserFilterUpdateModel(deviceid,"1", TAG_CHECKED_1_switchs, TAG_CHECKED_1_filter1, TAG_CHECKED_1_filter2, TAG_CHECKED_1_filter3)

        }

        // Same select-all or clear-all behaviour for group 2, with btn21 to btn23.
        btnSw2.clicks().subscribe {
            btnSw2.isSelected = !btnSw2.isSelected
            if (!btnSw2.isSelected) {
                TAG_CHECKED_2_switchs = "0"
                clearButtonSelected(btn21)
                clearButtonSelected(btn22)
                clearButtonSelected(btn23)
            } else {
                TAG_CHECKED_2_switchs = "1"
                buttonSelected(btn21, "2")
                buttonSelected(btn22, "2")
                buttonSelected(btn23, "2")
            }
            viewModel.getUserFilterUpdateModel(deviceid,"2", TAG_CHECKED_2_switchs, TAG_CHECKED_2_filter1, TAG_CHECKED_2_filter2, TAG_CHECKED_2_filter3)

        }

        // Same behaviour for group 3, across all 17 filter buttons from btn31 to btn82.
        btnSw3.clicks().subscribe {
            btnSw3.isSelected = !btnSw3.isSelected
            if (!btnSw3.isSelected) {
                TAG_CHECKED_3_switchs = "0"
                clearButtonSelected(btn31)
                clearButtonSelected(btn32)
                clearButtonSelected(btn33)
                clearButtonSelected(btn41)
                clearButtonSelected(btn42)
                clearButtonSelected(btn43)
                clearButtonSelected(btn51)
                clearButtonSelected(btn52)
                clearButtonSelected(btn53)
                clearButtonSelected(btn61)
                clearButtonSelected(btn62)
                clearButtonSelected(btn63)
                clearButtonSelected(btn71)
                clearButtonSelected(btn72)
                clearButtonSelected(btn73)
                clearButtonSelected(btn81)
                clearButtonSelected(btn82)
            } else {
                // Each buttonSelected call sets the matching TAG_CHECKED_3 filter tag to "1", so
                // turning btnSw3 on sends all 17 filters as "1".
                TAG_CHECKED_3_switchs = "1"
                buttonSelected(btn31, "3")
                buttonSelected(btn32, "3")
                buttonSelected(btn33, "3")
                buttonSelected(btn41, "3")
                buttonSelected(btn42, "3")
                buttonSelected(btn43, "3")
                buttonSelected(btn51, "3")
                buttonSelected(btn52, "3")
                buttonSelected(btn53, "3")
                buttonSelected(btn61, "3")
                buttonSelected(btn62, "3")
                buttonSelected(btn63, "3")
                buttonSelected(btn71, "3")
                buttonSelected(btn72, "3")
                buttonSelected(btn73, "3")
                buttonSelected(btn81, "3")
                buttonSelected(btn82, "3")
            }

            // One handicap update covers every change made above.
            viewModel.getUserFilterHandicapUpdateModel(deviceid,"3", TAG_CHECKED_3_switchs, TAG_CHECKED_3_filter1, TAG_CHECKED_3_filter2, TAG_CHECKED_3_filter3, TAG_CHECKED_3_filter4, TAG_CHECKED_3_filter5, TAG_CHECKED_3_filter6, TAG_CHECKED_3_filter7, TAG_CHECKED_3_filter8, TAG_CHECKED_3_filter9, TAG_CHECKED_3_filter10, TAG_CHECKED_3_filter11, TAG_CHECKED_3_filter12, TAG_CHECKED_3_filter13, TAG_CHECKED_3_filter14, TAG_CHECKED_3_filter15, TAG_CHECKED_3_filter16, TAG_CHECKED_3_filter17)

        }
    }

    // Turns the group switch off when no filter in the group is selected
    private fun  sw1Check(){
        // Runs after a filter button has already been toggled. It can only turn the switch off,
        // because each caller forced it on just before, and then it copies the switch state into
        // its tag so the two stay equal.
        if (!btn1.isSelected && !btn2.isSelected && !btn3.isSelected) {
            btnSw1.isSelected = false
        }
        if (btnSw1.isSelected) {
            TAG_CHECKED_1_switchs = "1"
        } else {
            TAG_CHECKED_1_switchs = "0"
        }
    }


    // Same rule as sw1Check, applied to btn21 to btn23 and TAG_CHECKED_2_switchs.
    private fun  sw2Check(){
        if (!btn21.isSelected && !btn22.isSelected && !btn23.isSelected) {
            btnSw2.isSelected = false
        }
        if (btnSw2.isSelected) {
            TAG_CHECKED_2_switchs = "1"
        } else {
            TAG_CHECKED_2_switchs = "0"
        }
    }


    // Same rule for group 3: btnSw3 goes off only when none of the 17 filter buttons is selected,
    // and a single selected button such as btn82 keeps it on.
    private fun  sw3Check(){
        if (!btn31.isSelected && !btn32.isSelected && !btn33.isSelected && !btn41.isSelected && !btn42.isSelected && !btn43.isSelected && !btn51.isSelected && !btn52.isSelected && !btn53.isSelected && !btn61.isSelected && !btn62.isSelected && !btn63.isSelected && !btn71.isSelected && !btn72.isSelected && !btn73.isSelected && !btn81.isSelected && !btn82.isSelected) {
            btnSw3.isSelected = false
        }
        if (btnSw3.isSelected) {
            TAG_CHECKED_3_switchs = "1"
        } else {
            TAG_CHECKED_3_switchs = "0"
        }
    }


    // reset
    @SuppressLint("ObsoleteSdkInt")
    fun clearButtonSelected(btn : Button) {
        // Resets a button to the unselected text color and state, then writes "0" into the tag
        // that belongs to it. The button is matched by comparing it with each known button in
        // turn, and a button not in the chain only changes its look.
        btn.setTextColor(resources.getColor(R.color.color_232a32))
        btn.isSelected = false
        if (!btn.isSelected) {
            // Each branch pairs one button with one tag; adding a filter button needs a branch
            // here and the matching branch in buttonSelected, or its tag keeps its old value.
            if (btn == btnSw1) {
                TAG_CHECKED_1_switchs = "0"
            } else if (btn == btn1) {
                TAG_CHECKED_1_filter1 = "0"
            } else if (btn == btn2) {
                TAG_CHECKED_1_filter2 = "0"
            } else if (btn == btn3) {
                TAG_CHECKED_1_filter3 = "0"
            } else if (btn == btnSw2) {
                TAG_CHECKED_2_switchs = "0"
            } else if (btn == btn21) {
                TAG_CHECKED_2_filter1 = "0"
            } else if (btn == btn22) {
                TAG_CHECKED_2_filter2= "0"
            } else if (btn == btn23) {
                TAG_CHECKED_2_filter3 = "0"
            } else if (btn == btnSw3) {
                TAG_CHECKED_3_switchs = "0"
            } else if (btn == btn31) {
                TAG_CHECKED_3_filter1 = "0"
            } else if (btn == btn32) {
                TAG_CHECKED_3_filter2 = "0"
            } else if (btn == btn33) {
                TAG_CHECKED_3_filter3 = "0"
            } else if (btn == btn41) {
                TAG_CHECKED_3_filter4 = "0"
            } else if (btn == btn42) {
                TAG_CHECKED_3_filter5 = "0"
            } else if (btn == btn43) {
                TAG_CHECKED_3_filter6 = "0"
            } else if (btn == btn51) {
                TAG_CHECKED_3_filter7 = "0"
            } else if (btn == btn52) {
                TAG_CHECKED_3_filter8 = "0"
            } else if (btn == btn53) {
                TAG_CHECKED_3_filter9 = "0"
            } else if (btn == btn61) {
                TAG_CHECKED_3_filter10 = "0"
            } else if (btn == btn62) {
                TAG_CHECKED_3_filter11 = "0"
            } else if (btn == btn63) {
                TAG_CHECKED_3_filter12 = "0"
            } else if (btn == btn71) {
                TAG_CHECKED_3_filter13 = "0"
            } else if (btn == btn72) {
                TAG_CHECKED_3_filter14 = "0"
            } else if (btn == btn73) {
                TAG_CHECKED_3_filter15 = "0"
            } else if (btn == btn81) {
                TAG_CHECKED_3_filter16 = "0"
            } else if (btn == btn82) {
                TAG_CHECKED_3_filter17 = "0"
            }
        }
    }

    // selected
    @SuppressLint("ObsoleteSdkInt")
    fun buttonSelected(btn : Button, s : String) {
        // Mirror of clearButtonSelected: sets the highlight text color and selected state, then
        // writes "1" into the matching tag found by the same comparison chain.
        btn.setTextColor(resources.getColor(R.color.color_ff8933))
        btn.isSelected = true
        if (btn.isSelected) {
            // Branches follow the same button-to-tag pairing as clearButtonSelected, so selecting
            // and clearing a button touch the same field.
            if (btn == btnSw1) {
                TAG_CHECKED_1_switchs = "1"
            } else if (btn == btn1) {
                TAG_CHECKED_1_filter1 = "1"
            } else if (btn == btn2) {
                TAG_CHECKED_1_filter2 = "1"
            } else if (btn == btn3) {
                TAG_CHECKED_1_filter3 = "1"
            } else if (btn == btnSw2) {
                TAG_CHECKED_2_switchs = "1"
            } else if (btn == btn21) {
                TAG_CHECKED_2_filter1 = "1"
            } else if (btn == btn22) {
                TAG_CHECKED_2_filter2 = "1"
            } else if (btn == btn23) {
                TAG_CHECKED_2_filter3 = "1"
            } else if (btn == btnSw3) {
                TAG_CHECKED_3_switchs = "1"
            } else if (btn == btn31) {
                TAG_CHECKED_3_filter1 = "1"
            } else if (btn == btn32) {
                TAG_CHECKED_3_filter2 = "1"
            } else if (btn == btn33) {
                TAG_CHECKED_3_filter3 = "1"
            } else if (btn == btn41) {
                TAG_CHECKED_3_filter4 = "1"
            } else if (btn == btn42) {
                TAG_CHECKED_3_filter5 = "1"
            } else if (btn == btn43) {
                TAG_CHECKED_3_filter6 = "1"
            } else if (btn == btn51) {
                TAG_CHECKED_3_filter7 = "1"
            } else if (btn == btn52) {
                TAG_CHECKED_3_filter8 = "1"
            } else if (btn == btn53) {
                TAG_CHECKED_3_filter9 = "1"
            } else if (btn == btn61) {
                TAG_CHECKED_3_filter10 = "1"
            } else if (btn == btn62) {
                TAG_CHECKED_3_filter11 = "1"
            } else if (btn == btn63) {
                TAG_CHECKED_3_filter12 = "1"
            } else if (btn == btn71) {
                TAG_CHECKED_3_filter13 = "1"
            } else if (btn == btn72) {
                TAG_CHECKED_3_filter14 = "1"
            } else if (btn == btn73) {
                TAG_CHECKED_3_filter15 = "1"
            } else if (btn == btn81) {
                TAG_CHECKED_3_filter16= "1"
            } else if (btn == btn82) {
                TAG_CHECKED_3_filter17 = "1"
            }
        }
    }

    // Applies the loaded group 1 state. Every item in the list overwrites the four flags, so with
    // two items the second one decides; for example, filter1 values 1 then 0 leave btn1
    // unselected.
    private fun setView1() {
            for (vo in  mGetUserContinuousWin) {
                // Only the selection of btnSw1 is set here; TAG_CHECKED_1_switchs keeps its value
                // until sw1Check or the switch handler runs.
                btnSw1.isSelected = vo.switchs == 1
                btn1.isSelected = vo.filter1 == 1
                btn2.isSelected = vo.filter2 == 1
                btn3.isSelected = vo.filter3 == 1
            }

        // Selected buttons then go through buttonSelected for their color and tag. Unselected
        // buttons are not passed to clearButtonSelected, so their tags keep the value they already
        // had, which is "0" on a fresh activity.
        if (btn1.isSelected) {
            buttonSelected(btn1, "1")
        }

        if (btn2.isSelected) {
            buttonSelected(btn2, "1")
        }

        if (btn3.isSelected) {
            buttonSelected(btn3, "1")
        }

    }

    // Same steps as setView1 for group 2, with the last list item deciding btnSw2 and btn21 to
    // btn23.
    private fun setView2() {
        for (vo in mGgetUserContinuousLose) {
            btnSw2.isSelected = vo.switchs == 1
            btn21.isSelected = vo.filter1 == 1
            btn22.isSelected = vo.filter2 == 1
            btn23.isSelected = vo.filter3 == 1
        }

        // Only selected buttons get recolored and tagged, as in setView1.
        if (btn21.isSelected) {
            buttonSelected(btn21, "2")
        }
        if (btn22.isSelected) {
            buttonSelected(btn22, "2")
        }
        if (btn23.isSelected) {
            buttonSelected(btn23, "2")
        }
    }


    // Same steps for group 3, reading switchs and filter1 to filter17 of each handicap item in the
    // same order that the handicap update sends them.
    private fun setView3() {
        for (vo in mGetUserHandicap) {
            btnSw3.isSelected = vo.switchs == 1
            btn31.isSelected = vo.filter1 == 1
            btn32.isSelected = vo.filter2 == 1
            btn33.isSelected = vo.filter3 == 1
            btn41.isSelected = vo.filter4 == 1
            btn42.isSelected = vo.filter5 == 1
            btn43.isSelected = vo.filter6 == 1
            btn51.isSelected = vo.filter7 == 1
            btn52.isSelected = vo.filter8 == 1
            btn53.isSelected = vo.filter9 == 1
            btn61.isSelected = vo.filter10 == 1
            btn62.isSelected = vo.filter11 == 1
            btn63.isSelected = vo.filter12 == 1
            btn71.isSelected = vo.filter13 == 1
            btn72.isSelected = vo.filter14 == 1
            btn73.isSelected = vo.filter15 == 1
            btn81.isSelected= vo.filter16 == 1
            btn82.isSelected = vo.filter17 == 1

        }

        // Selected buttons get the highlight color and have their tag set to "1"; unselected
        // buttons are left as they are.
        if (btn31.isSelected) {
            buttonSelected(btn31, "3")
        }
        if (btn32.isSelected) {
            buttonSelected(btn32, "3")
        }
        if (btn33.isSelected) {
            buttonSelected(btn33, "3")
        }

        if (btn41.isSelected) {
            buttonSelected(btn41, "3")
        }
        if (btn42.isSelected) {
            buttonSelected(btn42, "3")
        }
        if (btn43.isSelected) {
            buttonSelected(btn43, "3")
        }

        if (btn51.isSelected) {
            buttonSelected(btn51,"3")
        }
        if (btn52.isSelected) {
            buttonSelected(btn52,"3")
        }
        if (btn53.isSelected) {
            buttonSelected(btn53,"3")
        }


        if (btn61.isSelected) {
            buttonSelected(btn61,"3")
        }
        if (btn62.isSelected) {
            buttonSelected(btn62,"3")
        }
        if (btn63.isSelected) {
            buttonSelected(btn63,"3")
        }


        if (btn71.isSelected) {
            buttonSelected(btn71,"3")
        }
        if (btn72.isSelected) {
            buttonSelected(btn72,"3")
        }
        if (btn73.isSelected) {
            buttonSelected(btn73,"3")
        }

        if (btn81.isSelected) {
            buttonSelected(btn81,"3")
        }
        if (btn82.isSelected) {
            buttonSelected(btn82,"3")
        }
    }


    // Returns the view model class the base activity uses for the viewModel property.
    override fun initViewModel() = RaceSettingFilterViewModel::class.java

    // Layout holding the back button, the three switch buttons and all filter buttons reached
    // through the synthetic imports.
    override fun onResource(): Int = R.layout.activity_race_setting
    // This and the lifecycle overrides below only call through to the superclass and add no
    // behaviour.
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
