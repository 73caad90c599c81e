/*
 * Holds three string fields for each competition (ID, name and URL), each defaulting to empty.
 */
package com.bralerio.antsports.model.home

data class NewsLeagueVoData(
    val competitionID: String = "",
    val competitionName: String = "",
    val competitionURL: String = ""
)
