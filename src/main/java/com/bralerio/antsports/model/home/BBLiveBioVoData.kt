/*
 * Holds one company value plus three first odds and three live odds, all strings defaulting to
 * empty.
 */
package com.bralerio.antsports.model.home

data class BBLiveBioVoData(
    val company: String = "",
    val firstOdds1: String = "",
    val firstOdds2: String = "",
    val firstOdds3: String = "",
    val liveOdds1: String = "",
    val liveOdds2: String = "",
    val liveOdds3: String = ""
)
