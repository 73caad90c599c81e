/*
 * Holds one team's row in a competition leaderboard: team names and logo, season and group,
 * position, points, win, draw and loss counts, and win rate.
 */
package com.bralerio.antsports.model.home

/**
 * Every field has a default, so the row can be built without arguments; the two goal figures are
 * strings, not numbers.
 */
data class AnaLeaderboardVoData(
    val teamName: String = "",
    val streaks: Int = 0,
    val competitionID: Int = 0,
    val leaderboardName: String = "",
    val competitionName: String = "",
    val shortCompetitionName: String = "",
    val draw: Int = 0,
    val shortTeamName: String = "",
    val groups: String = "",
    val teamLOGO: String = "",
    val points: Int = 0,
    val loss: Int = 0,
    val wonRate: Double = 0.0,
    val lost: Int = 0,
    val won: Int = 0,
    val season: String = "",
    val position: Int = 0,
    val goalsAgainst: String = "",
    val goals: String = ""
)
