/*
 * Wraps a required list of BBLiveBioVoData entries; result defaults to zero and the strings to
 * empty.
 */
package com.bralerio.antsports.model.home

data class BBLiveBioVo(
    val result: Int = 0,
    val data: List<BBLiveBioVoData>,
    val message: String = "",
    val outString: String = ""
)
