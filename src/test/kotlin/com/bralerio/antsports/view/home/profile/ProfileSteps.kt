package com.bralerio.antsports.view.home.profile

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.manager.HomeFragmentManager
import com.bralerio.antsports.model.home.UserInfoVoData
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.home.login.LoginFragment
import com.bralerio.antsports.view.home.login.LoginPageFragment
import com.bralerio.antsports.view.home.login.RegisterPageFragment
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** What the profile and login tests do as a person would: taps, typing, and what the server holds. */
object ProfileSteps {
    private var count = 0

    /** A phone number that no earlier test of this run has used. */
    fun newPhone(): String = "139" + ((System.currentTimeMillis() / 100 + count++) % 100_000_000).toString().padStart(8, '0')

    /** A new process: UserUtil's in-memory user fields are back at their defaults. */
    fun freshProcess() {
        UserUtil.TAG_USER_INFO_USERID = ""
        UserUtil.TAG_USER_INFO_LOGOID = "0"
        UserUtil.TAG_USER_INFO_NICKNAME = ""
        UserUtil.TAG_USER_INFO_SIGNATURE = ""
        UserUtil.TAG_PROFILE_EDIT_TAG = false
        UserUtil.TAG_PROFILE_EDIT_TAG_TEXT = ""
        UserUtil.TAG_PROFILE_LOGIN_PAGE = "0"
    }

    private val client get() = RaceClientService.instance

    /** An account made on the server the way the register page makes one; answers its user id. */
    fun account(phone: String, password: String = "abc123", nickname: String = "Runner"): String {
        val code = client.memberAuthcodeClient("1", "86", phone).blockingFirst().externaldata!!.message
        val done = client.memberRegister("1", "86", phone, nickname, password, code, "other-device", "127.0.0.1").blockingFirst()
        return done.externaldata!!.outString
    }

    fun update(userId: String, nickname: String, logoId: String, signature: String) {
        client.updateUserInfoClient(userId, nickname, logoId, signature).blockingFirst()
    }

    /** The account as the server holds it now, or null when it has none. */
    fun onServer(userId: String): UserInfoVoData? =
        client.getMemberInfoClient(userId).blockingFirst().externaldata?.takeIf { it.result == 1 }?.data?.firstOrNull()

    fun canLogin(phone: String, password: String) =
        client.memberLogin("86", phone, password, "other-device", "127.0.0.1").blockingFirst().externaldata?.result == 1

    fun pref(key: String): String = BaseApplication.rxPreferences.getString(key).get()

    fun profileTab(main: MainActivity): ProfileFragment {
        main.findViewById<View>(R.id.btnMainProfile)!!.performClick()
        assertTrue(Launcher.idleUntil { (HomeFragmentManager.getCurrentFragment("PROFILE") as? ProfileFragment)?.isVisible == true })
        return HomeFragmentManager.getCurrentFragment("PROFILE") as ProfileFragment
    }

    /** Away to the match lists and back: the profile asks the server again. */
    fun backToProfile(main: MainActivity): ProfileFragment {
        main.findViewById<View>(R.id.btnMainRace)!!.performClick()
        Launcher.idleUntil(300) { false }
        return profileTab(main)
    }

    fun ProfileFragment.loggedIn() = requireView().findViewById<View>(R.id.reLoginText2)!!.isShown &&
        requireView().findViewById<View>(R.id.layoutLogout)!!.isShown && !requireView().findViewById<View>(R.id.reLoginText1)!!.isShown

    fun ProfileFragment.loggedOut() = requireView().findViewById<View>(R.id.reLoginText1)!!.isShown &&
        !requireView().findViewById<View>(R.id.reLoginText2)!!.isShown && !requireView().findViewById<View>(R.id.layoutLogout)!!.isShown

    fun ProfileFragment.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    /** The login tab (tvLogin1) or the register tab (tvReg1) of the profile's header, once its page is built. */
    inline fun <reified T : androidx.fragment.app.Fragment> ProfileFragment.open(id: Int, tag: String): T {
        requireView().findViewById<View>(id)!!.performClick()
        var page: T? = null
        assertTrue(Launcher.idleUntil {
            val login = HomeFragmentManager.getCurrentFragment(tag) as? LoginFragment
            page = login?.takeIf { it.isVisible }?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull { it.view != null }
            page != null
        })
        return page!!
    }

    fun ProfileFragment.loginPage(): LoginPageFragment = open(R.id.tvLogin1, "my_login")
    fun ProfileFragment.registerPage(): RegisterPageFragment = open(R.id.tvReg1, "my_register")

    fun androidx.fragment.app.Fragment.type(id: Int, text: String) {
        requireView().findViewById<EditText>(id)!!.setText(text)
        Launcher.idleUntil(100) { false }
    }

    fun androidx.fragment.app.Fragment.tap(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        Launcher.idleUntil(100) { false }
    }

    fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id)!!.setText(text)
        Launcher.idleUntil(100) { false }
    }

    fun Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        Launcher.idleUntil(100) { false }
    }

    /** Logs in on the login tab as a person does, and waits for the profile to show the user. */
    fun login(main: MainActivity, phone: String, password: String = "abc123"): ProfileFragment {
        val page = profileTab(main).loginPage()
        page.type(R.id.edMobileNumber, phone)
        page.type(R.id.edPassword, password)
        page.tap(R.id.login_cb_agree_register)
        page.tap(R.id.btnLogin)
        var profile: ProfileFragment? = null
        assertTrue(Launcher.idleUntil {
            profile = HomeFragmentManager.getCurrentFragment("PROFILE") as? ProfileFragment
            profile?.isVisible == true && profile!!.loggedIn()
        })
        Launcher.idleUntil(500) { false } // the login and the shown profile each ask for the user: the second answer lands too
        return profile!!
    }

    /** The dialog shown after [before] (MyDialog, CustomDialog or an AlertDialog). */
    fun newDialog(before: Dialog? = null): Dialog {
        var dialog: Dialog? = null
        assertTrue("no new dialog", Launcher.idleUntil { dialog = ShadowDialog.getLatestDialog(); dialog != null && dialog !== before && dialog!!.isShowing })
        return dialog!!
    }

    /** Title and message of a dialog_layout dialog. */
    fun Dialog.texts() = listOf(findViewById<TextView>(R.id.edt_sub_content)!!.text.toString(), findViewById<TextView>(R.id.edt_content)!!.text.toString())

    fun userIdPref() = pref(Settings.TAG_S_PROFILE_USERID)
}
