/*
 * Immutable substitute-player record whose string fields default to empty when not supplied.
 */
package com.bralerio.antsports.model.home

data class Substitute(
    val foul: String = "",
    val playerName: String = "",
    val shirtNumber: String = "",
    val logo: String = "",
    val position: String = "",
    val playerID: String = ""
)
