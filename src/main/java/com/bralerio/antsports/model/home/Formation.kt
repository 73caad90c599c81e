/*
 * Holds the home and away formation text and each side's team ID.
 */
package com.bralerio.antsports.model.home

data class Formation(
    val homeFormation: String = "",
    val awayFormation: String = "",
    val homeTeamID: String = "",
    val awayTeamID: String = ""
)
