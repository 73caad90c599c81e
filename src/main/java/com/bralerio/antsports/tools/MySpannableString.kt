package com.bralerio.antsports.tools

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Text that styles parts of itself and is set straight into a TextView. first() selects a part,
 * and the style calls after it apply to that part (to the whole text if nothing was selected);
 * each returns this so the calls chain: MySpannableString(c, "Goal  P").first("Goal").bold().
 */
class MySpannableString(context: Context, text: CharSequence) : SpannableString(text) {

    private var start = 0
    private var end = text.length

    /**
     * Selects the first occurrence of sub. When sub does not occur, the selection is empty and
     * the following styles change nothing.
     */
    fun first(sub: String): MySpannableString {
        start = toString().indexOf(sub)
        end = if (start < 0) start else start + sub.length
        return this
    }

    fun bold(): MySpannableString {
        if (start in 0 until end) {
            setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }
}
