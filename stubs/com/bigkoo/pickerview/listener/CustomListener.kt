// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview, not served):
// called once with the inflated custom layout so that the caller can wire its buttons.
package com.bigkoo.pickerview.listener

import android.view.View

fun interface CustomListener {
    fun customLayout(v: View)
}
