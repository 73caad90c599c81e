package com.bralerio.antsports.model.home

/**
 * Describes one competition by ID, full name, short name and logo.
 */
data class AnaByCategoryVoGameData(
    val competitionID: Int = 0,
    val competitionName: String = "",
    val shortCompetitionName: String = "",
    val logo: String = ""
)
