// Stand-in for org.jetbrains.anko.internals.AnkoInternals (Anko is not served here): only
// addView(Context, View), which the profile and login screens call.
package org.jetbrains.anko.internals

import android.content.Context
import android.view.View
import android.widget.FrameLayout

object AnkoInternals {

    /**
     * Puts view into a new container made for ctx and returns it. The container belongs to no
     * window, so nothing on screen changes.
     */
    fun <T : View> addView(ctx: Context, view: T): T {
        FrameLayout(ctx).addView(view)
        return view
    }
}
