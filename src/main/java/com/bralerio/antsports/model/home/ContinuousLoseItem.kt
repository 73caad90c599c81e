package com.bralerio.antsports.model.home

//球頭繼續連勝、連敗
data class ContinuousLoseItem(
    val switchs: Int = 0,
    val filter1: Int = 0,
    val filter2: Int = 0,
    val filter3: Int = 0
)
