/*
 * Holds a country's numeric ID and name, defaulting to zero and empty.
 */
package com.bralerio.antsports.model.home

data class AnaCountryVoData(
    val countryID: Int = 0,
    val countryName: String = ""
)
