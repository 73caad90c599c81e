/*
 * The app's Application class. It applies the saved language to the base context and installs
 * MultiDex before anything else runs. In onCreate it sets the shared rxPreferences, stores itself
 * as the instance and configures LogTools. It also holds mutable app-wide fields that screens read
 * and write through this object. rxPreferences is lateinit, so reading it before onCreate throws.
 */
package com.bralerio.antsports.base

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

import androidx.multidex.MultiDex

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.bralerio.antsports.tools.LogTools
import com.bralerio.antsports.util.LocaleUtil
import com.bralerio.antsports.util.Settings

class BaseApplication : Application() {

    private val TAGTAG = "MyApplication_Log"
    private var _mPreferences: RxSharedPreferences? = null
    /**
     * Created on first read and then reused. It wraps the same default SharedPreferences that
     * onCreate wraps for rxPreferences.
     */
    val mPreferences: RxSharedPreferences
        get() {
            if (_mPreferences == null) {
                _mPreferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this))
            }
            return _mPreferences!!
        }
    //Simple Logger
    fun showInfo() {
        Log.d(TAGTAG, "showInfo: I am MyApplication")
    }

    var state: String? = null
    private var registrationId: String? = null
    private var appTageDate: String ?= null
    var appStringGameType: String ?= null
    var appStringBallType: String ?= null
    var appArrayListStateFB: ArrayList<String> ?= null
    var appArrayListStateBB: ArrayList<String> ?= null
    var appStringStateAllDate: String ?= null
    private var myAppIntStateInEarlyDate: Int ?= null
    private var myAppBooleanTagFilter : Boolean ?= false
    private var myAppBooleanFilterImage : Boolean ?= false

    /**
     * Set only in onCreate, so appInstance returns null before then.
     */
    private var instance: BaseApplication? = null

    fun getAppTageDate(): String? {
        return appTageDate
    }

    /**
     * Takes only non-null values, unlike setAppIntInEarlyDate, which also accepts null to clear
     * the value.
     */
    fun setAppTageDate(appTageDate: String) {
        this.appTageDate = appTageDate
    }

    fun getAppIntStateInEarlyDate(): Int? {
        return myAppIntStateInEarlyDate
    }

    fun setAppIntInEarlyDate(myAppIntStateInEarlyDate: Int?) {
        this.myAppIntStateInEarlyDate = myAppIntStateInEarlyDate
    }

    /**
     * getAppInstance
     */
    val appInstance: BaseApplication?
        get() {
            return instance
        }

    /**
     * init多语系
     */
    override fun attachBaseContext(base: Context) {
        // attachBaseContext runs before onCreate, so rxPreferences is not set yet. The saved
        // language is read directly from the incoming base context instead.
        val config = RxSharedPreferences.create(
            PreferenceManager.getDefaultSharedPreferences(base)
        ).getString(Settings.TAG_LANGUAGE).get()

        // The base context is wrapped with the saved locale before it is attached, so resources
        // load in that language. MultiDex.install comes after because it needs the attached base
        // context.
        super.attachBaseContext(LocaleUtil.updateLanguage(base, config))
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        /**
         * 初始化存菜罐子
         */
        rxPreferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this))

        /**
         * Application tag
         */
        instance = this
        showInfo()
        /**
         * 初始化Logger config
         */
        LogTools.initLogger()

        /**
         * 初始化 設定檔config
         */
        LogTools.SHOW_SYSTEM_MSG = Settings.SHOW_SYSTEM_MSG
    }

    /**
     * application static
     */
    companion object {
        lateinit var rxPreferences: RxSharedPreferences
    }


}
