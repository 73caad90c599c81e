/*
 * Helpers that hide or show views, pick a status icon, and clip views to an outline, plus static
 * wrappers with their own JVM names.
 */
package com.bralerio.antsports.extension

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.bralerio.antsports.R

/**
 * false maps to INVISIBLE, so the view keeps its space in the layout.
 */
fun View.visible(b: Boolean) {
    visibility = when(b){
        true -> View.VISIBLE
        else -> View.INVISIBLE
    }
}

/**
 * false maps to GONE, so the view takes no space and the layout closes the gap.
 */
fun View.show(b: Boolean) {
    visibility = when(b){
        true -> View.VISIBLE
        else -> View.GONE
    }
}


fun ImageView.setRewardInfoErrorIcon(status : Boolean) {
    when (status) {
        true -> {
            this.setImageResource(R.drawable.ic_error_icon)
        }
        false -> {
            this.setImageResource(R.drawable.ic_success_ok_icon)
        }
    }
    val ovalOutLine = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }
}

private fun setRewardInfoErrorIconRadius(view : View?,radius : Float) {
    if (view != null) {
        // The outline reads the view's width and height each time it is requested, so the rounded
        // rect follows size changes.
        view.outlineProvider= object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
    }
    if (view != null) {
        // Without clipToOutline the outline only shapes the shadow; with it, drawn content is
        // clipped to the outline.
        view.clipToOutline = true
    }
}

private fun setRewardInfoErrorIconOval(view : View?,o :ViewOutlineProvider) {
    if (view != null) {
        view.outlineProvider= o
    }
    if (view != null) {
        view.clipToOutline = true
    }
}

/**
 * The same as view.show(b) and view.visible(b), for callers that pass the view.
 */
@JvmName("showView")
fun show(view: View, b: Boolean) = view.show(b)

/**
 * View.visible(Boolean) already compiles to a static visible(View, boolean), so this wrapper needs
 * its own JVM name to avoid a signature clash.
 */
@JvmName("visibleView")
fun visible(view: View, b: Boolean) = view.visible(b)
