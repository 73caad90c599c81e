/*
 * Holds a result code, message, outString and a nullable list of ConactAlertGetVoData.
 */
package com.bralerio.antsports.model.home

data class ConactAlertGetVo (
    val result: Int = 0,
    val data: List<ConactAlertGetVoData>?,
    val message: String = "",
    val outString: String = ""
)
