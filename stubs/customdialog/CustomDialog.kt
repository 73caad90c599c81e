// Stand-in for com.siberiadante.customdialoglib.CustomDialog (published on JitPack only, not served
// here): a dialog made from a layout whose listed views report their clicks to one listener.
package com.siberiadante.customdialoglib

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

class CustomDialog(
    context: Context,
    layoutResID: Int,
    listenedItems: IntArray,
    animationResId: Int,
    isFullWidth: Boolean,
    isCancelable: Boolean,
    gravity: Int
) : Dialog(context) {

    fun interface OnDialogItemClickListener {
        fun onDialogItemClick(dialog: CustomDialog, view: View)
    }

    /** The inflated layout; the listed views are found in it. */
    val views: View = LayoutInflater.from(context).inflate(layoutResID, null)
    private var listener: OnDialogItemClickListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(views)
        setCancelable(isCancelable)
        window?.apply {
            setGravity(gravity)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (animationResId != 0) setWindowAnimations(animationResId)
            if (isFullWidth) setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        for (id in listenedItems) {
            views.findViewById<View>(id)?.setOnClickListener { listener?.onDialogItemClick(this, it) }
        }
    }

    fun setOnDialogItemClickListener(listener: OnDialogItemClickListener) {
        this.listener = listener
    }
}
