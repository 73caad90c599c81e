/*
 * Builds a styled dialog for subclasses: onCreateDialog inflates the layout from onResource, binds
 * views, sets up a dimmed window with transparent system bars, and creates the shared
 * CompositeDisposable and SVG image builder before calling initial and then onWindowStyle. Those
 * fields are lateinit, so they can only be used from initial onward. Subscriptions passed to
 * composite() or made by applyBitmap are disposed together in onDestroyView.
 */
package com.bralerio.antsports.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bralerio.antsports.R
import com.bralerio.antsports.service.svg.SvgSoftwareLayerSetter
import com.bralerio.antsports.tools.Samples
import com.bralerio.antsports.tools.Tools
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class BaseDialog : DialogFragment() {

    /**
     * Recreated in each onCreateDialog; once it is disposed in onDestroyView, RxJava disposes
     * anything added to it at once.
     */
    lateinit var mComposite: CompositeDisposable
    lateinit var mAnimation: Animation
    lateinit var mSet: AnimationSet
    var mDisposable: Disposable? = null
    lateinit var mParams: WindowManager.LayoutParams
    lateinit var mDialog: Dialog
    lateinit var mRequestBuilder: RequestBuilder<PictureDrawable>
    var mToast: Toast? = null
    protected abstract fun onResource(): Int
    protected abstract fun initial(savedInstanceState: Bundle?, view: View)
    protected abstract fun onWindowStyle()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, onResource(), null)
        ButterKnife.bind(this, view)
        // activity!! throws if the fragment is not attached.
        mDialog = Dialog(activity!!, R.style.LoadingDialogStyle)
        mComposite = CompositeDisposable()
        mDialog.window?.run {
            // Edited in place, then assigned back to the window so the alpha and dim take effect;
            // the 0.7 dim only shows because FLAG_DIM_BEHIND is added.
            mParams = attributes
            mParams.run {
                alpha = 1f
                dimAmount = 0.7f
            }
            // Must run before setContentView below, since Android rejects requestFeature once
            // content is set.
            requestFeature(Window.FEATURE_NO_TITLE)
            // applySystemBarStatus later replaces this with a transparent background.
            setBackgroundDrawableResource(R.color.color_009245)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            attributes = mParams
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            applySystemBarStatus()
            mDialog.setCanceledOnTouchOutside(true)
        }
        mDialog.setTitle(null)
        mDialog.setContentView(view)
        mDialog.setCancelable(false)
        // Glide builder tied to this fragment's lifecycle that decodes to PictureDrawable with a
        // crossfade; applyBitmap uses it for SVG sources.
        mRequestBuilder = Glide.with(this).`as`(PictureDrawable::class.java)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(SvgSoftwareLayerSetter())
        // initial runs once the window, composite and builder exist; onWindowStyle runs last, so
        // its window changes override the defaults set above.
        initial(savedInstanceState, view)
        onWindowStyle()
        return mDialog
    }

    fun View.clicks() = Samples.onClicks(this)
    fun TextView.changes() = Samples.onChanges(this)
    fun CompoundButton.checks() = Samples.onChecks(this)
    /**
     * Registers a subscription so onDestroyView disposes it; returns the result of add.
     */
    fun Disposable.composite() =
        mComposite.add(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mComposite.dispose()
        // mDisposable is held outside the composite, so it is disposed separately and only if
        // still live.
        mDisposable?.run { if (!isDisposed) dispose() }
    }

    fun showToast(message: String) {
        // The first call creates the Toast; later calls reuse it and replace its text, so two
        // quick calls show the second message instead of queuing both.
        mToast = if (mToast == null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG)
        } else {
            mToast
        }
        mToast?.run {
            setText(message)
            show()
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint its own bars, which the transparent
     * status and navigation colors need in order to apply.
     */
    private fun applySystemBarStatus() {
        mDialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }
    }

    // SVG sources go through the SVG request builder; anything else is loaded as a bitmap off the main thread
    fun applyBitmap(base: String?, image: ImageView) {
        // A null source does nothing.
        base?.let { b64 ->
            when {
                // Any source containing "svg" anywhere, such as a.svg, takes the SVG builder;
                // others load on a new thread with a blocking get, fall back to
                // Tools.defaultBitmap on error, are set on the main thread, and are disposed with
                // mComposite.
                b64.contains("svg") -> mRequestBuilder.load(b64).thumbnail(0.4f).into(image)
                else -> mComposite.add(Observable.just(b64)
                    .subscribeOn(Schedulers.newThread())
                    .map { path ->
                        Glide.with(this).asBitmap()
                            .load(path).thumbnail(0.4f).submit()
                            .get()
                    }
                    .onErrorReturn { Tools.defaultBitmap }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { bitmap ->
                        image.setImageBitmap(bitmap)
                    })
            }
        }
    }
}
