/*
 * Describes one player with name, shirt number, logo, ID, yellow and red card fields and
 * rankX/rankY values, all strings defaulting to empty.
 */
package com.bralerio.antsports.model.home

data class HomeTeamItem(
    val shirtNumber: String = "",
    val playerName: String = "",
    val rankX: String = "",
    val rankY: String = "",
    val logo: String = "",
    val yellowCards: String = "",
    val playerID: String = "",
    val redCards: String = ""
)
