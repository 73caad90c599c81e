/*
 * Robolectric tests that drive the profile tab of a newly launched MainActivity as a user would,
 * through ProfileSteps, then check what the screens show, what the preferences hold and what the
 * backend stores. Each test that needs an account makes one on the server with a new phone number,
 * so accounts left by earlier tests never collide, and most then log in through the login page.
 * Screens opened by a tap are reached through opened, which consumes the next started intent, so
 * its calls must follow the order in which activities start. Server-side effects are polled with
 * Launcher.idleUntil.
 */
package com.bralerio.antsports.view.home.profile

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.home.profile.ProfileSteps.backToProfile
import com.bralerio.antsports.view.home.profile.ProfileSteps.loggedIn
import com.bralerio.antsports.view.home.profile.ProfileSteps.loggedOut
import com.bralerio.antsports.view.home.profile.ProfileSteps.tap
import com.bralerio.antsports.view.home.profile.ProfileSteps.text
import com.bralerio.antsports.view.home.profile.ProfileSteps.texts
import com.bralerio.antsports.view.home.profile.ProfileSteps.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * The profile tab's jobs, from MainActivity's profile tab through the backend replacement: the
 * header, password change, profile edits, logout, account deletion, cache, about, help, friends.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        // UserUtil's user fields are static and outlive a test, so they are reset before each
        // launch rather than carrying the previous test's user.
        ProfileSteps.freshProcess()
        main = Launcher.launchApp()
    }

    /**
     * True when the drawable was created from that resource id, as Robolectric's shadow records
     * it.
     */
    private fun ImageView.shows(drawable: Int) = shadowOf(this.drawable).createdFromResId == drawable

    private fun <T : android.app.Activity> opened(type: Class<T>): T {
        // Fails with a null error if no activity was started; the target class is checked before
        // the activity is started by hand.
        val intent = Launcher.nextStarted()!!
        assertEquals(type.name, intent.component?.className)
        return Launcher.start(intent, type)
    }

    @Test
    fun headerShowsLoggedOutThenTheServersUser() {
        var profile = ProfileSteps.profileTab(main)
        assertTrue(profile.loggedOut())
        assertEquals(listOf("登录", "注册"), listOf(profile.text(R.id.tvLogin1), profile.text(R.id.tvReg1)))

        val phone = ProfileSteps.newPhone()
        val id = ProfileSteps.account(phone, nickname = "Kicker")
        // Logo id "5" is the one the header later shows as player05; the avatar test below gives
        // another pair, 7 and player07.
        ProfileSteps.update(id, "Kicker", "5", "Always on the ball")
        // what a login leaves behind: the user id; the tab then asks the server for the rest
        main.setTagS("test", Settings.TAG_S_PROFILE_USERID, id)
        // Leaving the tab and coming back makes it fetch the user for the stored id.
        profile = backToProfile(main)

        assertTrue(Launcher.idleUntil { profile.loggedIn() })
        assertEquals("Kicker", profile.text(R.id.tvLoginReg2))
        assertEquals("Always on the ball", profile.text(R.id.tvLoginReg3))
        assertTrue(profile.requireView().findViewById<ImageView>(R.id.icLogo)!!.shows(R.drawable.player05))
        // The phone is stored as the country code 86, a space, then the number.
        assertEquals("86 $phone", ProfileSteps.pref(Settings.TAG_S_PROFILE_PHONENUMBER))

        // the app's next start keeps the login
        (main.application as BaseApplication).onCreate()
        // Running onCreate again keeps the stored user id, as a restart would.
        assertEquals(id, ProfileSteps.userIdPref())
    }

    @Test
    fun passwordChangeLogsInAgainAndReturnsToTheProfile() {
        val phone = ProfileSteps.newPhone()
        val id = ProfileSteps.account(phone, nickname = "Keeper")
        val profile = ProfileSteps.login(main, phone)

        profile.tap(R.id.reListAccount)
        val account = opened(ProfileAccPassEditActivity::class.java)
        // The account screen formats the same phone with a plus and spaces: "+ 86 " and then the
        // number.
        assertEquals("+ 86 $phone", account.findViewById<TextView>(R.id.tvTelephone)!!.text.toString())
        account.tap(R.id.reAccPassEdit)
        val page = opened(ProfileAccPassEditPageActivity::class.java)
        page.type(R.id.edOldPassword, "abc123")
        page.type(R.id.edNewPassword, "xyz789")
        page.type(R.id.edRePassword, "xyz789")
        // The button turns on only for an acceptable new password: "xyz789" passes here, while the
        // letters-only "abcdef" keeps it off in the next test.
        assertTrue(page.findViewById<Button>(R.id.btnCheck)!!.isEnabled)
        page.tap(R.id.btnCheck)

        val done = ProfileSteps.newDialog()
        assertEquals(listOf("修改密码成功", "已完成密码更新。"), done.texts())
        // The page's own login answer must come back with result 1, the success value ProfileSteps
        // also checks.
        assertTrue(Launcher.idleUntil { page.viewModel.loginLiveData.value?.result == 1 })
        assertTrue(ProfileSteps.canLogin(phone, "xyz789"))
        assertFalse(ProfileSteps.canLogin(phone, "abc123"))

        done.findViewById<View>(R.id.dialog_sure)!!.performClick()
        val intent = Launcher.nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // Extra "id" 3 goes with the profile tab being the selected one in the new MainActivity,
        // which is checked at the end.
        assertEquals(3, intent.getIntExtra("id", 0))
        val again = Launcher.start(intent, MainActivity::class.java)
        // HomeFragmentManager is reached statically, not through again, and gives the profile
        // fragment the newly started activity shows.
        val shown = com.bralerio.antsports.manager.HomeFragmentManager.getCurrentFragment("PROFILE") as ProfileFragment
        assertTrue(Launcher.idleUntil { shown.isVisible && shown.loggedIn() && shown.text(R.id.tvLoginReg2) == "Keeper" })
        assertEquals(id, ProfileSteps.userIdPref())
        assertTrue(again.findViewById<View>(R.id.btnMainProfile)!!.isSelected)
    }

    @Test
    fun passwordChangeRefusals() {
        val phone = ProfileSteps.newPhone()
        ProfileSteps.account(phone)
        ProfileSteps.login(main, phone).tap(R.id.reListAccount)
        opened(ProfileAccPassEditActivity::class.java).tap(R.id.reAccPassEdit)
        val page = opened(ProfileAccPassEditPageActivity::class.java)

        // the two new passwords differ: refused on the screen
        page.type(R.id.edOldPassword, "abc123")
        page.type(R.id.edNewPassword, "xyz789")
        page.type(R.id.edRePassword, "xyz780")
        page.tap(R.id.btnCheck)
        val mismatch = ProfileSteps.newDialog()
        assertEquals("密码输入不正确", mismatch.texts()[0])
        // The dialog is dismissed so that the next newDialog waits for a different one.
        mismatch.findViewById<View>(R.id.dialog_sure)!!.performClick()

        // a wrong old password: refused by the server, whose code the dialog shows
        page.type(R.id.edOldPassword, "old999")
        // Only the re-entry changes; the new password stays "xyz789" from above, so the two now
        // agree and the request reaches the server.
        page.type(R.id.edRePassword, "xyz789")
        page.tap(R.id.btnCheck)
        // Passing the earlier dialog keeps newDialog from returning it again.
        val wrong = ProfileSteps.newDialog(mismatch)
        // The title shows the server's error code and the message shows a generic text.
        assertEquals(listOf("999999", "其他錯誤，或请联络系统管理员。"), wrong.texts())
        assertTrue(ProfileSteps.canLogin(phone, "abc123"))

        // a new password off the pattern keeps the button off
        page.type(R.id.edOldPassword, "abc123")
        page.type(R.id.edNewPassword, "abcdef")
        page.type(R.id.edRePassword, "abcdef")
        assertFalse(page.findViewById<Button>(R.id.btnCheck)!!.isEnabled)
    }

    @Test
    fun avatarNicknameAndSignatureEditsReachTheServerAndTheProfile() {
        val phone = ProfileSteps.newPhone()
        val id = ProfileSteps.account(phone, nickname = "Winger")
        val profile = ProfileSteps.login(main, phone)

        profile.tap(R.id.layoutProfile2)
        val edit = opened(ProfileLogoEditActivity::class.java)
        assertEquals("Winger", edit.findViewById<TextView>(R.id.tvAccNickNameEdit)!!.text.toString())

        // an avatar tapped, then back without saving: the edit screen keeps showing the saved one
        fun avatar() = shadowOf(edit.findViewById<ImageView>(R.id.icAccLogoEdit)!!.drawable).createdFromResId
        // avatar() reads the resource id that the edit screen's avatar was created from.
        val saved = avatar()
        edit.tap(R.id.reAccLogoEdit)
        val tried = opened(ProfileLogoEditLogoPageActivity::class.java)
        tried.findViewById<RecyclerView>(R.id.image_recycler_view)!!.findViewHolderForAdapterPosition(2)!!
            .itemView.findViewById<View>(R.id.image_view)!!.performClick()
        tried.tap(R.id.icBack)
        // The edit screen is walked through pause, stop, restart and resume as a return to it
        // would, so any reload on resume runs before the check.
        Launcher.controllerOf(edit).pause().stop().restart().resume()
        assertEquals(saved, avatar())

        edit.tap(R.id.reAccLogoEdit)
        val logos = opened(ProfileLogoEditLogoPageActivity::class.java)
        val grid = logos.findViewById<RecyclerView>(R.id.image_recycler_view)!!
        // Grid positions count from 0 while logo ids count from 1: position 6 is saved as logoid 7
        // and later shown as player07.
        assertEquals(16, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<View>(R.id.image_view)!!.performClick()
        logos.tap(R.id.btnSave)
        // Saving finishes the page at once; the server update is polled for afterwards.
        assertTrue(logos.isFinishing)
        assertTrue(Launcher.idleUntil { ProfileSteps.onServer(id)?.logoid == 7 })

        edit.tap(R.id.reAccNickNameEdit)
        val nick = opened(ProfileLogoEditNickNamePageActivity::class.java)
        nick.type(R.id.edNickName, "Striker")
        nick.tap(R.id.btnSave)
        assertTrue(Launcher.idleUntil { ProfileSteps.onServer(id)?.nickName == "Striker" })

        edit.tap(R.id.reAccSignatureEdit)
        val sign = opened(ProfileLogoEditSignaturePageActivity::class.java)
        sign.type(R.id.edSignature, "Top scorer")
        sign.tap(R.id.btnSave)
        assertTrue(Launcher.idleUntil { ProfileSteps.onServer(id)?.signature == "Top scorer" })
        // each save sends all three fields: the earlier changes stay
        assertEquals(7, ProfileSteps.onServer(id)?.logoid)
        assertEquals("Striker", ProfileSteps.onServer(id)?.nickName)

        val shown = backToProfile(main)
        assertTrue(Launcher.idleUntil { shown.text(R.id.tvLoginReg2) == "Striker" })
        assertEquals("Top scorer", shown.text(R.id.tvLoginReg3))
        assertTrue(shown.requireView().findViewById<ImageView>(R.id.icLogo)!!.shows(R.drawable.player07))
    }

    @Test
    fun logoutShowsTheLoggedOutHeaderAndForgetsTheUser() {
        val phone = ProfileSteps.newPhone()
        ProfileSteps.account(phone, nickname = "Libero")
        val profile = ProfileSteps.login(main, phone)

        profile.tap(R.id.layoutLogout)
        assertTrue(profile.loggedOut())
        for (key in listOf(Settings.TAG_S_PROFILE_USERID, Settings.TAG_S_PROFILE_PHONENUMBER, Settings.TAG_S_PROFILE_NICKNAME, Settings.TAG_S_PROFILE_SIGNATURE))
            // Logout blanks these four keys; the key name is the assertion message, so a failure
            // names the key.
            assertEquals(key, "", ProfileSteps.pref(key))
        // The logo key goes back to "0", and the header goes back to the default icon.
        assertEquals("0", ProfileSteps.pref(Settings.TAG_S_PROFILE_LOGOID))
        assertTrue(profile.requireView().findViewById<ImageView>(R.id.icLogo)!!.shows(R.drawable.ic_profile_logo))
        // After a new fetch the header still shows nobody.
        assertTrue(backToProfile(main).loggedOut())
    }

    @Test
    fun deletingTheAccountRemovesItFromTheServerAndLogsOut() {
        val phone = ProfileSteps.newPhone()
        val id = ProfileSteps.account(phone)
        val profile = ProfileSteps.login(main, phone)

        profile.tap(R.id.reListDeleteAccount)
        // This is the confirm dialog; the deletion goes ahead on its negative button.
        val ask = ShadowAlertDialog.getLatestAlertDialog()!!
        assertEquals("注销用户账号?", shadowOf(ask).title.toString())
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        var told: AlertDialog? = null
        // Polls until an alert dialog newer than the question has become the latest.
        assertTrue(Launcher.idleUntil { told = ShadowAlertDialog.getLatestAlertDialog(); told !== ask })
        assertEquals("帐号已删除", shadowOf(told).message.toString())
        // The server has no user for the id any more, and the old credentials fail.
        assertNull(ProfileSteps.onServer(id))
        assertFalse(ProfileSteps.canLogin(phone, "abc123"))
        told!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A short idle lets the logout that follows the positive button reach the header.
        Launcher.idleUntil(100) { false }
        assertTrue(profile.loggedOut())
        assertEquals("", ProfileSteps.userIdPref())
    }

    @Test
    fun clearingTheCacheEmptiesItAfterAsking() {
        // A 3 KB file under the cache dir makes the shown size nonzero.
        val file = File(main.cacheDir, "pages/page1.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3 * 1024)) }
        val profile = ProfileSteps.profileTab(main)
        val size = profile.text(R.id.tvCache)
        assertTrue(size, size.endsWith("KB") && size != "0 KB")

        profile.tap(R.id.reListClearCache)
        val ask = ProfileSteps.newDialog()
        // The question repeats the exact size text that was read before it.
        assertEquals(listOf("清理缓存", "缓存大小为 $size，确定要清理缓存吗？"), ask.texts())
        ask.findViewById<View>(R.id.dialog_sure)!!.performClick()
        // After confirming, the file is gone, the row reads "0 KB" and the dialog is closed.
        assertFalse(file.exists())
        assertEquals("0 KB", profile.text(R.id.tvCache))
        assertFalse(ask.isShowing)
    }

    @Test
    fun aboutPagesShowTheAppsOwnTexts() {
        ProfileSteps.profileTab(main).tap(R.id.reListAbout)
        val about = opened(ProfileAboutActivity::class.java)
        assertEquals("Version 1.0.0", about.findViewById<TextView>(R.id.tvVer)!!.text.toString())
        // Each row gives the title text the page must end with and the asset it loads; the third
        // asset is plain text rather than HTML.
        val pages = listOf(
            Triple(R.id.reList1, "免责声明", "aboutList1.html"), Triple(R.id.reList2, "用户服务协议", "aboutList2.html"),
            Triple(R.id.reList3, "第三方服务与隐私政策", "aboutList3.txt"), Triple(R.id.reList4, "会员服务协议", "aboutList4.html")
        )
        for ((row, title, asset) in pages) {
            about.tap(row)
            val page = opened(ProfileAboutListActivity::class.java)
            assertTrue(title, page.findViewById<TextView>(R.id.tvAboutTitle)!!.text.endsWith(title))
            // The WebView's last loaded URL, as Robolectric's shadow records it, names the asset;
            // the next line proves the asset is present and not empty.
            assertEquals("file:///android_asset/$asset", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
            assertTrue(asset, page.assets.open(asset).readBytes().isNotEmpty())
        }
    }

    @Test
    fun helpOpensOneAnswerAtATime() {
        ProfileSteps.profileTab(main).tap(R.id.reQA)
        val help = opened(ProfileHelperActivity::class.java)
        // open(n) is true when answer n, for n from 1 to 4, is shown.
        fun open(n: Int) = help.findViewById<View>(listOf(R.id.layoutQA1Info, R.id.layoutQA2Info, R.id.layoutQA3Info, R.id.layoutQA4Info)[n - 1])!!.isShown
        assertFalse((1..4).any { open(it) })
        help.tap(R.id.layoutQA2)
        // Tapping a question opens its answer and closes any other; tapping the open one again
        // closes it.
        assertEquals(listOf(false, true, false, false), (1..4).map { open(it) })
        help.tap(R.id.layoutQA1)
        assertEquals(listOf(true, false, false, false), (1..4).map { open(it) })
        help.tap(R.id.layoutQA1)
        assertFalse((1..4).any { open(it) })
    }

    @Test
    fun friendRowCopiesTheLinkThenOpensTheComingSoonPage() {
        ProfileSteps.profileTab(main).tap(R.id.reFriend)
        val share = ProfileSteps.newDialog()
        // The message is the link that the row also puts on the clipboard.
        assertEquals(listOf("已复制连结", "https://www.google.com.tw/"), share.texts())
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://www.google.com.tw/", clipboard.primaryClip!!.getItemAt(0).text.toString())
        share.findViewById<View>(R.id.dialog_sure)!!.performClick()
        // Confirming the dialog starts the friends screen.
        val friends = opened(ProfileFirendActivity::class.java)
        assertTrue(friends.findViewById<View>(R.id.ic_race_coming_coon)!!.isShown)
        // The animation counts as loaded once its composition is set, which happens
        // asynchronously.
        assertTrue(Launcher.idleUntil { friends.findViewById<LottieAnimationView>(R.id.viRaceComingSoon)!!.composition != null })
    }
}
