/*
 * Wraps a list of team statistics rows with a result code, message and outString, none with a
 * default.
 */
package com.bralerio.antsports.model.home

data class FBLiveStatsVo(
    val result: Int,
    val data: List<FBLiveStatsVoData>,
    val message: String,
    val outString: String
)
