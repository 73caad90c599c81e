/*
 * Hosts a two-tab ViewPager2 whose titles are login and register, with pages supplied by
 * LoginViewPagerAdapter and labels by TabLayoutMediator. onCreateView binds tabLayout and
 * viewPager2 before the base class calls initial, which wires the back button, attaches the pager
 * and reads the device id from preferences. The visible tab is chosen from
 * UserUtil.TAG_PROFILE_LOGIN_PAGE both at setup and on every onResume. The back button and
 * selectPage swap content into R.id.layoutContent through the home or login fragment managers.
 */
package com.bralerio.antsports.view.home.login

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.manager.HomeFragmentManager
import com.bralerio.antsports.manager.LoginChildFragmentManager
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import com.bralerio.antsports.view.home.profile.ProfileFragment

import org.jetbrains.anko.internals.AnkoInternals

class LoginFragment : BaseHomeViewModelFragment<LoginViewModel>() {
    /**
     * Set in initial from preferences; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceid: String
    private var mainViewModel: MainViewModel? = null
    private var mFragments: List<Fragment>? = null
    /**
     * Bound in onCreateView; init, switchTab and setLoginFragment all require these to be set
     * first.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager2: ViewPager2
    /**
     * Screen height in pixels; stays 0 until initLayout runs.
     */
    var heightPixels = 0

    /**
     * Indexed by pager position, so index 0 labels the login page and index 1 the register page.
     */
    val tabArray = arrayOf("登录", "注册")
    private val SELECT_PAGE = "page"
    private var selectPage: String? = null
    var mProfile = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws ClassCastException if the host activity is not MainActivity.
        mainViewModel = (activity as MainActivity).viewModel
        val view: View? = inflater.inflate(R.layout.fragment_login, container, false)
        tabLayout = view!!.findViewById(R.id.tabLayout)
        viewPager2 = view.findViewById(R.id.viewPager2)
        return view
    }

    override fun initial(savedInstanceState: Bundle?, view: View) {
        Logger.d("info 6666666 LoginFrament ================= initial ================")
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()
        // Null when no arguments were supplied or the key is absent.
        selectPage = arguments?.getString(SELECT_PAGE)
        Logger.d("info 6666666 LoginFrament deviceid $deviceid")
        Logger.d("info 6666666 LoginFrament mProfile $mProfile")
        // btnClick uses requireView, and init needs the pager bound in onCreateView.
        btnClick()
        init()
        initLayout()
    }

    fun init() {
        val adapter = LoginViewPagerAdapter(childFragmentManager, lifecycle)
        viewPager2.adapter = adapter
        // Attaching after the adapter is set lets the mediator create one tab per page.
        TabLayoutMediator(tabLayout, viewPager2) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabArray[position]
        }.attach()
        // Runs after attach so the selected tab and the page stay in sync.
        switchTab()
    }

    /**
     * Only type 0 or 1 moves the pager, with smooth scrolling; any other type leaves it unchanged,
     * and page does not affect the result.
     */
    fun setLoginFragment(page: String, type: Int) {
        when (type) {
            0 -> {
                try {
                    viewPager2.setCurrentItem(0)
                } catch (e: Exception) {
                    Logger.d(e.message)
                }
            }
            1 -> {
                try {
                    viewPager2.setCurrentItem(1)
                } catch (e: Exception) {
                    Logger.d(e.message)
                }
            }
        }
    }

    /**
     * An unknown key does nothing; PROFILE replaces the activity-level content, and activity!!
     * throws if the fragment is detached.
     */
    fun selectPage(page: String) {
        when (page) {
            "PROFILE" -> HomeFragmentManager.setFragment(activity!!, ProfileFragment(), R.id.layoutContent, page)
            MY_LOGIN -> LoginChildFragmentManager.setFragment(this,
                LoginPageFragment.newInstance() as Fragment,
                R.id.layoutContent,
                MY_LOGIN)
            MY_REGISTER -> LoginChildFragmentManager.setFragment(this,
                RegisterPageFragment.newInstance() as Fragment,
                R.id.layoutContent,
                MY_REGISTER)
        }
    }

    private fun btnClick() {
        // Each tap on icBack navigates to ProfileFragment.
        requireView().findViewById<ImageButton>(R.id.icBack)
            .clicks()
            .subscribe {
                selectPage("PROFILE")
            }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("info 6666666 LoginFrament 666   == onResume ")
        // Re-applied on every resume, so a flag changed on another screen takes effect when the
        // user returns.
        switchTab()
    }

    fun switchTab() {
        var login = 0
        // "1" selects the register page (index 1); "0" or any other value, such as null, keeps
        // index 0.
        when (UserUtil.TAG_PROFILE_LOGIN_PAGE) {
            "1" -> login = 1
            "0" -> login = 0
        }
        // Passing false jumps straight to the page without a scroll animation.
        viewPager2.setCurrentItem(login, false)
    }

    override fun onStart() {
        super.onStart()
        Logger.d("info 6666666 LoginFrament 666   == onStart ")
    }

    private fun initLayout() {
        val maskView =  View(context)
        maskView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)
        maskView.setBackgroundColor(resources.getColor(R.color.color_808A87, null))
        context?.let { AnkoInternals.addView(it, maskView) }

        // The cast throws if context is null, because null cannot be cast to the non-null
        // WindowManager type.
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        heightPixels = outMetrics.heightPixels
    }

    override fun onResource(): Int {
        return R.layout.fragment_login
    }

    override fun initViewModel(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun lazyLoad() {
        Logger.d("info 6666666 LoginFrament lazyLoad ")
    }

    override fun stopLoad() {
        Logger.d("info 6666666 LoginFrament stopLoad 已经对用户不可见，可以停止加载数据")
    }

    companion object {
        /**
         * These values serve both as selectPage keys and as fragment tags.
         */
        const val MY_LOGIN = "my_login"
        const val MY_REGISTER = "my_register"
        const val TAG = "LoginFragment"

        @JvmStatic
        fun newInstance(page: String) = LoginFragment().apply {
            arguments = Bundle().apply {
                putString(SELECT_PAGE, page)
                getString(Settings.TAG_S_PROFILE, mProfile)
            }
        }
    }
}
