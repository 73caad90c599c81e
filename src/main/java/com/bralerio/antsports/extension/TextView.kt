/*
 * Extension functions that style a TextView from a status value, setting its text color,
 * background and label from string resources.
 */
package com.bralerio.antsports.extension

import android.widget.TextView
import com.bralerio.antsports.R

fun TextView.historyStatus(status: String) {
    // Matching is exact and case-sensitive. SUCCESSFUL gets its own color, and every other known
    // status shares color_bf0003.
    when(status) {
        "SUCCESSFUL" -> {
            this.setTextColor( this.context.resources.getColor(R.color.color_2d8c44))
            this.text = this.context.getString(R.string.FindTransactionsStatusEnum_SUCCESSFUL)
        }
        "PENDING" -> {
            this.setTextColor( this.context.resources.getColor(R.color.color_bf0003))
            this.text = this.context.getString(R.string.FindTransactionsStatusEnum_PENDING)
        }
        "ALL" -> {
            this.setTextColor( this.context.resources.getColor(R.color.color_bf0003))
            this.text = this.context.getString(R.string.FindTransactionsStatusEnum_ALL)
        }
        "CANCELLED" -> {
            this.setTextColor( this.context.resources.getColor(R.color.color_bf0003))
            this.text = this.context.getString(R.string.FindTransactionsStatusEnum_CANCELLED)
        }
        "UNKNOWN" -> {
            this.setTextColor( this.context.resources.getColor(R.color.color_bf0003))
            // UNKNOWN takes its label from the TransactionEntityTypeEnum strings, not from the
            // FindTransactionsStatusEnum ones like its siblings.
            this.text = this.context.getString(R.string.TransactionEntityTypeEnum_UNKNOWN)
        }
        "DECLINED" -> {
            this.setTextColor( this.context.resources.getColor(R.color.color_bf0003))
            this.text = this.context.getString(R.string.FindTransactionsStatusEnum_DECLINED)
        }

        else -> {
            // Other statuses show the raw string and keep the view's current text color, so a
            // reused view can carry over the color of an earlier status.
            this.text = status
        }

    }
}

fun TextView.errorInfoStatus(status: Boolean) {
    // Text is white in both branches; only the background changes, color_1a2332 for true and
    // color_bf0003 for false.
    when {
        status -> {
            this.setTextColor( this.context.resources.getColor(R.color.color_white))
            this.setBackgroundColor( this.context.resources.getColor(R.color.color_1a2332))
        }
        !status -> {
            this.setTextColor( this.context.resources.getColor(R.color.color_white))
            this.setBackgroundColor( this.context.resources.getColor(R.color.color_bf0003))
        }

    }
}
