/*
 * Tests register, login and the forgotten password from MainActivity's profile tab with the
 * backend replacement, then the rules under them: the password pattern, each refusal dialog, the
 * daily code limit and the 60-second auth-code countdown. Each test starts with
 * ProfileSteps.freshProcess and a new launch; @After closes all activities and resets
 * RxJavaPlugins so one test's scheduler hook does not carry over. Refusals are read from the
 * dialogs returned by ProfileSteps.newDialog, which is given the last dialog seen so that an older
 * one is not read again.
 */
package com.bralerio.antsports.view.home.login

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.home.profile.ProfileAccPassEditActivity
import com.bralerio.antsports.view.home.profile.ProfileAccPassEditPageActivity
import com.bralerio.antsports.view.home.profile.ProfileFragment
import com.bralerio.antsports.view.home.profile.ProfileSteps
import com.bralerio.antsports.view.home.profile.ProfileSteps.loggedIn
import com.bralerio.antsports.view.home.profile.ProfileSteps.loggedOut
import com.bralerio.antsports.view.home.profile.ProfileSteps.loginPage
import com.bralerio.antsports.view.home.profile.ProfileSteps.registerPage
import com.bralerio.antsports.view.home.profile.ProfileSteps.tap
import com.bralerio.antsports.view.home.profile.ProfileSteps.text
import com.bralerio.antsports.view.home.profile.ProfileSteps.texts
import com.bralerio.antsports.view.home.profile.ProfileSteps.type
import com.bralerio.antsports.manager.HomeFragmentManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * Register, login and the forgotten password, from MainActivity's profile tab through the backend
 * replacement; then the rules they rest on: the password pattern, each refusal, the auth-code countdown.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        // Runs before the launch so the app starts from the state freshProcess sets up.
        ProfileSteps.freshProcess()
        main = Launcher.launchApp()
    }

    @After
    fun clocks() {
        Launcher.closeAll() // the auth-code countdown stops with its view model
        // Undoes the computation-scheduler hook the countdown test installs; without it later
        // tests would run on that TestScheduler.
        RxJavaPlugins.reset()
    }

    /**
     * The !! turns an id missing from the page into an immediate NullPointerException.
     */
    private fun androidx.fragment.app.Fragment.view(id: Int): View = requireView().findViewById(id)!!
    private fun androidx.fragment.app.Fragment.label(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    /**
     * Fills the four form fields; again defaults to password so the two match unless a test passes
     * another, and the user name is always Sweeper.
     */
    private fun RegisterPageFragment.fill(phone: String, password: String = "abc123", again: String = password) {
        type(R.id.edMobileNumber, phone)
        type(R.id.edUserName, "Sweeper")
        type(R.id.edPassword, password)
        type(R.id.edRePassword, again)
    }

    /** Asks for a code and waits for the server's answer (the code itself goes by SMS: here in the answer's message). */
    private fun RegisterPageFragment.sendCode(): String {
        // A new answer object, not new content, shows that the server replied, so the reference is
        // compared with !==.
        val before = mMemberAuthcodeData
        tap(R.id.btnAuthcode)
        assertTrue(Launcher.idleUntil { mMemberAuthcodeData !== before })
        return mMemberAuthcodeData.message
    }

    /** Taps register and answers the dialog it shows with its confirm button; gives title and message. */
    private fun RegisterPageFragment.refused(previous: Dialog?): Pair<Dialog, List<String>> {
        tap(R.id.btnRegister)
        // newDialog gets the previous dialog so the one just shown is returned.
        val dialog = ProfileSteps.newDialog(previous)
        val texts = dialog.texts()
        // Texts are read first, then dialog_sure closes the dialog for the next attempt.
        dialog.findViewById<View>(R.id.dialog_sure)!!.performClick()
        return dialog to texts
    }

    /**
     * The view and every descendant, depth first, each parent before its children.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Counts only when the current PROFILE fragment is visible, so a profile hidden behind the
     * register page does not match.
     */
    private fun profileShown(): ProfileFragment? =
        (HomeFragmentManager.getCurrentFragment("PROFILE") as? ProfileFragment)?.takeIf { it.isVisible }

    @Test
    fun registerTakesTheCountryCodeAndAnAuthCodeThenLogsIn() {
        val page = ProfileSteps.profileTab(main).registerPage()
        assertTrue(Launcher.idleUntil { page.mCountryInfoVoData.isNotEmpty() }) // the layout already says +86
        assertEquals("+86", page.label(R.id.tvPhoneCode))
        page.tap(R.id.tvPhoneCode)
        // The country-code wheel lives in the activity's window; the first NumberPicker found
        // there is it.
        val wheel = main.window.decorView.all().filterIsInstance<NumberPicker>().first()
        assertEquals(listOf("+86 中国"), wheel.displayedValues.toList())
        // Confirming the one country offered keeps the label at +86.
        main.findViewById<View>(R.id.tv_finish)!!.performClick()
        assertEquals("+86", page.label(R.id.tvPhoneCode))

        val phone = ProfileSteps.newPhone()
        page.fill(phone)
        page.type(R.id.edAuthcode, page.sendCode())
        // Every field and the code are filled but the agreement is not ticked, so register stays
        // off.
        assertFalse(page.view(R.id.btnRegister).isEnabled)
        page.tap(R.id.cb_agree_register)
        assertTrue(page.view(R.id.btnRegister).isEnabled)
        page.type(R.id.edUserName, "")
        assertFalse("a user name is needed", page.view(R.id.btnRegister).isEnabled)
        page.type(R.id.edUserName, "Sweeper")
        page.tap(R.id.btnRegister)

        // Waits for the profile to come back logged in with the registered user name.
        assertTrue(Launcher.idleUntil { profileShown()?.let { it.loggedIn() && it.text(R.id.tvLoginReg2) == "Sweeper" } == true })
        val id = ProfileSteps.userIdPref()
        // The server's record for the stored user id holds the registered phone number.
        assertEquals(phone, ProfileSteps.onServer(id)?.telephone)
        // The register form is cleared after success.
        assertEquals("", page.label(R.id.edMobileNumber))
    }

    @Test
    fun loginShowsTheUserOnTheProfile() {
        val phone = ProfileSteps.newPhone()
        val id = ProfileSteps.account(phone, nickname = "Playmaker")
        val page = ProfileSteps.profileTab(main).loginPage()
        page.type(R.id.edMobileNumber, phone)
        page.type(R.id.edPassword, "abc123")
        // Phone and password filled but the agreement unticked, so login stays off.
        assertFalse(page.view(R.id.btnLogin).isEnabled)
        page.tap(R.id.login_cb_agree_register)
        assertTrue(page.view(R.id.btnLogin).isEnabled)
        page.tap(R.id.btnLogin)

        assertTrue(Launcher.idleUntil { profileShown()?.let { it.loggedIn() && it.text(R.id.tvLoginReg2) == "Playmaker" } == true })
        assertEquals(id, ProfileSteps.userIdPref())
        // the login carried this device's id: the server now knows the device's user
        val device = ProfileSteps.pref(Settings.TAG_S_DEVICEID)
        // Asks the race service itself, with the stored device id, which user that device belongs
        // to; blockingFirst waits for the answer.
        assertEquals(id, RaceClientService.instance.getUserLoginVoClient(device).blockingFirst().externaldata?.outString)
    }

    @Test
    fun forgottenPasswordSendsATemporaryOne() {
        val phone = ProfileSteps.newPhone()
        ProfileSteps.account(phone)
        val page = ProfileSteps.profileTab(main).loginPage()
        page.tap(R.id.tvForgotPassword)
        val ask = ProfileSteps.newDialog()
        assertEquals("忘记密码", ask.texts()[0])
        ask.findViewById<View>(R.id.dialog_sure)!!.performClick()
        assertFalse(ask.isShowing)

        // The confirm button fires the intent for the forgotten-password activity, which
        // Launcher.start then builds from that intent.
        val intent = Launcher.nextStarted()!!
        assertEquals(LoginAccPassForgotActivity::class.java.name, intent.component?.className)
        val forgot = Launcher.start(intent, LoginAccPassForgotActivity::class.java)
        // The phone code label is filled only after the country list arrives, hence the wait.
        assertTrue(Launcher.idleUntil { forgot.findViewById<TextView>(R.id.tvPhoneCode)!!.text.toString() == "+86" })
        // Save stays off until a phone number is typed.
        assertFalse(forgot.findViewById<Button>(R.id.btnSave)!!.isEnabled)
        forgot.type(R.id.edMobileNumber, phone)
        forgot.tap(R.id.btnSave)

        val told = ProfileSteps.newDialog(ask)
        assertEquals(listOf("密码找回", "系统已发送临时密码，请使用临时密码登入，登入后建议更换新密码。"), told.texts())
        // abc123 logs in to an account made by ProfileSteps.account in
        // loginShowsTheUserOnTheProfile; after the reset it must fail.
        assertFalse(ProfileSteps.canLogin(phone, "abc123"))
        told.findViewById<View>(R.id.dialog_sure)!!.performClick()
        // Gives the dialog's confirm a moment to finish the activity before the check.
        Launcher.idleUntil(200) { false }
        assertTrue(forgot.isFinishing)
    }

    @Test
    fun passwordPatternIsTheSameOnEveryScreen() {
        val phone = ProfileSteps.newPhone()
        ProfileSteps.account(phone)
        val profile = ProfileSteps.login(main, phone)
        profile.tap(R.id.reListAccount)
        // Goes from the profile's account row to the password edit page; each start builds the
        // activity from the intent the previous tap fired.
        Launcher.start(Launcher.nextStarted()!!, ProfileAccPassEditActivity::class.java).tap(R.id.reAccPassEdit)
        val change = Launcher.start(Launcher.nextStarted()!!, ProfileAccPassEditPageActivity::class.java)
        // Never attached: verifyPassword is called on these bare fragments directly.
        val login = LoginPageFragment()
        val register = RegisterPageFragment()

        // The cases mark the edges: 6 and 12 characters pass and 5 and 13 fail, letters or digits
        // alone fail, and any underscore, space or CJK character fails, as does the empty string.
        val cases = mapOf(
            "abc123" to true, "ABCdef123456" to true, "1a2b3c" to true,
            "abcdef" to false, "123456" to false, "abc12" to false, "abcdef1234567" to false,
            "abc_12" to false, "abc 123" to false, "密码abc123" to false, "" to false
        )
        for ((password, ok) in cases) {
            // The pattern and the check on each of the three screens must give the same verdict;
            // the password is the assertion message.
            assertEquals(password, ok, Regex(Settings.PASS_PATTERN).matches(password))
            assertEquals(password, ok, login.verifyPassword(password))
            assertEquals(password, ok, register.verifyPassword(password))
            assertEquals(password, ok, change.verifyPassword(password))
        }
    }

    @Test
    fun registerRefusalsShowTheirDialogs() {
        val taken = ProfileSteps.newPhone()
        ProfileSteps.account(taken)
        val page = ProfileSteps.profileTab(main).registerPage()
        val phone = ProfileSteps.newPhone()
        page.fill(phone)
        // Any six digits: no code was sent to this phone yet, which is the first refusal below.
        page.type(R.id.edAuthcode, "123456")

        // the agreement not ticked: the button stays off and the hint shows
        assertFalse(page.view(R.id.btnRegister).isEnabled)
        assertTrue(page.view(R.id.must_agree_hint).isShown)
        page.tap(R.id.cb_agree_register)
        assertTrue(page.view(R.id.btnRegister).isEnabled)
        assertFalse(page.view(R.id.must_agree_hint).isShown)

        // no code was ever sent to this phone
        var (last, texts) = page.refused(null)
        assertEquals("请发送验证码", texts[0])
        // a wrong code
        val code = page.sendCode()
        // Picks a code that surely differs from the one sent.
        page.type(R.id.edAuthcode, if (code == "111111") "222222" else "111111")
        page.refused(last).also { last = it.first; texts = it.second }
        assertEquals(listOf("验证码不正确", "验证码不正确，请重新输入。"), texts)
        // passwords off the pattern, then two that differ: refused before anything is sent
        page.type(R.id.edPassword, "abcdef")
        page.type(R.id.edRePassword, "abcdef")
        page.refused(last).also { last = it.first; texts = it.second }
        assertEquals("密码输入不正确", texts[0])
        page.type(R.id.edPassword, "abc123")
        page.type(R.id.edRePassword, "abc124")
        page.refused(last).also { last = it.first; texts = it.second }
        assertEquals("密码输入不正确", texts[0])
        // a phone that already has an account
        page.fill(taken)
        page.type(R.id.edAuthcode, page.sendCode())
        page.refused(last).also { last = it.first; texts = it.second }
        assertEquals(listOf("帐号已存在", "帐号已存在，请至登入页面"), texts)
        // No user id stored after all the refusals: nobody is logged in.
        assertEquals("", ProfileSteps.userIdPref())
    }

    @Test
    fun afterTheDailyCodeLimitTheRegisterPageKeepsSayingSo() {
        val page = ProfileSteps.profileTab(main).registerPage()
        page.fill(ProfileSteps.newPhone())
        // Five sends use up the day's limit; the sixth is over it.
        repeat(5) { page.sendCode() }
        page.sendCode()
        // The outString of the refused sixth request.
        assertEquals("110018", page.mMemberAuthcodeData.outString)
        page.type(R.id.edAuthcode, "123456")
        page.tap(R.id.cb_agree_register)
        val (first, texts) = page.refused(null)
        assertEquals(listOf("验证码发送已达上线次数", "验证码每日限发送最多5次，请于隔日00:00:00后再尝试。"), texts)
        // a later refusal for another reason still shows the limit
        page.type(R.id.edAuthcode, "654321")
        assertEquals("验证码发送已达上线次数", page.refused(first).second[0])
    }

    @Test
    fun loginRefusalsShowTheirDialogs() {
        val phone = ProfileSteps.newPhone()
        ProfileSteps.account(phone)
        val page = ProfileSteps.profileTab(main).loginPage()
        page.type(R.id.edMobileNumber, phone)
        page.type(R.id.edPassword, "abc999")
        page.tap(R.id.login_cb_agree_register)

        page.tap(R.id.btnLogin)
        val wrong = ProfileSteps.newDialog()
        // abc999 matches the pattern but is not the account's password, so the server refuses it.
        assertEquals(listOf("输入不正确", "帐号密码不正确，请再试一次。"), wrong.texts())
        wrong.findViewById<View>(R.id.dialog_sure)!!.performClick()
        assertEquals("", ProfileSteps.userIdPref())
        assertTrue(page.isVisible)

        // abcdef fails the pattern, so this refusal comes from the page.
        page.type(R.id.edPassword, "abcdef")
        page.tap(R.id.btnLogin)
        assertEquals("密码输入不正确", ProfileSteps.newDialog(wrong).texts()[0])

        // Unticking the agreement again disables login and shows the hint.
        page.tap(R.id.login_cb_agree_register)
        assertFalse(page.view(R.id.btnLogin).isEnabled)
        assertTrue(page.view(R.id.login_must_agree_hint).isShown)
        assertTrue(ProfileSteps.profileTab(main).loggedOut())
    }

    @Test
    fun authCodeButtonCountsDownSixtySeconds() {
        val clock = TestScheduler()
        // Computation-scheduler work now runs on this TestScheduler, so a countdown on it moves
        // only when the test advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val page = ProfileSteps.profileTab(main).registerPage()
        page.type(R.id.edMobileNumber, ProfileSteps.newPhone())
        page.sendCode()
        // the countdown starts on another thread: its first tick fixes second 0 before the clock moves
        assertTrue(Launcher.idleUntil { clock.triggerActions(); page.viewModel.tokenOTPLiveData.value != null })
        val button = page.view(R.id.btnAuthcode) as Button
        // Advances the virtual clock to an absolute time, not by a step, and polls until the
        // button shows the label.
        fun at(seconds: Long, label: String) = assertTrue(label, Launcher.idleUntil {
            clock.advanceTimeTo(seconds, TimeUnit.SECONDS)
            button.text.toString() == label
        })

        // One second in: 60 - 1 = 59 seconds left, and the button stays off.
        at(1, "已發送\n59'")
        assertFalse(button.isEnabled)
        // At 45 s, 60 - 45 = 15 seconds left.
        at(45, "已發送\n15'")
        assertFalse(button.isEnabled)
        // At 60 s the countdown ends, the original label returns and the button is enabled again.
        at(60, "获取验证码")
        assertTrue(button.isEnabled)
    }
}
