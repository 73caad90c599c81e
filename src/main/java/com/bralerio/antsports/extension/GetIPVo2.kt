/*
 * Immutable record of address, coordinate and network fields. Its constructor defaults every
 * string to empty and lat and lon to 0.0, so no field is null.
 */
package com.bralerio.antsports.extension

data class GetIPVo2(
    val zip: String = "",
    val country: String = "",
    val city: String = "",
    val org: String = "",
    val timezone: String = "",
    val regionName: String = "",
    val isp: String = "",
    val query: String = "",
    val lon: Double = 0.0,
    val asas: String = "",
    val countryCode: String = "",
    val region: String = "",
    val lat: Double = 0.0,
    val status: String = ""
)
