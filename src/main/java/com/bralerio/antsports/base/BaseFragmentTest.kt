/*
 * Abstract base for fragments. Subclasses supply a layout id and an initial hook, and the base
 * inflates the layout, binds its string resources and then calls the hook. It also gathers RxJava
 * subscriptions in a composite that is cleared on detach and lazily opens reactive preferences. It
 * adds helpers for message and loading dialogs, server status checks, RecyclerView setup, Glide
 * image loading, keyboard hiding and a reused toast. The dialog helpers return quietly when no
 * fragment manager is available, and the bitmap and drawable getters fall back to a default bitmap
 * when there is no source or loading fails.
 */
package com.bralerio.antsports.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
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
import androidx.fragment.app.FragmentManager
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
import com.bralerio.antsports.widget.MessageScoreDialog.MessageConsumer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

abstract class BaseFragmentTest : Fragment() {

    /**
     * Created on first read and then kept. onDetach clears it, so the same instance still accepts
     * new subscriptions afterwards.
     */
    val mComposite: CompositeDisposable
        get() {
            if (_mComposite == null) _mComposite = CompositeDisposable()
            return _mComposite!!
        }

    /**
     * A single extra subscription kept apart from the composite; onDetach disposes it only if it
     * is set and not yet disposed.
     */
    var mDisposable: Disposable? = null


    private var _mComposite: CompositeDisposable? = null

    private var _mPreferences: RxSharedPreferences? = null
    /**
     * Built on first read from the default shared preferences of the fragment's current context,
     * then reused for the life of the fragment.
     */
    val mPreferences: RxSharedPreferences
        get() {
            if (_mPreferences == null) _mPreferences =
                RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
            return _mPreferences!!
        }

    /**
     * One toast shared by every showToast call, so a new message replaces the text instead of
     * queueing another toast.
     */
    var mToast: Toast? = null

    /**
     * Tracks only the most recent loading dialog; showLoadingDialog replaces it and
     * hideLoadingDialog dismisses it without clearing the reference.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * These strings are filled by ButterKnife.bind in onCreateView, so reading them before the
     * view is created fails as an uninitialized lateinit.
     */
    @BindString(R.string.error_code)
    lateinit var mErrorCodeStr: String
    @BindString(R.string.error_msg)
    lateinit var mErrorMessageStr: String
    @BindString(R.string.network_status)
    lateinit var mHttpStatusStr: String
    @BindString(R.string.sweet_tip)
    lateinit var mSweetTipStr: String
    @BindString(R.string.cancel)
    lateinit var mCancelStr: String
    @BindString(R.string.confirm)
    lateinit var mConfirmStr: String
    @BindString(R.string.network_error)
    lateinit var mNetWorkStr: String
    @BindString(R.string.network_error_404)
    lateinit var mNetWork404Str: String
    @BindString(R.string.network_error_message)
    lateinit var mNetWorkMsgStr: String
    @BindString(R.string.permissions)
    lateinit var mPermissionsStr: String
    @BindString(R.string.back)
    lateinit var mBackStr: String

    /**
     * Layout resource that onCreateView inflates for the subclass.
     */
    abstract fun onResource(): Int

    /**
     * Called from onViewCreated, after inflation and binding, with the root view as parent.
     */
    abstract fun initial(savedInstanceState: Bundle?, parent: View)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(onResource(), container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initial(savedInstanceState, view)
    }


    /**
     * These shorthands hand the receiver to Samples, so subclasses can write view.clicks() and
     * similar.
     */
    fun View.clicks() = Samples.onClicks(this)

    fun TextView.changes() = Samples.onChanges(this)

    fun CompoundButton.checks() = Samples.onChecks(this)

    /**
     * Adds the receiver to mComposite and returns the same disposable, so a subscribe chain can
     * end with .composite() and be cleared on detach.
     */
    fun Disposable.composite() = apply { mComposite.add(this) }

    /**
     * Builds an Intent for activity T from the fragment's context, lets the caller fill extras
     * through the lambda, starts it and then applies the custom enter and exit animations.
     */
    inline fun <reified T : Activity> Activity.start(initializer: Intent.() -> Unit) {
        val intent = Intent(context, T::class.java)
        intent.initializer()
        startActivity(intent)
        overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
    }


    /**
     * Sets a fresh Bundle, filled by the lambda, as this fragment's arguments and returns the same
     * fragment so that creation and arguments fit in one expression.
     */
    inline fun <reified T : Fragment> T.start(argsBuilder: Bundle.() -> Unit): T {
        arguments = Bundle().apply(argsBuilder)
        return this
    }


    override fun onDetach() {
        super.onDetach()
        // Clears rather than disposes, so this composite stays usable if the fragment is attached
        // again.
        mComposite.clear()
        if (mDisposable != null && !mDisposable!!.isDisposed) mDisposable!!.dispose()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Any failure to resolve or start the view intent is caught, and the unrecognized-url text is
     * shown in a success-style dialog instead.
     */
    fun showBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
        } catch (throwable: Throwable) {
            showSuccess(
                getString(R.string.unrecognized_url)
            )
        }

    }

    /**
     * 啟動客製化標籤
     */
    fun showCustomTabs(url: String) {
        // Returns without doing anything when the fragment is not attached to a context.
        val context = context ?: return
        try {
            val builder = CustomTabsIntent.Builder()
                .setToolbarColor(Color.TRANSPARENT)

            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (throwable: Throwable) {
            showSuccess(
                getString(R.string.unrecognized_url)
            )
        }
    }

    /**
     * Returns the online flag from Tools.isOnline; when it is false it also shows a warning whose
     * default button action only dismisses the dialog.
     */
    fun applyNetworkStatus(): Boolean {
        val netWork = Tools.isOnline(context)
        if (!netWork) {
            showWarning(
                mNetWorkMsgStr,
                mNetWorkStr,
                Consumer {
                    it?.dialog?.dismiss()
                }
            )
        }
        return netWork
    }

    /**
     * Substitutes defaults for null fields (status "0", error code "404" and a fixed message), so
     * a response without a status is always reported as a failure.
     */
    fun applyClientStatus(
        baseVo: BaseVo<*, *>,
        consumer: Consumer<MessageConsumer?>? = null
    ) {
        applyClientStatus(
            baseVo.status ?: "0",
            baseVo.errorCode ?: "404",
            baseVo.errorMessage ?: "伺服器繁忙，请稍候再试",
            consumer
        )
    }

    fun applyClientStatus(
        status: String,
        errorCode: String,
        errorMessage: String,
        consumer: Consumer<MessageConsumer?>? = null
    ) {
        // Status "1" counts as success and shows nothing; any other value, including the empty
        // string, opens the dialog.
        if (status == "1") return

        // For example, status "0" with code "404" gives three lines: the network-status label
        // followed by 0, the error-code label followed by 404, and the error-message label
        // followed by the message.
        val mMessage =
            "$mHttpStatusStr$status\n$mErrorCodeStr$errorCode\n$mErrorMessageStr$errorMessage"

        showSuccess(mMessage, mSweetTipStr, consumer)
    }

    fun showSuccess(
        message: String,
        title: String = mSweetTipStr,
        consumer: Consumer<MessageConsumer?>? = null,
        status: MessageScoreDialog.DialogStatus = MessageScoreDialog.DialogStatus.SUCCESS
    ) {
        // Uses the possibly null fragmentManager, so the call is skipped rather than throwing when
        // the fragment is detached.
        val fragmentManager = fragmentManager ?: return

        // Without a caller consumer, the confirm button only dismisses the dialog.
        val onConsumer = consumer ?: Consumer {
            it?.dialog?.dismiss()
        }

        MessageScoreDialog
            .initialize(title, message, "", mConfirmStr, status)
            .onConfirm(onConsumer)
            .show(fragmentManager, "")
    }

    fun showWarning(
        message: String,
        title: String = mSweetTipStr,
        consumer: Consumer<MessageConsumer?>? = null
    ) {
        val fragmentManager = fragmentManager ?: return

        val onConsumer = consumer ?: Consumer {
            it?.dialog?.dismiss()
        }

        // Unlike showSuccess, this passes a cancel label and keeps the dialog's default status.
        MessageScoreDialog
            .initialize(title, message, mCancelStr, mConfirmStr)
            .onConfirm(onConsumer)
            .show(fragmentManager, "")
    }

    /**
     * Dismisses any earlier loading dialog first so only one is visible; requireFragmentManager
     * throws if the fragment is not attached.
     */
    fun showLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog()
        loadingDialog?.show(requireFragmentManager(), "")
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    fun showSuccessDialog(
        message: String? = null,
        onDismiss: (dialogInterface: DialogInterface) -> Unit
    ) {
    }

    /**
     * Sets a vertical wrap-content list with a zero-delay layout animation, so all items play
     * recyclerViewAnimator together. Item animation durations are also zeroed so updates redraw at
     * once.
     */
    fun applyRecyclerView(recycler: RecyclerView?) {
        recycler?.apply {
            setHasFixedSize(true)
            layoutManager = WrapContentManager(this@BaseFragmentTest.context, RecyclerView.VERTICAL, false)
            layoutAnimation = LayoutAnimationController(recyclerViewAnimator, 0F)

            isDrawingCacheEnabled = true
            drawingCacheQuality = RecyclerView.DRAWING_CACHE_QUALITY_HIGH

            with(itemAnimator) {
                if (this is SimpleItemAnimator) {
                    supportsChangeAnimations = false
                    changeDuration = 0
                    moveDuration = 0
                    addDuration = 0
                    removeDuration = 0
                }
            }
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
    }

    /**
     * Grid variant with spanCount columns; unlike the list variant it also turns off nested
     * scrolling.
     */
    fun applyRecyclerView(recycler: RecyclerView?, spanCount: Int) {
        recycler?.apply {

            setHasFixedSize(true)
            layoutManager = WrapGridLayoutManager(this@BaseFragmentTest.context, spanCount)
            layoutAnimation = LayoutAnimationController(recyclerViewAnimator, 0F)

            isDrawingCacheEnabled = true
            drawingCacheQuality = RecyclerView.DRAWING_CACHE_QUALITY_HIGH

            with(itemAnimator) {
                if (this is SimpleItemAnimator) {
                    supportsChangeAnimations = false
                    changeDuration = 0
                    moveDuration = 0
                    addDuration = 0
                    removeDuration = 0
                }
            }
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Works when the layout manager is a LinearLayoutManager or a subclass of it; a null recycler
     * or a null manager gives null.
     */
    fun getRecyclerViewManager(recycler: RecyclerView?): LinearLayoutManager? {
        return recycler?.layoutManager as LinearLayoutManager?
    }

    /**
     * A new set is built on every read. Items fade in over 600 ms while sliding down from one own
     * height above their place over 60 ms.
     */
    val recyclerViewAnimator: AnimationSet
        get() {
            val alphaAnimation = AlphaAnimation(0F, 1F)
            alphaAnimation.duration = 600
            val set = AnimationSet(true)
            set.addAnimation(alphaAnimation)
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, -1F,
                Animation.RELATIVE_TO_SELF, 0F
            )
            animation.duration = 60
            set.addAnimation(animation)
            return set
        }

    /**
     * Blocks the calling thread until the background Glide load finishes. Results are rounded with
     * radius 8, and a null source, an error or an empty result all give Tools.getDefaultBitmap().
     */
    fun getBitmap(base: String?): Bitmap {
        return base?.let {
            Observable.just(it)
                .subscribeOn(Schedulers.newThread())
                .map {
                    Glide.with(this)
                        .asBitmap()
                        .load(it)
                        .thumbnail(0.4F)
                        .submit()
                        .get()
                }
                .map { Tools.getRoundCornerBitmap(it, 8, Tools.HalfType.CENTER) }
                .onErrorReturn { Tools.getDefaultBitmap() }
                .blockingSingle(Tools.getDefaultBitmap())
        } ?: Tools.getDefaultBitmap()
    }

    /**
     * Same blocking load as getBitmap but without rounding; every fallback wraps the default
     * bitmap in a BitmapDrawable built from the fragment's resources.
     */
    fun getDrawable(base: String?): Drawable {
        return base?.let {
            Observable.just(it)
                .subscribeOn(Schedulers.newThread())
                .map {
                    Glide.with(this)
                        .asDrawable()
                        .load(it)
                        .thumbnail(0.4F)
                        .submit()
                        .get()
                }
                .onErrorReturn {
                    BitmapDrawable(resources, Tools.getDefaultBitmap())
                }
                .blockingSingle(BitmapDrawable(resources, Tools.getDefaultBitmap()))
        } ?: BitmapDrawable(resources, Tools.getDefaultBitmap())
    }

    fun applyBitmap(base: String?, image: ImageView) {
        base?.apply {
            when {
                // Any URL containing "svg" anywhere is loaded as a PictureDrawable with a
                // cross-fade. It goes straight into the ImageView, with no rounding and no default
                // on failure.
                base.contains("svg") -> {
                    val requestBuilder = Glide
                        .with(this@BaseFragmentTest)
                        .`as`(PictureDrawable::class.java)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(SvgSoftwareLayerSetter())

                    requestBuilder
                        .load(this)
                        .thumbnail(0.4F)
                        .into(image)
                }
                else -> {
                    // Other images load on a new thread, are rounded and then set on the main
                    // thread. The subscription joins mComposite so a detach clears any load still
                    // pending.
                    Observable.just(base)
                        .subscribeOn(Schedulers.newThread())
                        .map {
                            Glide.with(this@BaseFragmentTest)
                                .asBitmap()
                                .load(it)
                                .thumbnail(0.4F)
                                .submit()
                                .get()
                        }
                        .map { Tools.getRoundCornerBitmap(it, 8, Tools.HalfType.CENTER) }
                        .onErrorReturn { Tools.getDefaultBitmap() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { image.setImageBitmap(it) }
                        .composite()
                }
            }
        }
    }

    /**
     * Walks the tree depth first. Every view that is not an EditText, ViewGroups included, gets a
     * touch listener that replaces any earlier one and hides the soft keyboard.
     */
    fun applyHideKeyboard(view: View?) {
        view ?: return

        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                applyHideKeyboard(view.getChildAt(index))
            }
        }

        if (view !is EditText) {
            view.setOnTouchListener { _, _ ->
                if (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) is InputMethodManager) {
                    val inputMethodManager =
                        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                }
                // Returning false leaves the touch unconsumed, so normal click and scroll handling
                // still runs.
                false
            }
        }

    }

    /**
     * The context from the first call creates the toast and is kept; later calls only change its
     * text and show it again.
     */
    fun showToast(context: Context, message: String) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        }
        mToast?.apply {
            setText(message)
            show()
        }
    }
}
