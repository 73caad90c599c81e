/*
 * Wraps a result code, message strings and a nullable list of detail entries.
 */
package com.bralerio.antsports.model.home

data class ConactAlertGetDetailVo(
    val result: Int = 0,
    val data: MutableList<ConactAlertGetDetailVoData>?,
    val message: String = "",
    val outString: String = ""
)
