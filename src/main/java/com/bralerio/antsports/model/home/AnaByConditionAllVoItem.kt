/*
 * Bundles six separately nullable lists of competition entries, so any list may be null while the
 * others hold data.
 */
package com.bralerio.antsports.model.home

data class AnaByConditionAllVoItem(
	val response_1: List<AnaByConditionAllVoData>?,
	val response_2: List<AnaByConditionAllVoData>?,
	val response_3: List<AnaByConditionAllVoData>?,
	val response_4: List<AnaByConditionAllVoData>?,
	val response_5: List<AnaByConditionAllVoData>?,
	val response_6: List<AnaByConditionAllVoData>?
)
