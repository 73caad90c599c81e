/*
 * Provides linear and grid layout managers whose layout pass survives an
 * IndexOutOfBoundsException. Each one prints the stack trace instead of throwing. The children are
 * then left as that failed pass left them until the next layout.
 */
package com.bralerio.antsports.manager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Layout managers for lists whose height wraps their rows: an inconsistent adapter update is
 * swallowed instead of crashing the screen.
 */
class WrapContentManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
     * propagates.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}

/**
 * Grid counterpart of WrapContentManager, with the same catch around the layout pass.
 */
class WrapGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
