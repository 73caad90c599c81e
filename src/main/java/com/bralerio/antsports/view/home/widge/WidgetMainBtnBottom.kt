/*
 * Builds a bottom-bar button from XML attributes. It inflates its layout into itself, then applies
 * a label, a text colour list, a typeface style and a square icon. The init block runs init() once
 * for every constructor overload that @JvmOverloads generates.
 */
package com.bralerio.antsports.view.home.widge

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bralerio.antsports.R

class WidgetMainBtnBottom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyle, defStyleRes) {
    private fun init(context: Context?, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_btn_bar_bottom, this, true)
        if (attrs != null) {
            // Values are read by their positions in the WidgetMainBtnBottom styleable array. The
            // same positions must stay in step with the declared attributes.
            val a = context!!.obtainStyledAttributes(attrs, R.styleable.WidgetMainBtnBottom, 0, 0)
            val name = a.getString(3)
            // Each missing attribute falls back to a default: the bottom-button colour selector,
            // no icon (0) and the dp30 dimension.
            val textColor = a.getResourceId(4, R.color.selector_color_main_bottom_button)
            val icon = a.getResourceId(1, 0)
            val iconHeight = a.getDimensionPixelSize(2, resources.getDimensionPixelSize(R.dimen.dp30))
            val textStyle = a.getInt(5, Typeface.NORMAL)
            val indicatorVisible = a.getBoolean(0, false)
            findViewById<TextView>(R.id.tvName).text = name
            findViewById<TextView>(R.id.tvName).setTextColor(resources.getColorStateList(textColor))
            findViewById<TextView>(R.id.tvName).setTypeface(null, textStyle)
            findViewById<ImageView>(R.id.icLogo).setImageResource(icon)
            val iconSize = findViewById<ImageView>(R.id.icLogo).layoutParams
            // Width and height both take iconHeight, so the icon stays square.
            iconSize.height = iconHeight
            iconSize.width = iconHeight
            findViewById<ImageView>(R.id.icLogo).layoutParams = iconSize
            // Called only after every value is read, since the typed array cannot be used once
            // recycled.
            a.recycle()
        }
    }

    init {
        init(context, attrs, defStyle, defStyleRes)
    }
}
