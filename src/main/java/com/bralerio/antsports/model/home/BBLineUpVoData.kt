/*
 * Pairs the away-team and home-team player lists; both are required constructor arguments.
 */
package com.bralerio.antsports.model.home

data class BBLineUpVoData(
    val awayTeam: List<AwayTeam>,
    val homeTeam: List<HomeTeam>
)
