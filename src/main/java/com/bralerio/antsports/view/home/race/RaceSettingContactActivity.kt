/*
 * Runs a settings screen for match alerts. On creation it reads a device id and an entry tag from
 * mPreferences and asks the view model for the overall alert switches and for the football and
 * basketball filter details, then renders each answer as its live data arrives. Taps on the race,
 * football and basketball switches and on the two message-type cards update this activity's string
 * flags and the UserUtil filter fields, then send them back through getConActAlertInfoModel and
 * getConActAlertUpdateModel. Every save reads the shared switch tag and filter strings in
 * UserUtil, so it sends whatever was last written there, by a loaded answer or by a tap. A
 * separate push-consent switch is stored in the "Settings" shared preferences and starts or stops
 * JPush, which also replaces the device id and reloads all three requests.
 */
package com.bralerio.antsports.view.home.race

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface

import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.ConactAlertGetDetailVoData
import com.bralerio.antsports.model.home.ConactAlertGetVoData
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity

import kotlinx.android.synthetic.main.activity_race_setting_contact.*

class RaceSettingContactActivity
    : BaseViewModelActivity<RaceSettingContactViewModel>() {
    // Key for every view model request; read from preferences in initial, replaced by the JPush
    // registration id when push is enabled, and set to an empty string when it is disabled.
    lateinit var deviceid:String
    override fun initViewModel(): Class<RaceSettingContactViewModel> = RaceSettingContactViewModel::class.java
    // Sum of the six football filter values from the last detail row, shown as "n/6"; for example
    // filters 1,0,1,1,0,0 give 3 and the text "3/6".
    var settingCountsFB: Int = 0
    // Only filter1 and filter2 of the basketball row are summed and shown as "n/2"; for example 1
    // and 0 give "1/2".
    var settingCountsBB: Int = 0
    var mLiveDataConactAlertGet : List<ConactAlertGetVoData> = ArrayList()
    var mLiveDataConactAlertGetDetailFB : List<ConactAlertGetDetailVoData> = ArrayList()
    var mLiveDataConactAlertGetDetailBB : List<ConactAlertGetDetailVoData> = ArrayList()
    var mTagSportKindID = "1"
    // These three flags hold "1" or "0" and are sent as the last three arguments of
    // getConActAlertInfoModel; the click handlers keep them equal to the selected state of the
    // matching switch.
    var TAG_GAME_ALERT = "0" // 賽事開關
    var TAG_FB_ALERT = "0" // 足球開關
    var TAG_BB_ALERT = "0" // 籃球開關
    // When this equals "PROFILE", the back button saves and pops this screen; any other value
    // sends the user to MainActivity instead.
    var ipProfileTag = ""

    override fun onResource(): Int {
        return R.layout.activity_race_setting_contact
    }
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the stored push consent each time the screen resumes, on top of the call made
        // in initial on first creation.
        checkSwitchJPush()
    }

    override fun initial(savedInstanceState: Bundle?) {
        // The preferences must be read before init(), because every request in init takes
        // deviceid.
        deviceid =  mPreferences.getString(Settings.TAG_S_DEVICEID).get()
        mTagSportKindID =  mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        ipProfileTag =  mPreferences.getString(Settings.TAG_S_PROFILE_INTENT).get()
        checkSwitchJPush()  // Jpush 開關狀態檢測
        // Requests go out first, then the observers are attached, then the click handlers are
        // wired.
        init()
        liveDataObserver()
        btnClick()
    }

    fun init(){
        // The three answers come back through the live data observed in liveDataObserver, one per
        // request.
        viewModel.getConactAlertGetVoModel(deviceid)
        viewModel.getConactAlertGetDetailFBVoModel(deviceid)
        viewModel.getConactAlertGetDetailBBVoModel(deviceid)
    }

    private fun liveDataObserver() {
        viewModel.getConactAlertGetVoLiveData.observe(this) {
            mLiveDataConactAlertGet = it
            setSwButton(it)
        }
        viewModel.getConactAlertGetDetailFBVoLiveData.observe(this) {
            mLiveDataConactAlertGetDetailFB = it
            // With several rows, the last row's values are the ones left in UserUtil and in the
            // count; an empty list changes nothing and the count keeps its previous value,
            // initially 0.
            for ( data in it){
                // Both detail observers write this same field, so whichever answer arrives later
                // decides which message-type card is highlighted.
                UserUtil.TAG_SWITCH_TAG = data.switchs.toString()
                UserUtil.TAG_FILTER1_FB = data.filter1.toString()
                UserUtil.TAG_FILTER2_FB = data.filter2.toString()
                UserUtil.TAG_FILTER3_FB = data.filter3.toString()
                UserUtil.TAG_FILTER4_FB = data.filter4.toString()
                UserUtil.TAG_FILTER5_FB = data.filter5.toString()
                UserUtil.TAG_FILTER6_FB = data.filter6.toString()
                settingCountsFB =
                    data.filter1+data.filter2+data.filter3+data.filter4+data.filter5+data.filter6
            }
            tvCountFB.text = "$settingCountsFB/6"
            // clearBtnAll must run before checkTagButton, which only highlights one card; a loaded
            // answer is not sent back.
            clearBtnAll()
            // Passing false only highlights the card for the loaded tag; no update request is
            // sent.
            checkTagButton(false)
        }
        viewModel.getConactAlertGetDetailBBVoLiveData.observe(this) {
            mLiveDataConactAlertGetDetailBB = it
            for ( data in it){
                UserUtil.TAG_SWITCH_TAG = data.switchs.toString()
                UserUtil.TAG_FILTER1_BB = data.filter1.toString()
                UserUtil.TAG_FILTER2_BB = data.filter2.toString()
                UserUtil.TAG_FILTER3_BB = data.filter3.toString()
                UserUtil.TAG_FILTER4_BB = data.filter4.toString()
                UserUtil.TAG_FILTER5_BB = data.filter5.toString()
                UserUtil.TAG_FILTER6_BB = data.filter6.toString()
                settingCountsBB =
                    data.filter1+data.filter2
            }
            tvCountBB.text = "$settingCountsBB/2"
            clearBtnAll()
            checkTagButton(false)
        }
    }

    // Sets the three switches from each row. A race switch that is off also hides the sport
    // sections; when it is on, their visibility is left as it is.
    private fun setSwButton(it:List<ConactAlertGetVoData>) {
        for (data in it) {
            findViewById<Button>(R.id.btnSwRace).isSelected = data.gameAlert == 1
            findViewById<Button>(R.id.btnSwFB).isSelected = data.footballalert == 1
            findViewById<Button>(R.id.btnSwBB).isSelected = data.basketballAlert == 1

            // Loading only shows the saved state: the filters are left as stored.
            if (findViewById<Button>(R.id.btnSwRace).isSelected){
                TAG_GAME_ALERT = "1"
                findViewById<TextView>(R.id.tvSwRace).text = "已开启"
            }else{
                TAG_GAME_ALERT = "0"
                findViewById<TextView>(R.id.tvSwRace).text = "未开启"
                show(llfb, false)
                show(llbb, false)
                show(llTop1, false)
                show(llTop2, false)
                show(llTop3, false)
                show(llTop4, false)
                show(llTop5, false)
            }
            // In both branches clearButtonSelected2 only relabels the text, choosing the label
            // from the button's selected state.
            if (findViewById<Button>(R.id.btnSwFB).isSelected){
                TAG_FB_ALERT = "1"
                val btn:Button = findViewById<Button>(R.id.btnSwFB)
                val tv:TextView = findViewById<TextView>(R.id.tvSwFB)
                clearButtonSelected2(btn,tv)
            }else{
                TAG_FB_ALERT = "0"
                clearButtonSelected2(findViewById(R.id.btnSwFB), findViewById(R.id.tvSwFB))
            }
            if (findViewById<Button>(R.id.btnSwBB).isSelected){
                TAG_BB_ALERT = "1"
                val btn:Button = findViewById<Button>(R.id.btnSwBB)
                val tv:TextView = findViewById<TextView>(R.id.tvSwBB)
                clearButtonSelected2(btn,tv)
            }else{
                TAG_BB_ALERT = "0"
                clearButtonSelected2(findViewById(R.id.btnSwBB), findViewById(R.id.tvSwBB))
            }
        }
    }

    private fun btnClick() {
        findViewById<ImageButton>(R.id.icBack).clicks().subscribe {
            if(ipProfileTag == "PROFILE") {
                // In every update call the second argument "1" goes with the football filters and
                // "2" with the basketball filters.
                viewModel.getConActAlertUpdateModel(deviceid,"1", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_FB,
                    UserUtil.TAG_FILTER2_FB,UserUtil.TAG_FILTER3_FB,UserUtil.TAG_FILTER4_FB,UserUtil.TAG_FILTER5_FB,UserUtil.TAG_FILTER6_FB)
                viewModel.getConActAlertUpdateModel(deviceid,"2", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_BB,
                    UserUtil.TAG_FILTER2_BB,UserUtil.TAG_FILTER3_BB,UserUtil.TAG_FILTER4_BB,UserUtil.TAG_FILTER5_BB,UserUtil.TAG_FILTER6_BB)
                // Posting to the decor view runs onBackPressed after this click callback returns,
                // once both update calls have been issued.
                window.decorView.post {
                    onBackPressed()
                }
            }else{
                startActivity(Intent(this, MainActivity::class.java))
                overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
                this.finish()
            }
        }

        findViewById<Button>(R.id.btnSwRace).clicks().subscribe {
            // The toggle must come before clearButtonSelected1, which reads isSelected to decide
            // whether every filter becomes "1" or "0".
            findViewById<Button>(R.id.btnSwRace).isSelected = !findViewById<Button>(R.id.btnSwRace).isSelected
            val btn:Button = findViewById<Button>(R.id.btnSwRace)
            val tv:TextView = findViewById<TextView>(R.id.tvSwRace)
            // clearButtonSelected1 rewrites all twelve UserUtil filters and sends both sport
            // updates at once.
            clearButtonSelected1(btn,tv)

            if(findViewById<Button>(R.id.btnSwRace).isSelected) {
                TAG_GAME_ALERT = "1"
                TAG_FB_ALERT = "1"
                TAG_BB_ALERT = "1"
                findViewById<Button>(R.id.btnSwFB).isSelected = true
                findViewById<Button>(R.id.btnSwBB).isSelected = true
                // Turning the race switch on also selects the "all messages" card; checkTagButton
                // then saves again, with tag "1" and the all-"1" filters just written.
                clearBtnAll()
                findViewById<RelativeLayout>(R.id.reBtnAll).isSelected = true
                UserUtil.TAG_SWITCH_TAG="1"
                checkTagButton()

                val btn:Button = findViewById<Button>(R.id.btnSwFB)
                val tv:TextView = findViewById<TextView>(R.id.tvSwFB)
                clearButtonSelected2(btn,tv)
                val btn2:Button = findViewById<Button>(R.id.btnSwBB)
                val tv2:TextView = findViewById<TextView>(R.id.tvSwBB)
                clearButtonSelected2(btn2,tv2)

                show(llfb, true)
                show(llbb, true)
                show(llTop1, true)
                show(llTop2, true)
                show(llTop3, true)
                show(llTop4, true)
                show(llTop5, true)
            }else{
                TAG_GAME_ALERT = "0"
                TAG_FB_ALERT = "0"
                TAG_BB_ALERT = "0"
                findViewById<Button>(R.id.btnSwFB).isSelected = false
                findViewById<Button>(R.id.btnSwBB).isSelected = false
                show(llfb, false)
                show(llbb, false)
                show(llTop1, false)
                show(llTop2, false)
                show(llTop3, false)
                show(llTop4, false)
                show(llTop5, false)
            }
            // Runs after either branch, so the three flags are always saved once per race tap.
            viewModel.getConActAlertInfoModel(deviceid,TAG_GAME_ALERT,TAG_FB_ALERT,TAG_BB_ALERT)
        }
        //足球
        findViewById<Button>(R.id.btnSwFB).clicks().subscribe {
            findViewById<Button>(R.id.btnSwFB).isSelected = !findViewById<Button>(R.id.btnSwFB).isSelected
            val btn:Button = findViewById<Button>(R.id.btnSwFB)
            val tv:TextView = findViewById<TextView>(R.id.tvSwFB)
            clearButtonSelected2(btn,tv)
            // The football flag follows the button's new state before the race switch is
            // reconciled.
            if(findViewById<Button>(R.id.btnSwFB).isSelected) TAG_FB_ALERT="1"
            else TAG_FB_ALERT="0"
            // If both sports are now off the race switch turns off, if both are on it turns on,
            // and with exactly one on it keeps its current state.
            chechSwitchRace() // 檢查籃球 跟 足球，是否有啟用
            // The filter sets in UserUtil are sent unchanged; only the flags and the switch tag
            // can differ from the last save.
            viewModel.getConActAlertInfoModel(deviceid,TAG_GAME_ALERT,TAG_FB_ALERT,TAG_BB_ALERT)
            viewModel.getConActAlertUpdateModel(deviceid,"1", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,UserUtil.TAG_FILTER3_FB,UserUtil.TAG_FILTER4_FB,UserUtil.TAG_FILTER5_FB,UserUtil.TAG_FILTER6_FB)
            viewModel.getConActAlertUpdateModel(deviceid,"2", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_BB,
                UserUtil.TAG_FILTER2_BB,UserUtil.TAG_FILTER3_BB,UserUtil.TAG_FILTER4_BB,UserUtil.TAG_FILTER5_BB,UserUtil.TAG_FILTER6_BB)
        }
        //籃球
        findViewById<Button>(R.id.btnSwBB).clicks().subscribe {
            findViewById<Button>(R.id.btnSwBB).isSelected = !findViewById<Button>(R.id.btnSwBB).isSelected
            val btn:Button = findViewById<Button>(R.id.btnSwBB)
            val tv:TextView = findViewById<TextView>(R.id.tvSwBB)
            // The basketball flag follows the button's new state, the same way as the football
            // handler above.
            clearButtonSelected2(btn,tv)
            if(findViewById<Button>(R.id.btnSwBB).isSelected) TAG_BB_ALERT="1"
            else TAG_BB_ALERT="0"
            chechSwitchRace() // 檢查籃球 跟 足球，是否有啟用

            viewModel.getConActAlertInfoModel(deviceid,TAG_GAME_ALERT,TAG_FB_ALERT,TAG_BB_ALERT)
            viewModel.getConActAlertUpdateModel(deviceid,"1", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,UserUtil.TAG_FILTER3_FB,UserUtil.TAG_FILTER4_FB,UserUtil.TAG_FILTER5_FB,UserUtil.TAG_FILTER6_FB)
            viewModel.getConActAlertUpdateModel(deviceid,"2", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_BB,
                UserUtil.TAG_FILTER2_BB,UserUtil.TAG_FILTER3_BB,UserUtil.TAG_FILTER4_BB,UserUtil.TAG_FILTER5_BB,UserUtil.TAG_FILTER6_BB)
        }
        //足球
        findViewById<LinearLayout>(R.id.llNextFB).clicks().subscribe {
            // Finishing removes this screen from the back stack, so leaving the football screen
            // does not return here.
            startActivity(Intent(this, RaceSettingContactFBActivity::class.java))
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
            this.finish()
        }
        //籃球
        findViewById<LinearLayout>(R.id.llNextBB).clicks().subscribe {
            // Opens the basketball detail screen and finishes this one, the same way as the
            // football row.
            startActivity(Intent(this, RaceSettingContactBBActivity::class.java))
            overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
            this.finish()
        }
        // 全部消息的 大框
        findViewById<RelativeLayout>(R.id.reAll).clicks().subscribe {
            // The large card and its inner button do the same thing: clear both cards, pick tag
            // "1", then highlight and save.
            clearBtnAll()
            UserUtil.TAG_SWITCH_TAG = "1"
            checkTagButton()
        }
        findViewById<RelativeLayout>(R.id.reBtnAll).clicks().subscribe {
            clearBtnAll()
            UserUtil.TAG_SWITCH_TAG = "1"
            checkTagButton()
        }
        // 推薦焦點的 大框
        findViewById<RelativeLayout>(R.id.reFocus).clicks().subscribe {
            // Both focus-card views pick tag "2" in the same order as the "all messages" ones.
            clearBtnAll()
            UserUtil.TAG_SWITCH_TAG = "2"
            checkTagButton()
        }
        findViewById<RelativeLayout>(R.id.reBtnFocus).clicks().subscribe {
            clearBtnAll()
            UserUtil.TAG_SWITCH_TAG = "2"
            checkTagButton()
        }
        // Jpush 開關
        findViewById<Button>(R.id.btnSwJPush).clicks().subscribe {
            // The switch is toggled first so that the branch below and the stored preference
            // follow its new state.
            findViewById<Button>(R.id.btnSwJPush).isSelected = !findViewById<Button>(R.id.btnSwJPush).isSelected
            val btn:Button = findViewById<Button>(R.id.btnSwJPush)
            val tv:TextView = findViewById<TextView>(R.id.tvSwJPush)
            clearButtonSelectedJPush(btn,tv)

            val pref: SharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
            val mEditor = pref.edit();

            // Consent is saved before the dialog appears. The dialog cannot be cancelled, so its
            // button is the only way to close it, and that button calls enable_jpush.
            if(findViewById<Button>(R.id.btnSwJPush).isSelected) {
                mEditor.putBoolean("Settings.TAG_S_JPUSH_AGREE", true);
                mEditor.putInt("Settings.jpush_agreed_retry_time", 1);
                mEditor.apply();
                AlertDialog.Builder(this@RaceSettingContactActivity)
                    .setMessage("定向推送信息已开启，用户将可收到定向推送信息，包含个人化信息推送内容。")
                    .setCancelable(false)
                    .setPositiveButton("确定") { dialog, which ->
                        enable_jpush(true);
                    }
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            }else {
                // Turning consent off stores false and a retry value of 0; JPush is stopped only
                // when the dialog is confirmed.
                mEditor.putBoolean("Settings.TAG_S_JPUSH_AGREE", false);
                mEditor.putInt("Settings.jpush_agreed_retry_time", 0);
                mEditor.apply();
                AlertDialog.Builder(this@RaceSettingContactActivity)
                    .setMessage("定向推送信息已关闭，用户将不再收到定向推送信息，包含个人化信息推送内容。")
                    .setCancelable(false)
                    .setPositiveButton("确定") { dialog, which ->
                        enable_jpush(false);
                    }.setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun checkTagButton(save: Boolean = true){
        if (UserUtil.TAG_SWITCH_TAG == "1"){
            if (save) viewModel.getConActAlertUpdateModel(deviceid,"1", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,UserUtil.TAG_FILTER3_FB,UserUtil.TAG_FILTER4_FB,UserUtil.TAG_FILTER5_FB,UserUtil.TAG_FILTER6_FB)
            if (save) viewModel.getConActAlertUpdateModel(deviceid,"2", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_BB,
                UserUtil.TAG_FILTER2_BB,UserUtil.TAG_FILTER3_BB,UserUtil.TAG_FILTER4_BB,UserUtil.TAG_FILTER5_BB,UserUtil.TAG_FILTER6_BB)
            findViewById<RelativeLayout>(R.id.reBtnAll).isSelected = true
            // The highlighted card gets orange title and info text plus the selected background
            // drawable.
            findViewById<TextView>(R.id.tvTitleAll).setTextColor(Color.parseColor("#ff8933"))
            findViewById<TextView>(R.id.tvInfoAll).setTextColor(Color.parseColor("#ff8933"))
            findViewById<RelativeLayout>(R.id.reAll).setBackgroundResource(R.drawable.shape_background_setting_contact)
        }else if (UserUtil.TAG_SWITCH_TAG == "2"){
            if (save) viewModel.getConActAlertUpdateModel(deviceid,"1", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_FB,
                UserUtil.TAG_FILTER2_FB,UserUtil.TAG_FILTER3_FB,UserUtil.TAG_FILTER4_FB,UserUtil.TAG_FILTER5_FB,UserUtil.TAG_FILTER6_FB)
            if (save) viewModel.getConActAlertUpdateModel(deviceid,"2", UserUtil.TAG_SWITCH_TAG,UserUtil.TAG_FILTER1_BB,
                UserUtil.TAG_FILTER2_BB,UserUtil.TAG_FILTER3_BB,UserUtil.TAG_FILTER4_BB,UserUtil.TAG_FILTER5_BB,UserUtil.TAG_FILTER6_BB)
            findViewById<RelativeLayout>(R.id.reBtnFocus).isSelected = true
            findViewById<TextView>(R.id.tvTitleFocus).setTextColor(Color.parseColor("#ff8933"))
            findViewById<TextView>(R.id.tvInfoFocus).setTextColor(Color.parseColor("#ff8933"))
            findViewById<RelativeLayout>(R.id.reFocus).setBackgroundResource(R.drawable.shape_background_setting_contact)
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun clearBtnAll(){
        findViewById<RelativeLayout>(R.id.reAll).setBackgroundResource(R.drawable.shape_background_setting_contact_w)
        findViewById<RelativeLayout>(R.id.reFocus).setBackgroundResource(R.drawable.shape_background_setting_contact_w)
        findViewById<RelativeLayout>(R.id.reBtnAll).isSelected = false
        findViewById<RelativeLayout>(R.id.reBtnFocus).isSelected = false
        findViewById<TextView>(R.id.tvTitleAll).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.tvTitleFocus).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.tvInfoAll).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.tvInfoFocus).setTextColor(Color.parseColor("#ffffff"))
    }

    // Race 開啟，籃球 與 足球 至少要有一個開啟
    fun chechSwitchRace(){
        // Only the two uniform cases are handled; with one sport on and one off, the race switch
        // and the sections stay as they are.
        if(TAG_FB_ALERT == "0" && TAG_BB_ALERT == "0"){
            findViewById<Button>(R.id.btnSwRace).isSelected = false
            findViewById<TextView>(R.id.tvSwRace).text = "未开启"
            TAG_GAME_ALERT="0"
            show(llfb, false)
            show(llbb, false)
            show(llTop1, false)
            show(llTop2, false)
            show(llTop3, false)
            show(llTop4, false)
            show(llTop5, false)
        }else if (TAG_FB_ALERT == "1" && TAG_BB_ALERT == "1"){
            findViewById<Button>(R.id.btnSwRace).isSelected = true
            findViewById<TextView>(R.id.tvSwRace).text = "已开启"
            TAG_GAME_ALERT="1"
            show(llfb, true)
            show(llbb, true)
            show(llTop1, true)
            show(llTop2, true)
            show(llTop3, true)
            show(llTop4, true)
            show(llTop5, true)
        }
    }

    // 保留使用者的 Jpush 開關狀態
    fun checkSwitchJPush(){
        // Reads from the same "Settings" preferences file and key that the push switch writes;
        // false is used when consent was never saved.
        val pref: SharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
        val agree: Boolean = pref.getBoolean("Settings.TAG_S_JPUSH_AGREE", false)
        findViewById<Button>(R.id.btnSwJPush).isSelected = agree
        clearButtonSelectedJPush(findViewById(R.id.btnSwJPush), findViewById(R.id.tvSwJPush))
    }

    // Turning push on authorizes collection, initializes JPush, resumes it if it was stopped,
    // takes the registration id as the new deviceid, stores it, logs in with it and reloads the
    // screen's data through init.
    fun enable_jpush(agree_jpush:Boolean) {
        val pref: SharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
        val mEditor = pref.edit();
        if (agree_jpush) {
            JCollectionAuth.setAuth(getApplicationContext(), agree_jpush);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            JPushInterface.initCrashHandler(getApplicationContext());
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
            // From here on every request on this screen uses the registration id instead of the
            // device id read in initial.
            deviceid = JPushInterface.getRegistrationID(getApplicationContext())
            mPreferences.getString(Settings.TAG_S_DEVICEID).set(deviceid)
            viewModel.getUserLogin(deviceid)
            init()

            Logger.d("info 111111 RaceSettingContactActivity initial 極光 deviceid $deviceid")
        }else {
            // Push is stopped only if it is running. Notifications are then cleared, collection is
            // revoked, the stored device id is emptied and the data are reloaded with the empty
            // id.
            if (!JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.stopPush(getApplicationContext());
            }
            JPushInterface.stopCrashHandler(getApplicationContext());
            // 清除推送通知
            JPushInterface.clearAllNotifications(getApplicationContext());
            JCollectionAuth.setAuth(getApplicationContext(), agree_jpush);
            deviceid =  ""
            Logger.d("info 111111 RaceSettingContactActivity disable 極光 deviceid $deviceid")
            mPreferences.getString(Settings.TAG_S_DEVICEID).set(deviceid)
            init()
        }
    }

    // Writes the same value to all twelve filters, sets the label, and sends both sport updates
    // with the switch tag and every filter equal to that value. The counts become "6/6" and "2/2"
    // when on, or "0/6" and "0/2" when off.
    fun clearButtonSelected1(btn: Button,tv: TextView){
        // The filters sent below are kept in UserUtil too, so the saves that follow send the same.
        val v = if (btn.isSelected) "1" else "0"
        UserUtil.TAG_FILTER1_FB = v; UserUtil.TAG_FILTER2_FB = v; UserUtil.TAG_FILTER3_FB = v
        UserUtil.TAG_FILTER4_FB = v; UserUtil.TAG_FILTER5_FB = v; UserUtil.TAG_FILTER6_FB = v
        UserUtil.TAG_FILTER1_BB = v; UserUtil.TAG_FILTER2_BB = v; UserUtil.TAG_FILTER3_BB = v
        UserUtil.TAG_FILTER4_BB = v; UserUtil.TAG_FILTER5_BB = v; UserUtil.TAG_FILTER6_BB = v
        if(btn.isSelected){
            tv.text = "已开启"
            // When on, the switch tag sent is "1" as well, which matches the "all messages" card.
            viewModel.getConActAlertUpdateModel(deviceid,"1", "1", "1","1","1","1","1","1")
            viewModel.getConActAlertUpdateModel(deviceid,"2", "1", "1","1","1","1","1","1")
            tvCountFB.text = "6/6"
            tvCountBB.text = "2/2"
        }else{
            tv.text = "未开启"
            tvCountFB.text = "0/6"
            tvCountBB.text = "0/2"
            // When off, the switch tag sent is "0", so the server gets no card selection from this
            // call.
            viewModel.getConActAlertUpdateModel(deviceid,"1", "0", "0","0","0","0","0","0")
            viewModel.getConActAlertUpdateModel(deviceid,"2", "0", "0","0","0","0","0","0")
        }
    }

    // Changes only the label under a sport switch; flags and saves are handled by the caller.
    fun clearButtonSelected2(btn: Button,tv: TextView){
        if(btn.isSelected){
            tv.text = "接收提醒"
        }else{
            tv.text = "不接收提醒"
        }
    }

    // Sets the push switch label from its selected state, used both after a tap and when the
    // stored consent is reloaded.
    fun clearButtonSelectedJPush(btn: Button,tv: TextView){
        if(btn.isSelected){
            tv.text = "已开启"
        }else{
            tv.text = "未开启"
        }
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
