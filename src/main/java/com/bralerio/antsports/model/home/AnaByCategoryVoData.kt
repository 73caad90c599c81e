package com.bralerio.antsports.model.home

/**
 * Pairs a country's ID and name with its mutable competition list.
 */
data class AnaByCategoryVoData(
    val countryID: Int = 0,
    val countryName: String = "",
    val categoryList: MutableList<AnaByCategoryVoGameData>
)
