/*
 * Describes one category by a numeric id and a name, both defaulted.
 */
package com.bralerio.antsports.model.home

data class AnaCategoryVoData(
	val categoryID: Int = 0,
	val categoryName: String = ""
)
