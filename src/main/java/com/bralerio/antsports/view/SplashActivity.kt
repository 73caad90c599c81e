/*
 * Shows the splash screen and gates startup on consent stored in the private "Settings"
 * SharedPreferences. A privacy-policy dialog appears on a first launch without agreement, a stored
 * refusal closes the activity, and agreement leads to a separate push-data prompt. Each answer is
 * saved with a counter, so neither dialog appears again once answered. init_2 then configures
 * JPush, logs in with the registration ID and plays the animation, and intentToMain opens
 * MainActivity after sleepTime.
 */
package com.bralerio.antsports.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.WindowManager
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.airbnb.lottie.LottieAnimationView
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.service.MyReceiver
import com.bralerio.antsports.util.Settings
import java.io.BufferedReader
import java.io.InputStreamReader

class SplashActivity : BaseViewModelActivity<SplashViewModel>() {
    lateinit var viSplash: LottieAnimationView
    /**
     * Delay in milliseconds before MainActivity opens: 1200 gives about 1.2 seconds of animation.
     */
    var sleepTime: Long = 1200
    var agree_retry_times = 0
    var agree = false
    lateinit var deviceid: String

    override fun onResource(): Int {
        return R.layout.activity_splash
    }

    override fun initViewModel(): Class<SplashViewModel> = SplashViewModel::class.java

    /**
     * Picks the consent path from the stored flag and count. Every path ends in finish, the push
     * prompt or init_2.
     */
    override fun initial(savedInstanceState: Bundle?) {
        var config = getSharedPreferences("Settings", Activity.MODE_PRIVATE)
        val agree_retry_times = config.getInt("Settings.TAG_S_AGREE_RETRY_TIMES",0)
        val agree = config.getBoolean("Settings.TAG_S_AGREE", false)
        config.getBoolean("Settings.TAG_S_JPUSH_AGREE", false)
        Logger.d("6666666 SplashActivity initial agree:${agree} agree_retry_times:${agree_retry_times}")
        // Launch count including this one: a stored 0 gives 1, so the dialog shows. After any
        // answer, the stored 1 gives 2 and the dialog is skipped.
        var _art = agree_retry_times + 1
        var edit = config.edit()
        Logger.d("6666666 SplashActivity initial set agree:${agree} agree_retry_times:${agree_retry_times} art:${_art}")

        if (!agree && _art <= 1) {
            var securtiy_doc = BufferedReader(InputStreamReader(assets.open("agree.html"))).readText()
            Logger.d(securtiy_doc)
            // The dialog is not cancelable, so a button must be chosen. Both buttons save the
            // answer and the count before acting.
            AlertDialog.Builder(this).setTitle("比分王使用第三方服务与隐私政策")
                .setCancelable(false)
                .setMessage(securtiy_doc)
                .setNegativeButton("不同意", { dialog, id ->
                    edit.putBoolean("Settings.TAG_S_AGREE", false);
                    edit.putInt("Settings.TAG_S_AGREE_RETRY_TIMES", _art)
                    edit.apply()
                    Logger.d("6666666 SplashActivity initial set agree:${false} agree_retry_times:${_art}")
                    finish()
                })
                .setPositiveButton("同意", { dialog, id ->
                    edit.putBoolean("Settings.TAG_S_AGREE", true);
                    edit.putInt("Settings.TAG_S_AGREE_RETRY_TIMES", _art)
                    edit.apply();
                    Logger.d("6666666 SplashActivity initial set agree:${true} agree_retry_times:${_art}")
                    // First-time consent goes straight to init_2 with push collection off. The
                    // push prompt appears on a later launch, once agree reads true.
                    init_2(false)
                })
                .show()
        } else {
            // Reached when the policy was already answered: a stored refusal closes the splash,
            // and agreement moves on to the push prompt.
            if(!agree)
            {
                finish()
            }
            else
            {
                request_jpush_permission()
            }
        }
    }

    /**
     * Uses its own flag and counter: unasked shows the dialog, refused continues without push
     * collection, and agreed continues with it.
     */
    private fun request_jpush_permission() {
        var config = getSharedPreferences("Settings", Activity.MODE_PRIVATE)
        var edit = config.edit()
        var securtiy_doc_ = BufferedReader(InputStreamReader(assets.open("jpush_agree.html"))).readText()
        Logger.d(securtiy_doc_)
        var jagree = config.getBoolean("Settings.TAG_S_JPUSH_AGREE", false)
        var jagree_art = config.getInt("Settings.jpush_agreed_retry_time",0)
        if (!jagree && jagree_art == 0) {
            AlertDialog.Builder(this).setTitle("个人信息保护指引")
                .setMessage(securtiy_doc_)
                .setCancelable(false)
                .setNegativeButton("不同意", { dialog, id ->
                    edit.putBoolean("Settings.TAG_S_JPUSH_AGREE", false)
                    // Raising the counter marks the question as answered, so the next launch takes
                    // the else-if or else branch.
                    edit.putInt("Settings.jpush_agreed_retry_time",jagree_art+1)
                    edit.apply()
                    init_2(false)
                })
                .setPositiveButton("同意", { dialog, id ->
                    edit.putBoolean("Settings.TAG_S_JPUSH_AGREE", true)
                    edit.putInt("Settings.jpush_agreed_retry_time",jagree_art+1)
                    edit.apply()
                    init_2(true)
                })
                .show()
        }
        else if (!jagree && jagree_art > 0){
            init_2(false)
        }
        else
        {
            init_2(true)
        }
    }

    /**
     * Must run only after consent is settled. Collection auth is set before JPush starts, and the
     * registration ID read here goes both to login and to rxPreferences.
     */
    private fun init_2(agree_jpush: Boolean = false) {
        JCollectionAuth.setAuth(applicationContext, agree_jpush)

        //Set debug mode, and logcat will output log, must be false in release version.
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        registerMessageReceiver()
        deviceid =JPushInterface.getRegistrationID(getApplicationContext());
        viewModel.getUserLogin(deviceid)

        Logger.d("info 111111 SplashActivity initial 極光 deviceid ${deviceid}")
        BaseApplication.rxPreferences.getString(Settings.TAG_S_DEVICEID).set(deviceid)

        viSplash = findViewById(R.id.viSplash)
        viSplash.playAnimation()
        viSplash.loop(true)
        viSplash.setRepeatCount(0)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The SECURITY_AGREE extra is always true from this call.
        intentToMain(sleepTime, true)
    }

    /**
     * Sleeps off the UI thread so the animation keeps playing, then starts MainActivity and closes
     * the splash. An exception is only printed.
     */
    private fun intentToMain(sleepTime: Long, agree: Boolean) {
        object : Thread() {
            override fun run() {
                try {
                    Thread.sleep(sleepTime)
                    val intent = Intent(applicationContext, MainActivity::class.java)
                    val bundle = Bundle()
                    bundle.putBoolean("SECURITY_AGREE", agree)
                    intent.putExtras(bundle)
                    startActivity(intent, bundle)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    fun refresh() {
        // Reruns the creation path on this same instance with no saved state.
        onCreate(null)
    }

    private var mMessageReceiver: MyReceiver? = null
    val MESSAGE_RECEIVED_ACTION = "com.bralerio.anisports.permission.JPUSH_MESSAGE"

    private fun registerMessageReceiver() {
        mMessageReceiver = MyReceiver()
        val filter = IntentFilter()
        // Priority 1000 places this receiver ahead of lower-priority ones for ordered broadcasts
        // of the action.
        filter.priority = 1000
        filter.addAction(MESSAGE_RECEIVED_ACTION)
        registerReceiver(mMessageReceiver, filter)
    }



    fun ConfirmExit() {
    }
}
