/*
 * Describes one player with foul, name, shirt number, logo, position and ID strings.
 */
package com.bralerio.antsports.model.home

data class HomeTeam(
    val foul: String = "",
    val playerName: String = "",
    val shirtNumber: String = "",
    val logo: String = "",
    val position: String = "",
    val playerID: String = ""
)
