package com.bralerio.antsports.tools

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Score and label text of the match rows. first(part) picks the first place where part occurs,
 * and a style call such as bold() then applies to that part only.
 */
class MySpannableString(context: Context, text: CharSequence) : SpannableString(text) {

    private var start = 0
    private var end = 0

    fun first(part: String): MySpannableString {
        start = toString().indexOf(part).coerceAtLeast(0)
        end = if (toString().indexOf(part) < 0) start else start + part.length
        return this
    }

    fun bold(): MySpannableString {
        setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
