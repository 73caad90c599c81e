/*
 * Wraps a nullable NewsGetVoData list with an integer result and message strings.
 */
package com.bralerio.antsports.model.home

data class NewsGetVo(
    val result: Int = 0,
    val data: List<NewsGetVoData>?,
    val message: String = "",
    val outString: String = ""
)
