/*
 * Holds one game's team names, scores and times as strings, plus integer game, kind and status
 * values.
 */
package com.bralerio.antsports.model.home

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class AniGameAlertGetVoData(
    val gameID: Int = 0,
    val awayName: String = "",
    val homeScore: String = "",
    val gameStartTime: String = "",
    val awayScore: String = "",
    val displayName: String = "",
    val competitionName: String = "",
    val homeName: String = "",
    val time: String = "",
    val kindID: Int = 0,
    val status: Int = 0
)
