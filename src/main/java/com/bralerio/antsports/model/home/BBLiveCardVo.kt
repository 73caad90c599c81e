/*
 * Wraps a list of BBLiveCardVoData rows with an Int result, message and outString.
 */
package com.bralerio.antsports.model.home

data class BBLiveCardVo(
    val result: Int,
    val data: List<BBLiveCardVoData>,
    val message: String,
    val outString: String
)
