/*
 * Wraps player-info rows with an integer result and two message strings; only data lacks a
 * default.
 */
package com.bralerio.antsports.model.home

data class AnaPlayersInfoVo(
    val result: Int = 0,
    val data: List<AnaPlayersInfoVoData>,
    val message: String = "",
    val outString: String = ""
)
