/*
 * Wraps a nullable NewsInfoByIdVoData list with an integer result and message strings.
 */
package com.bralerio.antsports.model.home

data class NewsInfoByIdVo(
    val result: Int = 0,
    val data: List<NewsInfoByIdVoData>?,
    val message: String = "",
    val outString: String = ""
)
