/*
 * Has the same string fields as NewsGetVoData, but with news in place of id, and all default to
 * empty.
 */
package com.bralerio.antsports.model.home

data class NewsInfoByIdVoData(
    val news: String = "",
    val competitionName: String = "",
    val imageURL: String = "",
    val source: String = "",
    val time: String = "",
    val title: String = ""
)
