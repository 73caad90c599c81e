package com.bralerio.antsports.model.home

/**
 * 连赢
 * antsports
 */
data class ContinuousWinItem(
    val switchs: Int = 0,
    val filter1: Int = 0,
    val filter2: Int = 0,
    val filter3: Int = 0,
)
