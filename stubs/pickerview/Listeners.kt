/*
 * Stand-in for Android-PickerView's listener types (com.bigkoo.pickerview, not served by any
 * registry here): the selection callback and the custom-layout hook that OptionsPickerBuilder takes.
 */
package com.bigkoo.pickerview.listener

import android.view.View

/** Receives the selected wheel indexes when the picker returns its data. */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}

/** Called once with the inflated custom layout so that the caller can wire its buttons. */
fun interface CustomListener {
    fun customLayout(v: View)
}
