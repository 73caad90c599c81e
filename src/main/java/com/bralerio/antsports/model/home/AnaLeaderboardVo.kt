/*
 * Wraps leaderboard rows with an integer result and two message strings; only data lacks a
 * default.
 */
package com.bralerio.antsports.model.home

data class AnaLeaderboardVo(
    val result: Int = 0,
    val data: List<AnaLeaderboardVoData>,
    val message: String = "",
    val outString: String = ""
)
