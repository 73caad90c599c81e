/*
 * Pairs home and away values for two-point, three-point, free-throw, free-throw percentage and
 * foul figures, every one a string defaulting to empty, so omitted fields construct without error.
 */
package com.bralerio.antsports.model.home

data class BBLiveStatsVoData(
    val home2Points: String = "",
    val away2Points: String = "",
    val home3Points: String = "",
    val away3Points: String = "",
    val homeFreeThrow: String = "",
    val awayFreeThrow: String = "",
    val homeFreeThrowPercentage: String = "",
    val awayFreeThrowPercentage: String = "",
    val homeFoul: String = "",
    val awayFoul: String = ""
)
