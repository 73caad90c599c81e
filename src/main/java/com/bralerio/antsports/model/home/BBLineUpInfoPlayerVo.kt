/*
 * Wraps the required coach and substitute data with a result code, message and outString that all
 * have defaults.
 */
package com.bralerio.antsports.model.home

data class BBLineUpInfoPlayerVo(
    val result: Int = 0,
    val data: BBLineUpInfoPlayerVoData,
    val message: String = "",
    val outString: String = ""
)
