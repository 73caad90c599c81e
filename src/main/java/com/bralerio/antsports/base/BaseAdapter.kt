/*
 * A base for RecyclerView adapters that ties RxJava subscriptions to the time the adapter is
 * attached to a RecyclerView, and gives subclasses shared helpers for view events, background
 * image loading and list setup. Attaching binds ButterKnife fields, stores the RecyclerView and
 * creates a fresh mComposite. Detaching disposes that composite and mDisposable. The helpers read
 * mComposite and mContext, so they must run only after attach and after mContext has been
 * assigned. Otherwise the lateinit access throws UninitializedPropertyAccessException.
 */
package com.bralerio.antsports.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bralerio.antsports.R
import com.bralerio.antsports.manager.WrapContentManager
import com.bralerio.antsports.manager.WrapGridLayoutManager
import com.bralerio.antsports.tools.Samples

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class BaseAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * click回傳用的 Disposable
     */
    var mDisposable: Disposable? = null

    /**
     * 這邊使用rxjava Disposable 取代Subscribe
     */
    lateinit var mComposite: CompositeDisposable
    /**
     * 注入context
     */
    lateinit var mContext: Context
    /**
     * 注入inflate
     */
    lateinit var mInflate: LayoutInflater
    /**
     * 回收其供其他參考
     */
    lateinit var mRecyclerView: RecyclerView

    /**
     * 產生 View 的 click Observable
     * @return Observable<Any>
     */
    fun View.clicks(): Observable<Any> {
        // Delegates to Samples so subclasses can write view.clicks() and add the result with
        // composite().
        return Samples.onClicks(this)
    }

    /**
     * 產生 TextView 的文字變動 Observable
     * @return Observable<String>
     */
    fun TextView.changes(): Observable<String> {
        return Samples.onChanges(this)
    }

    /**
     * 產生 CompoundButton 的勾選 Observable
     * @return Observable<Boolean>
     */
    fun CompoundButton.checks(): Observable<Boolean> {
        return Samples.onChecks(this)
    }

    /**
     * 加入 composite
     */
    fun Disposable.composite(): Boolean {
        // After detach the composite is disposed. Adding to it then disposes this Disposable at
        // once and returns false, so call this only while attached.
        return mComposite.add(this)
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        // Binds the adapter's annotated fields against views found inside the attached
        // RecyclerView.
        ButterKnife.bind(this, view)
        mRecyclerView = view
        // A new composite on each attach, so re-attaching after a detach does not reuse the
        // disposed one.
        mComposite = CompositeDisposable()
    }

    override fun onDetachedFromRecyclerView(view: RecyclerView) {
        super.onDetachedFromRecyclerView(view)
        // Cancels every subscription added through composite() or applyBitmap, including image
        // loads still running.
        mComposite.dispose()
        mDisposable?.apply {
            // The check avoids a second dispose when the subscriber has already ended the stream.
            if (!isDisposed) dispose()
        }
    }

    /**
     * 背景載入圖片, 失敗時使用 ic_default
     */
    fun applyBitmap(base: String?, image: ImageView) {
        // A null base skips loading and leaves the ImageView as it is.
        base?.apply {
            // submit().get() blocks, so the load runs on a new thread. A load failure is swapped
            // for ic_default. If that fallback also fails, the empty error handler leaves the
            // image unchanged. The subscription sits in mComposite, so detaching cancels it before
            // setImageBitmap runs.
            mComposite.add(Single.just(this)
                .subscribeOn(Schedulers.newThread())
                .map { Glide.with(mContext).asBitmap().load(it).thumbnail(0.4f).submit().get() }
                .onErrorReturn { Glide.with(mContext).asBitmap().load(R.drawable.ic_default).submit().get() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ image.setImageBitmap(it) }, {}))
        }
    }

    fun applyRecyclerView(view: RecyclerView?) {
        view?.apply {
            setHasFixedSize(true)
            // Vertical list with a custom wrap-content manager. The grid overload below differs
            // only in its layout manager and in turning off nested scrolling.
            layoutManager = WrapContentManager(mContext, LinearLayoutManager.VERTICAL, false)
            // A delay of 0f starts every child's entry animation at the same time instead of
            // staggering them.
            layoutAnimation = LayoutAnimationController(recyclerViewAnimator, 0f)
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            itemAnimator?.apply {
                if (this is SimpleItemAnimator) {
                    // Turning off change animations and setting every duration to 0 makes item
                    // updates, moves, inserts and removals apply instantly with no cross-fade.
                    supportsChangeAnimations = false
                    changeDuration = 0
                    moveDuration = 0
                    addDuration = 0
                    removeDuration = 0
                }
            }
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    fun applyRecyclerView(view: RecyclerView?, spanCount: Int) {
        view?.apply {
            setHasFixedSize(true)
            layoutManager = WrapGridLayoutManager(mContext, spanCount)
            layoutAnimation = LayoutAnimationController(recyclerViewAnimator, 0f)
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            itemAnimator?.apply {
                if (this is SimpleItemAnimator) {
                    supportsChangeAnimations = false
                    changeDuration = 0
                    moveDuration = 0
                    addDuration = 0
                    removeDuration = 0
                }
            }
            overScrollMode = View.OVER_SCROLL_NEVER
            // Lets the grid scroll as part of an enclosing scrolling parent instead of handling
            // nested scroll itself.
            isNestedScrollingEnabled = false
        }
    }

    private val recyclerViewAnimator: AnimationSet
        get() {
            val alphaAnim = AlphaAnimation(0.0f, 1.0f)
            alphaAnim.duration = 600
            val controller = AnimationSet(true)
            controller.addAnimation(alphaAnim)

            // Moves from -1, one item height above, down to its place. The slide ends after 60 ms
            // while the fade continues to 600 ms.
            val animation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f)
            animation.duration = 60
            controller.addAnimation(animation)
            return controller
        }
}
