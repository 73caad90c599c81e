/*
 * One row of string fields; only period is a var, so it alone can be reassigned.
 */
package com.bralerio.antsports.model.home

data class BBLiveCardVoData(
    val id: String,
    var period: String,
    val time: String,
    val teamType: String,
    val scores: String,
    val liveData: String,
)
