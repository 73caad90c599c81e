/*
 * A NestedScrollView that passes scroll-offset changes and intercepted touch events to one
 * registered Callbacks listener. Both overrides read the shared listener field, skip it when null,
 * and leave the scroll view's own behaviour unchanged.
 */
package com.bralerio.antsports.extension

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class CustomScrollView : NestedScrollView {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!, attrs, defStyleAttr
    )


    /**
     * Holds only one listener; a new one replaces the old, and null stops forwarding.
     */
    var mCallbacks: Callbacks? = null

    fun setCallbacks(callbacks: Callbacks?) {
        mCallbacks = callbacks
    }

     override fun onScrollChanged(l: Int, t: Int,
    oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (mCallbacks != null) {
            mCallbacks!!.onScrollChanged(l, t, oldl, oldt)
        }
    }

    interface Callbacks {
        fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int)
        fun ontouch(ev: MotionEvent)
    }

    /**
     * Observes each event without consuming it, because the result still comes from the
     * superclass.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent):Boolean {
        if(mCallbacks != null) {
            mCallbacks!!.ontouch(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }
}
