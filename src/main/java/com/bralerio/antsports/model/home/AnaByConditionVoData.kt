/*
 * Holds the same four competition fields as AnaByConditionAllVoData, but as its own type.
 */
package com.bralerio.antsports.model.home

data class AnaByConditionVoData(
    val competitionID : Int = 0,
    val competitionName : String = "",
    val shortCompetitionName : String = "",
    val logo : String = ""
)
