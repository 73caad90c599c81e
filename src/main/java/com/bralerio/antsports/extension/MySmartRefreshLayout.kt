package com.bralerio.antsports.extension

import android.content.Context
import android.util.AttributeSet

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The pull-to-refresh container of the match lists (refresh_parent); the lists set its header,
 * footer and listeners themselves.
 */
class MySmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs)
