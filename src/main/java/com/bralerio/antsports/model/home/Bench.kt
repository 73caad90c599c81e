/*
 * Holds one bench player's details, every field a string defaulting to empty.
 */
package com.bralerio.antsports.model.home

data class Bench(
    val playerName: String ="",
    val shirtNumber: String="",
    val logo: String="",
    val position: String="",
    val captain: String="",
    val yellowCards: String="",
    val playerID: String="",
    val redCards: String=""
)
