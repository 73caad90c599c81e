/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served by any
 * registry here): a single-wheel options picker laid over the bottom of the activity's content, with
 * the builder's custom layout (or a title and submit bar) above the wheel. Only the first wheel
 * exists here.
 */
package com.bigkoo.pickerview.view

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder

class OptionsPickerView<T>(private val builder: OptionsPickerBuilder) {
    private val activity = builder.context as Activity
    private val wheel = NumberPicker(activity)
    private val content = LinearLayout(activity)
    private val rootView = FrameLayout(activity)
    private var clickView: View? = null

    init {
        wheel.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        if (Build.VERSION.SDK_INT >= 29) wheel.textColor = builder.textColorCenter
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(builder.bgColor)
        content.isClickable = true
        if (builder.layoutRes != 0) {
            val custom = LayoutInflater.from(activity).inflate(builder.layoutRes, content, false)
            content.addView(custom)
            builder.customListener?.customLayout(custom)
        } else {
            val bar = LinearLayout(activity)
            val title = TextView(activity)
            title.text = builder.titleText
            bar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val submit = TextView(activity)
            submit.text = builder.submitText
            submit.setTextColor(builder.submitColor)
            submit.setOnClickListener {
                clickView = it
                returnData()
                dismiss()
            }
            bar.addView(submit)
            content.addView(bar)
        }
        content.addView(wheel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        rootView.setBackgroundColor(Color.parseColor("#60000000"))
        rootView.setOnClickListener { dismiss() }
        rootView.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    val isShowing: Boolean
        get() = rootView.parent != null

    /** The wheel shows each item's toString(); the builder's first selection is applied when it is in range. */
    fun setPicker(optionsItems: List<*>?) {
        val items = optionsItems.orEmpty()
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = if (items.isEmpty()) 0 else items.size - 1
        if (items.isNotEmpty()) wheel.displayedValues = items.map { it.toString() }.toTypedArray()
        wheel.value = builder.selectOption1.coerceIn(0, wheel.maxValue)
    }

    fun show() {
        if (!isShowing) activity.findViewById<ViewGroup>(android.R.id.content)
            ?.addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun dismiss() {
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }

    /** Hands the wheel's current index to the builder's listener. */
    fun returnData() {
        builder.listener?.onOptionsSelect(wheel.value, 0, 0, clickView)
    }
}
