/*
 * Provides a base fragment that inflates the layout from onResource, binds the ButterKnife strings
 * and then hands the view to initial from onViewCreated. Lazy loading uses two flags: onCreateView
 * sets isInit, every setUserVisibleHint call goes through isCanLoadData, which runs lazyLoad when
 * the fragment is visible and stopLoad when it is hidden after a load, and onDestroyView resets
 * both flags. Rx subscriptions marked with composite() are collected in mComposite and cleared in
 * onDetach, together with mDisposable. The remaining helpers build on these for dialogs, network
 * and server status checks, RecyclerView setup, Glide image loading and hiding the keyboard.
 */
package com.bralerio.antsports.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.BindString
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.bralerio.antsports.R
import com.bralerio.antsports.manager.WrapContentManager
import com.bralerio.antsports.manager.WrapGridLayoutManager
import com.bralerio.antsports.service.svg.SvgSoftwareLayerSetter
import com.bralerio.antsports.service.webservice.BaseVo
import com.bralerio.antsports.tools.Samples
import com.bralerio.antsports.tools.Tools
import com.bralerio.antsports.widget.LoadingDialog
import com.bralerio.antsports.widget.MessageScoreDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Subclasses must supply onResource, initial and lazyLoad; everything else has a default.
 */
@Suppress("unused")
abstract class BaseFragment : Fragment() {
    /**
     * Backing field for mComposite, filled on first read of the getter.
     */
    private var _mComposite: CompositeDisposable? = null

    /**
     * The instance is created once and never reset. onDetach clears it, so it still accepts
     * subscriptions if the fragment is attached again.
     */
    val mComposite: CompositeDisposable
        get() {
            if (_mComposite == null) {
                _mComposite = CompositeDisposable()
            }
            return _mComposite!!
        }

    /**
     * True only between onCreateView and onDestroyView, so a visibility hint that arrives before
     * the view exists does not call lazyLoad.
     */
    protected var isInit = false
    /**
     * Set once lazyLoad has run, so stopLoad fires only for a page that was loaded before being
     * hidden.
     */
    protected var isLoad = false
    private var _mPreferences: RxSharedPreferences? = null
    /**
     * Wraps the default SharedPreferences for the current context; the first read should happen
     * while the fragment is attached, when context is set.
     */
    val mPreferences: RxSharedPreferences
        get() {
            if (_mPreferences == null) {
                _mPreferences =
                        RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
            }
            return _mPreferences!!
        }
    /**
     * Only returned by getTAG; subclasses override getTAG to supply their own tag.
     */
    private  val TAG = "LazyLoadFragment"
    var mToast: Toast? = null
    /**
     * These lateinit strings are injected by ButterKnife.bind in onCreateView; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    @BindString(R.string.cancel)
    lateinit var mCancelStr: String
    @BindString(R.string.confirm)
    lateinit var mConfirmStr: String
    @BindString(R.string.sweet_tip)
    lateinit var mSweetTipStr: String
    @BindString(R.string.network_status)
    lateinit var mHttpStatusStr: String
    @BindString(R.string.error_code)
    lateinit var mErrorCodeStr: String
    @BindString(R.string.error_msg)
    lateinit var mErrorMessageStr: String
    @BindString(R.string.network_error)
    lateinit var mNetWorkStr: String
    @BindString(R.string.network_error_404)
    lateinit var mNetWork404Str: String
    @BindString(R.string.permissions)
    lateinit var mPermissionsStr: String
    @BindString(R.string.network_error_message)
    lateinit var mNetWorkMsgStr: String
    @BindString(R.string.back)
    lateinit var mBackStr: String

    /**
     * Called each time the fragment becomes visible with a created view, not just the first time,
     * because isLoad is not checked before the call.
     */
    protected abstract fun lazyLoad()
    protected open fun getTAG(): String {
        return TAG
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the view to the container
        // itself.
        val view = inflater.inflate(onResource(), container, false)
        ButterKnife.bind(this, view)
        // From here on isCanLoadData can act on visibility hints.
        isInit = true
        return view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isCanLoadData()
    }

    /**
     * Example: a hint of true before onCreateView returns early; after the view exists, true calls
     * lazyLoad and sets isLoad, and a later false calls stopLoad.
     */
    open fun isCanLoadData() {
        if (!isInit) {
            return
        }
        if (userVisibleHint) {
            lazyLoad()
            isLoad = true
        } else {
            if (isLoad) {
                stopLoad()
            }
        }
    }

    /**
     * No-op by default; override to pause work started by lazyLoad.
     */
    protected open fun stopLoad() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting both flags means a recreated view needs a new visible hint before lazyLoad
        // runs, and stopLoad will not fire for the old view.
        isInit = false
        isLoad = false
    }

    protected open fun showToast(message: String?) {
        // Null or empty messages show nothing; each call creates a new short Toast, unlike the
        // two-argument showToast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    protected open fun getContentView(): View {
        // requireView throws IllegalStateException before onCreateView returns or after
        // onDestroyView.
        return requireView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initial runs after ButterKnife binding and isInit, so subclasses can use the bound
        // strings and the view there.
        initial(savedInstanceState, view)
    }

    abstract fun onResource(): Int
    abstract fun initial(savedInstanceState: Bundle?, view: View)
    /**
     * These extensions only forward to Samples; their result types come from Samples.
     */
    fun View.clicks() = Samples.onClicks(this)

    fun TextView.changes() = Samples.onChanges(this)

    fun CompoundButton.checks() = Samples.onChecks(this)

    /**
     * Adds the disposable to mComposite and returns it, so a chain can end with .composite() and
     * be disposed in onDetach.
     */
    fun Disposable.composite() = this.apply { mComposite.add(this) }
    /**
     * T is reified to build the Intent target; the Intent is started from the receiver Activity,
     * whose transition is then replaced with the start animations.
     */
    inline fun <reified T : Activity> Activity.start(
        crossinline initializer: Intent.() -> Unit
    ) {
        Intent(context, T::class.java)
            .apply(initializer)
            .apply { startActivity(this) }
            .also { overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out) }
    }

    /**
     * Replaces any existing arguments with a new Bundle filled by argsBuilder and returns the same
     * fragment, e.g. MyFragment().start { putInt("id", 3) }.
     */
    fun <T : Fragment> T.start(argsBuilder: Bundle.() -> Unit): T {
        val bundle = Bundle()
        argsBuilder(bundle)
        arguments = bundle
        return this
    }

    /**
     * A single subscription kept outside mComposite; onDetach disposes it only if it is still
     * active.
     */
    var mDisposable: Disposable? = null
    override fun onDetach() {
        super.onDetach()
        mComposite.clear()
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }

    fun showBrowser(url: String) {
        try {
            // If no app handles ACTION_VIEW for the URL, startActivity throws and the catch shows
            // the unrecognized_url dialog.
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }.apply { startActivity(this) }
        } catch (e: Throwable) {
            showSuccess(getString(R.string.unrecognized_url))
        }
    }

    fun showCustomTabs(url: String) {
        // Returns silently when the fragment is not attached.
        val context = context ?: return
        try {
            CustomTabsIntent.Builder()
                .setToolbarColor(0)
                .build()
                .apply {
                    launchUrl(context, Uri.parse(url))
                }
        } catch (e: Throwable) {
            showSuccess(getString(R.string.unrecognized_url))
        }
    }

    fun showSuccess(
        message: String,
        title: String = mSweetTipStr,
        consumer: Consumer<MessageScoreDialog.MessageConsumer>? = null,
        status: MessageScoreDialog.DialogStatus = MessageScoreDialog.DialogStatus.SUCCESS
    ) {
        // No dialog is shown when there is no fragmentManager, i.e. when detached.
        val manager = fragmentManager ?: return
        // Without a consumer, confirming simply dismisses the dialog.
        val consumerNonNull = consumer
            ?: Consumer<MessageScoreDialog.MessageConsumer> { it?.dialog?.dismiss() }
        // An empty string is passed where showWarning passes the cancel label.
        val dialog = MessageScoreDialog.initialize(
            title,
            message,
            "",
            mConfirmStr,
            status
        )
        dialog.onConfirm(consumerNonNull).show(manager, "")
    }

    fun showWarning(
        message: String,
        title: String = mSweetTipStr,
        consumer: Consumer<MessageScoreDialog.MessageConsumer>? = null
    ) {
        val manager = fragmentManager ?: return
        val consumerNonNull = consumer
            ?: Consumer<MessageScoreDialog.MessageConsumer> { it?.dialog?.dismiss() }
        // Passes four arguments, so the dialog gets MessageScoreDialog's default status rather
        // than SUCCESS.
        MessageScoreDialog.initialize(
            title,
            message,
            mCancelStr,
            mConfirmStr
        ).onConfirm(consumerNonNull)
            .show(manager, "")
    }

    /**
     * Holds the most recent loading dialog; hideLoadingDialog dismisses it but keeps the reference
     * until the next show.
     */
    var loadingDialog: LoadingDialog? = null

    fun showLoadingDialog() {
        // Dismissing the previous dialog first keeps at most one loading dialog tracked;
        // requireFragmentManager throws when detached.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog()
        loadingDialog!!.show(requireFragmentManager(), "")
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    fun showSuccessDialog(message: String? = null, onDismiss: (DialogInterface) -> Unit) {
    }

    fun applyNetworkStatus(): Boolean {
        // Online returns true at once; offline shows the network warning before returning false.
        return when (Tools.isOnline(context)) {
            true -> true
            false -> {
                // Returning false lets the caller skip the request.
                showWarning(mNetWorkMsgStr, mNetWorkStr) { it.dialog?.dismiss() }
                false
            }
        }
    }

    fun applyClientStatus(
        baseVo: BaseVo<*, *>,
        consumer: Consumer<MessageScoreDialog.MessageConsumer>? = null
    ) {
        // Missing fields are filled with fallbacks; a null status becomes "0", so the response is
        // treated as a failure and a warning is shown.
        val status = baseVo.status ?: "0"
        val errorCode = baseVo.errorCode ?: "404"
        val errorMessage = baseVo.errorMessage ?: "伺服器繁忙，请稍候再试"
        applyClientStatus(status, errorCode, errorMessage, consumer)
    }

    fun applyClientStatus(
        status: String,
        errorCode: String,
        errorMessage: String,
        consumer: Consumer<MessageScoreDialog.MessageConsumer>? = null
    ) {
        // Only the exact string "1" counts as success; anything else, including "01", shows a
        // three-line message of status, error code and error message.
        when (status == "1") {
            true -> Unit
            false -> {
                val message = "${mHttpStatusStr}${status}\n" +
                        "${mErrorCodeStr}${errorCode}\n" +
                        "${mErrorMessageStr}${errorMessage}"
                showWarning(message, consumer = consumer)
            }
        }
    }

    fun applyRecyclerView(view: RecyclerView?) {
        view?.apply {
            // Fixed size plus a WrapContentManager in vertical, non-reversed order.
            setHasFixedSize(true)
            layoutManager = WrapContentManager(this@BaseFragment.context, RecyclerView.VERTICAL, false)
            // Delay 0f makes every child start the entry animation at the same time.
            layoutAnimation = LayoutAnimationController(getRecyclerViewAnimator(), 0f)
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        }
        // Change animations and all durations are switched off so item updates appear at once;
        // this applies only when the animator is a SimpleItemAnimator.
        when (val animator = view?.itemAnimator) {
            is SimpleItemAnimator -> {
                animator.supportsChangeAnimations = false
                animator.changeDuration = 0L
                animator.moveDuration = 0L
                animator.addDuration = 0L
                animator.removeDuration = 0L
            }
        }
        view?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    fun applyRecyclerView(view: RecyclerView?, span: Int) {
        view?.apply {
            setHasFixedSize(true)
            // Grid with span columns; unlike the single-argument version it also disables nested
            // scrolling, so the list scrolls with its parent.
            layoutManager = WrapGridLayoutManager(this@BaseFragment.context, span)
            layoutAnimation = LayoutAnimationController(getRecyclerViewAnimator(), 0f)
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        }
        when (val animator = view?.itemAnimator) {
            is SimpleItemAnimator -> {
                animator.supportsChangeAnimations = false
                animator.changeDuration = 0L
                animator.moveDuration = 0L
                animator.addDuration = 0L
                animator.removeDuration = 0L
            }
        }
        view?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        view?.isNestedScrollingEnabled = false
    }

    fun getRecyclerViewManager(view: RecyclerView?): LinearLayoutManager? {
        // Returns null when the view or its manager is null; a manager that is not a
        // LinearLayoutManager throws ClassCastException.
        return (view?.layoutManager as LinearLayoutManager?)
    }

    /**
     * Each row fades in over 600 ms and slides from one own height above into place in 60 ms;
     * AnimationSet(true) makes both share the set's interpolator.
     */
    fun getRecyclerViewAnimator(): AnimationSet {
        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = 600
        val move = AnimationSet(true).apply {
            addAnimation(alpha)
        }
        val mTranslate = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        mTranslate.duration = 60
        move.addAnimation(mTranslate)
        return move
    }

    fun getBitmap(base: String?): Bitmap {
        // Blocks the calling thread until Glide's submit().get() finishes on a new thread; null
        // input, a load error or an empty result all give Tools.getDefaultBitmap().
        return when (base != null) {
            true -> Observable.just(base)
                .subscribeOn(Schedulers.newThread())
                .map { Glide.with(this).asBitmap().load(it).thumbnail(0.4f).submit().get() }
                .map { Tools.getRoundCornerBitmap(it, 8, Tools.HalfType.CENTER) }
                .onErrorReturn {
                    Tools.getDefaultBitmap()
                }
                .blockingSingle(
                    Tools.getDefaultBitmap()
                )
            else -> null
        } ?: Tools.getDefaultBitmap()
    }

    fun getDrawable(base: String?): Drawable {
        // Same flow as getBitmap but returns the Glide drawable without rounding, with a default
        // bitmap wrapped in BitmapDrawable as the fallback.
        return when (base != null) {
            true -> Observable.just(base)
                .subscribeOn(Schedulers.newThread())
                .map { Glide.with(this).asDrawable().load(it).thumbnail(0.4f).submit().get() }
                .onErrorReturn {
                    BitmapDrawable(
                        resources,
                        Tools.getDefaultBitmap()
                    )
                }
                .blockingSingle(
                    BitmapDrawable(
                        resources,
                        Tools.getDefaultBitmap()
                    )
                )
            else -> null
        } ?: BitmapDrawable(
            resources,
            Tools.getDefaultBitmap()
        )
    }

    /**
     * A null base leaves the image unchanged; otherwise the string decides between the SVG path
     * and the bitmap path.
     */
    fun applyBitmap(base: String?, image: ImageView) {
        if (base != null) {
            // Matches "svg" anywhere in the string, so a path such as ".../svgs/a.png" also takes
            // the PictureDrawable route.
            if (base.contains("svg")) {
                Glide
                    .with(this)
                    .`as`(PictureDrawable::class.java)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(SvgSoftwareLayerSetter())
                    .load(base)
                    .thumbnail(0.4f)
                    .into(image)
            } else {
                // The bitmap is fetched and rounded on a new thread, set on the main thread, and
                // the subscription joins mComposite so onDetach cancels it.
                Observable.just(base)
                    .subscribeOn(Schedulers.newThread())
                    .map { Glide.with(this).asBitmap().load(it).thumbnail(0.4f).submit().get() }
                    .map { Tools.getRoundCornerBitmap(it, 8, Tools.HalfType.CENTER) }
                    .onErrorReturn {
                        Tools.getDefaultBitmap()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { bitmap -> image.setImageBitmap(bitmap) }
                    .composite()
            }
        }
    }

    fun applyHideKeyboard(view: View?) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            // Replaces any existing touch listener; ViewGroups get one too, since only EditText is
            // skipped.
            view?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val inputMethodManager = view.context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
                    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // work after the keyboard is hidden.
                    return false
                }
            })
        }
        // If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            val viewGroup = view as ViewGroup
            // Only children present at call time are covered; views added later need another call.
            for (i in 0 until viewGroup.childCount) {
                val innerView = viewGroup.getChildAt(i)
                applyHideKeyboard(innerView)
            }
        }
    }

    /**
     * 显示Toast
     * 避免重复显示Toast
     *
     * @param context 上下文
     * @param message toast内容
     */
    fun showToast(context: Context, message: String) {
        // The first Toast and the context it was made with are kept; later calls only change its
        // text, so a shown Toast is updated rather than stacked.
        if (mToast == null) {
            mToast =
                Toast.makeText(context, message, Toast.LENGTH_LONG)
        }
        mToast?.let {
            it.setText(message)
            it.show()
        }
    }

    /**
     * Only calls super; subclasses can override it to react to show and hide.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }


}
