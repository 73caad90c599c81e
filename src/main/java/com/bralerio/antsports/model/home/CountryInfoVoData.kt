/*
 * Holds one country entry: numeric country and phone codes, the country name and an isHot flag.
 */
package com.bralerio.antsports.model.home

data class CountryInfoVoData(
    val countryCode: Int = 0,
    val phoneCode: Int = 0,
    val countryName: String = "",
    val isHot: Int = 0
)
