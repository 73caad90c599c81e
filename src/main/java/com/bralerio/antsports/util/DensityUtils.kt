package com.bralerio.antsports.util

import android.content.Context
import android.content.res.Resources

/**
 * dp to pixel conversion for sizes set from code.
 */
object DensityUtils {

    /**
     * dp to px, rounded to the nearest pixel: 390 dp at density 2.0 gives 780 px. Without a
     * context the system density is used.
     */
    fun dip2px(context: Context?, dpValue: Float): Int {
        val scale = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
