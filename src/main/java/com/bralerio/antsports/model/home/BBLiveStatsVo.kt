/*
 * Wraps a single BBLiveStatsVoData object with an Int result, message and outString.
 */
package com.bralerio.antsports.model.home

data class BBLiveStatsVo(
    val result: Int,
    val data: BBLiveStatsVoData,
    val message: String,
    val outString: String
)
