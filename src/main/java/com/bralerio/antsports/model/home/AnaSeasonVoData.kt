/*
 * Immutable pair of a numeric season ID and its season text, both defaulted.
 */
package com.bralerio.antsports.model.home

data class AnaSeasonVoData(
    val seasonID: Int = 0,
    val season: String = ""
)
