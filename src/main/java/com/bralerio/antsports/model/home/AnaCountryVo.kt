/*
 * Pairs a country list with result, message and outString; only data lacks a default.
 */
package com.bralerio.antsports.model.home

data class AnaCountryVo(
	val result: Int = 0,
	val data: List<AnaCountryVoData>,
	val message: String = "",
	val outString: String = ""
)
