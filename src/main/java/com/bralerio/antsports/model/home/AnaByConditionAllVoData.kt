/*
 * Carries one competition's id, full and short names, and logo.
 */
package com.bralerio.antsports.model.home

data class AnaByConditionAllVoData(
	val competitionID: Int = 0,
	val competitionName: String = "",
	val shortCompetitionName: String = "",
	val logo: String = ""
)
