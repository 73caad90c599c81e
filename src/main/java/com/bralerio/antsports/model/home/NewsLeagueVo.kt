/*
 * Wraps a nullable NewsLeagueVoData list, and only data has no default value.
 */
package com.bralerio.antsports.model.home

data class NewsLeagueVo(
    val result: Int = 0,
    val data: List<NewsLeagueVoData>?,
    val message: String = "",
    val outString: String = ""
)
