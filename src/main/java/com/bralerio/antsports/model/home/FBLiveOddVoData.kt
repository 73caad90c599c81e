/*
 * Holds a company string with three firstOdds and three liveOdds strings, all defaulting to empty.
 */
package com.bralerio.antsports.model.home

data class FBLiveOddVoData(
    val company: String = "",
    val firstOdds1: String = "",
    val firstOdds2: String = "",
    val firstOdds3: String = "",
    val liveOdds1: String = "",
    val liveOdds2: String = "",
    val liveOdds3: String = ""
)
