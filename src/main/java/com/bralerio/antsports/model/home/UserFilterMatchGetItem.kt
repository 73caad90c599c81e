/*
 * Describes one entry by gameID and teamName, with an Int filterFlag plus filterType and content
 * text.
 */
package com.bralerio.antsports.model.home

data class UserFilterMatchGetItem(
    val gameID: String = "",
    val teamName: String = "",
    val filterFlag: Int = 0,
    val filterType: String = "",
    val content: String = ""
)
