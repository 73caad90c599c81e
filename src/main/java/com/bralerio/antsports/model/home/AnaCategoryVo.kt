/*
 * Pairs a required list of categories with result, message and outString fields.
 */
package com.bralerio.antsports.model.home

data class AnaCategoryVo(
	val result: Int = 0,
	val data: List<AnaCategoryVoData>,
	val message: String = "",
	val outString: String = ""
)
