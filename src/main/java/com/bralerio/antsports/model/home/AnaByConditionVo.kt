/*
 * Pairs a required list of competition entries with result, message and outString fields.
 */
package com.bralerio.antsports.model.home

data class AnaByConditionVo (
    val result: Int = 0,
    val data: List<AnaByConditionVoData>,
    val message: String = "",
    val outString: String = ""
)
