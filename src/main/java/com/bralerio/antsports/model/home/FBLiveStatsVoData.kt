/*
 * Holds one team's statistic values, from ball possession to yellow cards, all kept as strings
 * with no defaults.
 */
package com.bralerio.antsports.model.home

data class FBLiveStatsVoData(
    val teamID: String,
    val teamName: String,
    val ballPossession: String,
    val shots: String,
    val shotsOnTarget: String,
    val cornerKicks: String,
    val offsides: String,
    val fouls: String,
    val yellowCards: String
)
