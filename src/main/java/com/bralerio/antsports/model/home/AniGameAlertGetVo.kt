/*
 * Wraps a result code, message texts and a required list of AniGameAlertGetVoData entries.
 */
package com.bralerio.antsports.model.home

data class AniGameAlertGetVo(
    val result: Int = 0,
    val data: List<AniGameAlertGetVoData>,
    val message: String = "",
    val outString: String = ""
)
