/*
 * Builds a top-bar button from XML attributes. It inflates its layout into itself, then applies a
 * label, a colour state list, a typeface style and an indicator flag. When no attributes are
 * given, only the layout is inflated.
 */
package com.bralerio.antsports.view.home.widge

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.bralerio.antsports.R
import com.bralerio.antsports.extension.visible

class WidgetMainBtnTop @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyle, defStyleRes) {
    private fun init(context: Context?, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_btn_bar_top, this, true)
        if (attrs != null) {
            // Values are read by position in the WidgetMainBtnTop styleable array. Missing ones
            // default to the top-button colour selector, Typeface.NORMAL and false.
            val a = context!!.obtainStyledAttributes(attrs, R.styleable.WidgetMainBtnTop, 0, 0)
            val name = a.getString(3)
            val textColor = a.getResourceId(4, R.color.selector_color_main_top_button)
            val textStyle = a.getInt(5, Typeface.NORMAL)
            val indicatorVisible = a.getBoolean(0, false)
            findViewById<TextView>(R.id.tvName).text = name
            // textColor is a resource id, so a colour state list is loaded from it.
            findViewById<TextView>(R.id.tvName).setTextColor(resources.getColorStateList(textColor))
            findViewById<TextView>(R.id.tvName).setTypeface(null, textStyle)
            // The indicator flag, false unless set in XML, goes to the visible extension.
            visible(findViewById(R.id.viewIndicator), indicatorVisible)
            a.recycle()
        }
    }

    init {
        init(context, attrs, defStyle, defStyleRes)
    }
}
