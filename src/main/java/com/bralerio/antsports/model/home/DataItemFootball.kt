/*
 * Holds one football game's identifiers, team names, logos, scores, date and time, mostly as
 * strings.
 */
package com.bralerio.antsports.model.home

/**
 * Only isAttention and liveURL are var, so they can change after construction; lineup is the only
 * numeric field.
 */
data class DataItemFootball(
    val gameID: String,
    val homeScores: String,
    val competitionID: String,
    val awayLogo: String,
    val gameTime: String,
    val gameDate: String,
    val competitionName: String,
    val awayTeamName: String,
    val roundName: String,
    val homeTeamName: String,
    val homeLogo: String,
    val gameRunTime: String,
    val awayScores: String,
    var isAttention: String,
    val lineup: Int,
    var liveURL: String
)
