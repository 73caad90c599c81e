/*
 * Describes one substitution as an outgoing and an incoming player, keeping each side's name,
 * shirt number, ID and card counts as strings.
 */
package com.bralerio.antsports.model.home

data class SubstituteItem(
    val outPlayerID: String = "",
    val inYellowCards: String = "",
    val outRedCards: String = "",
    val inPlayerID: String = "",
    val outPlayerName: String = "",
    val outYellowCards: String = "",
    val inRedCards: String = "",
    val inShirtNumber: String = "",
    val inPlayerName: String = "",
    val outShirtNumber: String = ""
)
