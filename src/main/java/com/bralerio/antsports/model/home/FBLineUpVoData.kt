/*
 * Lineup payload: required away and home team lists plus one formation.
 */
package com.bralerio.antsports.model.home

data class FBLineUpVoData(
    val awayTeam: List<AwayTeamItem>,
    val homeTeam: List<HomeTeamItem>,
    val formation: Formation
)
