package com.bralerio.antsports.extension

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View

/**
 * Shows contentView centred in a window of width x height dp, themed by style. The caller fills
 * the view's texts and listeners, before or after show().
 */
class MyDialog(context: Context?, width: Int, height: Int, contentView: View, style: Int) :
    Dialog(context!!, style) {

    init {
        setContentView(contentView)
        val density = getContext().resources.displayMetrics.density
        window?.apply {
            setLayout((width * density).toInt(), (height * density).toInt())
            setGravity(Gravity.CENTER)
        }
    }
}
