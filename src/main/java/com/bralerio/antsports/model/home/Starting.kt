/*
 * Immutable record of one starting player's details, where every field is a string that defaults
 * to empty.
 */
package com.bralerio.antsports.model.home

data class Starting(
    val playerName: String = "",
    val shirtNumber: String = "",
    val logo: String = "",
    val position: String = "",
    val captain: String = "",
    val yellowCards: String = "",
    val playerID: String = "",
    val redCards: String = ""
)
