/*
 * Wraps a result code, message texts and a list of AnaTeamsInfoVoData entries.
 */
package com.bralerio.antsports.model.home

/**
 * The data list has no default, so every construction must supply it.
 */
data class AnaTeamsInfoVo(
    val result: Int = 0,
    val data: List<AnaTeamsInfoVoData>,
    val message: String = "",
    val outString: String = ""
)
