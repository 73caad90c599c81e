/*
 * Carries one away-team player's shirt number, rankX, rankY and yellow and red card counts, each
 * as a string defaulting to empty.
 */
package com.bralerio.antsports.model.home

data class AwayTeamItem(
    val shirtNumber: String = "",
    val playerName: String = "",
    val rankX: String = "",
    val rankY: String = "",
    val logo: String = "",
    val yellowCards: String = "",
    val playerID: String = "",
    val redCards: String = ""
)
