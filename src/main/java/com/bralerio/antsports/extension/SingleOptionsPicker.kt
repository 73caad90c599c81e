/*
 * Wraps the options picker as a one-wheel list. The constructor finds the index of the current
 * value and then builds the picker right away. Choosing an entry passes its index and view to
 * listener. openOptionsPicker covers the common case of writing the chosen entry's first word back
 * into a TextView.
 */
package com.bralerio.antsports.extension

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bralerio.antsports.R

/**
 * Single-wheel wrapper around OptionsPickerView: the listener gets the first wheel index.
 */
class SingleOptionsPicker<T>(private val activity: Activity?, select: String, private val options1Items: List<T>, private val listener: (Int, View?) -> Unit) {
    /**
     * Stays 0 when select matches no entry, so the wheel then opens on the first item.
     */
    private var options1 = 0

    private var pvOptions: OptionsPickerView<*>? = null

    init {
        // 通过当前选中字符串获取当前下标
        for (i in options1Items.indices) {
            // An entry matches when it equals select or when its text before the first space does.
            // For example, select "+86" matches "+86 China".
            if (select == options1Items[i] || select == options1Items[i].toString().substringBefore(' ')) {
                options1 = i
                break
            }
        }
        getInstance()
    }

    fun getInstance(): OptionsPickerView<*>? {
        // The picker's own callback drops the second and third wheel indexes and forwards only the
        // first.
        pvOptions = OptionsPickerBuilder(activity)
            { options1, options2, options3, v -> listener(options1, v) }
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setLineSpacingMultiplier(2.2f) //条目间距乘率
            .setTextColorCenter(Color.parseColor("#ff8933"))//选中颜色
            .isCenterLabel(true)
            .setLabels("", "", "")
            .setSelectOptions(options1)
            .setLayoutRes(R.layout.item_picker_options) { v ->
                v.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener {
                    // This click can only happen after build() has returned and pvOptions is
                    // assigned. returnData() fires the listener with the selection, then the
                    // picker closes.
                    pvOptions!!.returnData()
                    pvOptions!!.dismiss()
                }
            }
            .build<Any>()
        pvOptions?.setPicker(options1Items)
        return pvOptions
    }

    fun show() {
        // Guarded on isShowing, so repeated calls neither open nor close the picker twice.
        if (pvOptions?.isShowing == false) pvOptions!!.show()
    }

    fun dismiss() {
        if (pvOptions?.isShowing == true) pvOptions!!.dismiss()
    }

    companion object {
        /** Shows the list's entries; the chosen entry's first word (e.g. "+86" of "+86 China") goes into textView. */
        fun openOptionsPicker(activity: Activity?, list: List<String>, textView: TextView) {
            SingleOptionsPicker(activity, textView.text.toString(), list) { options1, view ->
                if (list.isEmpty()) {
                    // With an empty list there is no entry to index, so the text is cleared.
                    textView.text = ""
                } else {
                    textView.text = list[options1].split(" ".toRegex()).dropLastWhile { it.isEmpty() }[0]
                }
            }.show()
        }
    }
}
