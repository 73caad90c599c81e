/*
 * Shared base for the app's activities. onCreate sets the layout from onResource() and then hands
 * over to initial(). Subscriptions passed through composite() go into one CompositeDisposable,
 * which onDestroy disposes. The helpers that turn views into Observables delegate to Samples. The
 * loading dialog keeps at most one instance referenced at a time.
 */
package com.bralerio.antsports.base

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.tools.Samples
import com.bralerio.antsports.widget.LoadingDialog
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base for activities: onCreate sets the layout of onResource() and then calls initial. It mirrors
 * BaseFragment's helpers (click and text Observables, composite, preferences, loading dialog).
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Disposed in onDestroy.
     */
    val mComposite: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Lazy, so the default preferences are opened on first use from a subclass, once the activity
     * has a context, and not at construction.
     */
    val mPreferences: RxSharedPreferences by lazy {
        RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this))
    }

    abstract fun onResource(): Int
    abstract fun initial(savedInstanceState: Bundle?)

    /**
     * The layout is set before initial() runs, so subclasses can look up their views there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(onResource())
        initial(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every subscription added through composite() ends here; RxJava disposes anything added
        // to a disposed CompositeDisposable at once.
        mComposite.dispose()
    }

    fun View.clicks() = Samples.onClicks(this)
    @JvmName("clicksOf")
    fun clicks(view: View) = Samples.onClicks(view)

    fun TextView.changes() = Samples.onChanges(this)
    @JvmName("changesOf")
    fun changes(view: TextView) = Samples.onChanges(view)

    fun CompoundButton.checks() = Samples.onChecks(this)

    /**
     * Returns the same Disposable, so a subscribe call can end with .composite() in a chain.
     */
    fun Disposable.composite() = this.apply { mComposite.add(this) }
    @JvmName("compositeOf")
    fun composite(disposable: Disposable) = disposable.composite()

    fun show(view: View, b: Boolean) = view.show(b)

    var loadingDialog: LoadingDialog? = null

    fun showLoadingDialog() {
        // Any earlier dialog is dismissed first, because the field can hold only one reference.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog()
        loadingDialog!!.show(supportFragmentManager, "")
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Every view but a text box hides the soft keyboard when touched; groups are walked down.
     */
    fun applyHideKeyboard(view: View?) {
        if (view !is EditText) {
            view?.setOnTouchListener { v, _ ->
                (getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(v.windowToken, 0)
                // Returning false leaves the touch unconsumed, so the view still handles it as
                // usual.
                false
            }
        }
        // Recursion reaches every descendant. A text box inside a group gets no listener, but its
        // siblings do.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) applyHideKeyboard(view.getChildAt(i))
        }
    }
}
