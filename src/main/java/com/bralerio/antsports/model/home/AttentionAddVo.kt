/*
 * Carries only a result code with message and outString text, with no data list.
 */
package com.bralerio.antsports.model.home

data class AttentionAddVo(
    val result: Int = 0,
    val message: String = "",
    val outString: String = ""
)
