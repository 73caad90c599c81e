/*
 * Holds one entry of the NewsGetVo list, with every field a string that defaults to empty.
 */
package com.bralerio.antsports.model.home

data class NewsGetVoData(
    val imageURL: String = "",
    val competitionName: String = "",
    val id: String = "",
    val source: String = "",
    val time: String = "",
    val title: String = ""
)
