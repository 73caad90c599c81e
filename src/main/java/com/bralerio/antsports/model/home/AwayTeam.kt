/*
 * Holds one away-team player's lineup entry; every field defaults to an empty string.
 */
package com.bralerio.antsports.model.home

data class AwayTeam(
    val foul: String = "",
    val playerName: String = "",
    val shirtNumber: String = "",
    val logo: String = "",
    val position: String = "",
    val playerID: String = ""
)
