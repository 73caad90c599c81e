/*
 * Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview, not served by any
 * registry here): collects the options that the app sets and builds an OptionsPickerView with them.
 */
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

/**
 * Each setter only stores its value and returns the builder for chaining; build() hands the whole
 * builder to OptionsPickerView, which reads these fields once while building its views.
 */
class OptionsPickerBuilder(val context: Context?, val listener: OnOptionsSelectListener?) {
    var bgColor = Color.WHITE
    var textColorCenter = Color.BLACK
    var lineSpacingMultiplier = 1.6f
    var submitText = ""
    var submitColor = Color.BLACK
    var titleText = ""
    var centerLabel = true
    var labels = arrayOf("", "", "")
    var selectOption1 = 0
    var layoutRes = 0
    var customListener: CustomListener? = null

    fun setBgColor(color: Int) = apply { bgColor = color }

    fun setLineSpacingMultiplier(multiplier: Float) = apply { lineSpacingMultiplier = multiplier }

    fun setTextColorCenter(color: Int) = apply { textColorCenter = color }

    fun setSubmitText(text: String) = apply { submitText = text }

    fun setSubmitColor(color: Int) = apply { submitColor = color }

    fun isCenterLabel(isCenterLabel: Boolean) = apply { centerLabel = isCenterLabel }

    fun setLabels(label1: String, label2: String, label3: String) = apply { labels = arrayOf(label1, label2, label3) }

    fun setTitleText(text: String) = apply { titleText = text }

    fun setSelectOptions(option1: Int) = apply { selectOption1 = option1 }

    fun setLayoutRes(res: Int, listener: CustomListener?) = apply {
        layoutRes = res
        customListener = listener
    }

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(this)
}
